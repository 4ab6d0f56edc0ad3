/*
 * Runs one coroutine step that reacts to the current download state. It reads DownloadState
 * snapshots and resets the URL, progress and message states when a download has both started and
 * finished, or when it carries an error; on an error it also shows a long toast. create copies the
 * captured state holders into a new instance bound to a fresh continuation, and invoke runs that
 * copy with Unit, so each launch works on its own object over the same shared states. Nothing in
 * the body suspends, so it finishes in one call.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.content.DownloadState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadStatusHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final State $downloadState;
    public final MutableState $messageState;
    public final MutableState $progressState;
    public final MutableState $urlState;

    /**
     * The urlState, progressState, messageState order here must match the order in create; all
     * three are MutableState, so a swapped argument would still compile but write to the wrong
     * state.
     */
    public DownloadStatusHandler(Context context, State downloadState, MutableState urlState, MutableState progressState, MutableState messageState, Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$downloadState = downloadState;
        this.$urlState = urlState;
        this.$progressState = progressState;
        this.$messageState = messageState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadStatusHandler(this.$context, this.$downloadState, this.$urlState, this.$progressState, this.$messageState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadStatusHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A reset needs running and done to be true together. For example, running=true with
        // done=false leaves the URL, progress and message unchanged.
        if (((DownloadState) this.$downloadState.getValue()).running && ((DownloadState) this.$downloadState.getValue()).done) {
            this.$urlState.setValue(null);
            this.$progressState.setValue(Float.valueOf(0.0f));
            this.$messageState.setValue("");
        }
        // This check does not depend on the branch above. A state that is both done and errored is
        // reset twice, which still ends with URL null, progress 0.0f and an empty message.
        String error = ((DownloadState) this.$downloadState.getValue()).error;
        if (error != null) {
            this.$urlState.setValue(null);
            this.$progressState.setValue(Float.valueOf(0.0f));
            this.$messageState.setValue("");
            // The error text follows a fixed prefix.
            Toast.makeText(this.$context, "下载失败：" + error, Toast.LENGTH_LONG).show();
        }
        // The same Unit is returned on every path; only the state writes and the toast differ.
        return Unit.INSTANCE;
    }
}
