/*
 * Keeps the resumption state for ChatScreenKt.shareFile. Each time a suspension in that function
 * completes, invokeSuspend stores the outcome here and calls shareFile again with this object as
 * its continuation.
 */
package app.chat.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextLoadContinuation extends ContinuationImpl {
    public Context L$0;
    public int label;
    public Object result;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The outcome is saved before re-entering, so the re-entered shareFile can read it from
        // this field instead of from its arguments.
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return ChatScreenKt.shareFile(null, null, this);
    }

    public ContextLoadContinuation(Continuation completion) {
        super(completion);
    }
}
