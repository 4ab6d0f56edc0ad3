/*
 * Wraps a plain Function0 so it can run as a coroutine body. invoke builds a fresh copy through
 * create and runs it with Unit. invokeSuspend then calls the action once and returns Unit, so the
 * action runs on whatever dispatcher launched the coroutine.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public InvokeActionJob(Function0 action, Continuation completion) {
        super(2, completion);
        this.$action = action;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeActionJob(this.$action, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeActionJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The action's own return value is discarded. An exception it throws passes out of
        // invokeSuspend unhandled here.
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
