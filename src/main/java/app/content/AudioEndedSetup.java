/*
 * Coroutine body that, once run, registers AppConstants.onEnded as the ended callback of the
 * shared AudioPlayer; each run passes the same callback again.
 */
package app.content;

import com.jaltator.lxrj.player.AudioPlayer;

public final class AudioEndedSetup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public AudioEndedSetup(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create ignores the scope argument and always builds a two-argument lambda, matching
        // invoke's (scope, continuation) pair.
        return new AudioEndedSetup(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AudioEndedSetup) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        AudioPlayer.INSTANCE.setOnEnded(AppConstants.onEnded);
        return kotlin.Unit.INSTANCE;
    }
}
