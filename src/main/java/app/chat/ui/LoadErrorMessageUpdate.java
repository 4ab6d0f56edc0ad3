/*
 * Reports a load failure in one coroutine step. It writes the exception's message, or a fixed
 * fallback text, into a message state, then sets the loading flag to false. create rebuilds the
 * step over the same exception and states, and invoke runs the copy with Unit.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadErrorMessageUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $error;
    public final MutableState $loadingState;
    public final MutableState $messageState;

    public LoadErrorMessageUpdate(Exception error, MutableState messageState, MutableState loadingState, Continuation completion) {
        super(2, completion);
        this.$error = error;
        this.$messageState = messageState;
        this.$loadingState = loadingState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Arguments follow the constructor order, message before loading.
        return new LoadErrorMessageUpdate(this.$error, this.$messageState, this.$loadingState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadErrorMessageUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // getMessage can return null, for example for new Exception() with no text.
        String message = this.$error.getMessage();
        // In that case the fixed fallback is used, so this step never writes null into the message
        // state.
        if (message == null) {
            message = "加载失败";
        }
        this.$messageState.setValue(message);
        // The loading flag is cleared after the message is set. Both the null and non-null message
        // paths end with loading false.
        this.$loadingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
