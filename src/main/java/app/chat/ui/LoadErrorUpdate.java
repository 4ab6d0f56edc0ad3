/*
 * Reports a load failure in one coroutine step, like the message-only variant, but also sets a
 * pending flag to false. The message state gets the exception's text or a fixed fallback when that
 * text is null. create rebuilds the step over the same exception and state holders, and invoke
 * runs that copy with Unit.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadErrorUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $error;
    public final MutableState $loadingState;
    public final MutableState $messageState;
    public final MutableState $pendingState;

    /**
     * The states go in this order: message, loading, pending. create repeats it, and because all
     * three are MutableState, swapping two would compile but clear the wrong flag.
     */
    public LoadErrorUpdate(Exception error, MutableState messageState, MutableState loadingState, MutableState pendingState, Continuation completion) {
        super(2, completion);
        this.$error = error;
        this.$messageState = messageState;
        this.$loadingState = loadingState;
        this.$pendingState = pendingState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadErrorUpdate(this.$error, this.$messageState, this.$loadingState, this.$pendingState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadErrorUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String message = this.$error.getMessage();
        // A null message, as from an exception built with no text, falls back to the fixed text,
        // so the message state always gets a String.
        if (message == null) {
            message = "加载失败";
        }
        this.$messageState.setValue(message);
        this.$loadingState.setValue(Boolean.FALSE);
        // Both flags end false on every run, whatever the message was.
        this.$pendingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
