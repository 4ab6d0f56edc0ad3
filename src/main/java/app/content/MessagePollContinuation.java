package app.content;

import android.content.SharedPreferences;

import com.jaltator.lxrj.MessagePollWorker;

/**
 * Holds the resume state for MessagePollWorker.doWork. The same object is passed back to it on each resume.
 */
public final class MessagePollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MessagePollWorker worker;
    public Object result;
    public int state;
    public SharedPreferences prefs;

    public MessagePollContinuation(MessagePollWorker messagePollWorker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = messagePollWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state as a resume flag while keeping the lower bits, for
        // doWork, which receives this object.
        this.state |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
