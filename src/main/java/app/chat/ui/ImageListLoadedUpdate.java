/*
 * Publishes a finished image list to Compose state in one non-suspending coroutine step. The list
 * is stored in imagesState, and the loading and error flags are both set to false. create builds a
 * copy over the same list and state holders, bound to a new continuation, and invoke runs that
 * copy with Unit.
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

public final class ImageListLoadedUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List images;
    public final MutableState imagesState;
    public final MutableState loadingState;
    public final MutableState errorState;

    /**
     * The arguments go in this order: images, imagesState, loadingState, errorState. create
     * repeats the order, and because the three states share one type, a swap would not be caught
     * at compile time.
     */
    public ImageListLoadedUpdate(ArrayList images, MutableState imagesState, MutableState loadingState, MutableState errorState, Continuation completion) {
        super(2, completion);
        this.images = images;
        this.imagesState = imagesState;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The field is typed List, but the constructor takes an ArrayList. The cast holds because
        // the field is only ever assigned from that ArrayList parameter.
        return new ImageListLoadedUpdate((ArrayList) this.images, this.imagesState, this.loadingState, this.errorState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageListLoadedUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // After these three writes the screen sees the new list, loading false and error false. An
        // empty list is written the same way, so an empty result shows as loaded with no error.
        this.imagesState.setValue(this.images);
        this.loadingState.setValue(Boolean.FALSE);
        this.errorState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
