/*
 * Moves a queued mention from the shared ChatClient singleton into a screen's text state in one
 * coroutine step. create binds the captured text state to a new continuation, and invoke runs it
 * with Unit. Each run reads the pending value once, appends it if present, and clears it in the
 * singleton.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import com.jaltator.lxrj.data.ChatClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PendingMentionAppender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $mentionState;

    public PendingMentionAppender(MutableState mentionState, Continuation completion) {
        super(2, completion);
        this.$mentionState = mentionState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingMentionAppender(this.$mentionState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingMentionAppender) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The pending value is read from the singleton, not passed in, so every screen using this
        // step competes for the same queued mention.
        String pending = (String) ChatClient.INSTANCE.getPendingMention().getValue();
        if (pending != null) {
            // The mention is appended after the current text. For example, "hi " plus "@x" gives
            // "hi @x". The state must hold a String, or the cast throws.
            this.$mentionState.setValue((String) this.$mentionState.getValue() + pending);
            // Clearing after the append means each value is used once; a second run reads null and
            // changes nothing.
            ChatClient.INSTANCE.getPendingMention().setValue(null);
        }
        return Unit.INSTANCE;
    }
}
