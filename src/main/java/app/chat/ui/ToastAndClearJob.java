/*
 * Shows the text held in an input state as a short toast, then empties that state, in one
 * coroutine step. create binds the same context and state to a new continuation, and invoke runs
 * that copy with Unit. The body never suspends, so the toast and the clear happen in the same
 * call.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToastAndClearJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState inputState;

    /**
     * inputState is read for the toast text and then overwritten. This step owns that order;
     * another writer changing the state between launch and run would change what is shown.
     */
    public ToastAndClearJob(Context context, MutableState inputState, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.inputState = inputState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToastAndClearJob(this.context, this.inputState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ToastAndClearJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The input state must hold a String or this cast throws. It is read before the clear
        // below, otherwise the toast would show empty text.
        Toast.makeText(this.context, (String) this.inputState.getValue(), Toast.LENGTH_SHORT).show();
        // Afterwards the state holds "", so a second run shows an empty toast instead of repeating
        // the earlier text.
        this.inputState.setValue("");
        return Unit.INSTANCE;
    }
}
