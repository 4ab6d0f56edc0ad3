/*
 * Publishes a loaded image list in one coroutine step. The list goes into listState and the
 * loading flag is set to false; unlike the variant that also clears an error flag, no other state
 * is touched. create makes a copy bound to a new continuation, and invoke runs it with Unit.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ListOnlyUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List images;
    public final MutableState listState;
    public final MutableState loadingState;

    public ListOnlyUpdate(ArrayList images, MutableState listState, MutableState loadingState, Continuation completion) {
        super(2, completion);
        this.images = images;
        this.listState = listState;
        this.loadingState = loadingState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The cast back to ArrayList holds because the field is only assigned from the
        // constructor's ArrayList parameter.
        return new ListOnlyUpdate((ArrayList) this.images, this.listState, this.loadingState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ListOnlyUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The list is written before loading drops to false. An empty list is stored as is, and it
        // still ends the loading state.
        this.listState.setValue(this.images);
        this.loadingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
