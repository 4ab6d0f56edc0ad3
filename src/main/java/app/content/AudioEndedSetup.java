package app.content;

import com.jaltator.lxrj.player.AudioPlayer;

/**
 * Installs the shared onEnded handler on the AudioPlayer singleton once its scope starts. It
 * finishes without suspending.
 */
public final class AudioEndedSetup extends coroutines.SuspendLambda implements functions.Function2 {
    public AudioEndedSetup(int arity, continuations.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final continuations.Continuation create(Object obj, continuations.Continuation continuation) {
        // The receiver object is ignored. Every copy is built with arity 2, whatever arity built
        // this one.
        return new AudioEndedSetup(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AudioEndedSetup) create((kotlinx.coroutines.CoroutineScope) obj, (continuations.Continuation) obj2)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        results.ResultUtils.throwOnFailure(obj);
        AudioPlayer.INSTANCE.setOnEnded(AppConstants.onEnded);
        return core.Unit.INSTANCE;
    }
}
