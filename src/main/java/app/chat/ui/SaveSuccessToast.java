/*
 * Shows a short success toast with fixed text as a coroutine body. create binds the captured
 * Context to a new continuation, and invoke runs that copy with Unit. The body never suspends, so
 * it shows the toast and returns Unit in a single call; the thread it runs on is set by whoever
 * launches it.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveSuccessToast extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The Context is used only for Toast.makeText, and it stays reachable for as long as this
     * coroutine object is held.
     */
    public final Context context;

    public SaveSuccessToast(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSuccessToast(this.context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveSuccessToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Toast must be created on a thread with a Looper, so
        // launch this on the main dispatcher.
        Toast.makeText(this.context, "保存成功", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
