/*
 * Keeps the resumption state for ChatScreenKt.loadGroupMembers. When a suspension completes,
 * invokeSuspend stores the outcome here and calls loadGroupMembers again with this object as its
 * continuation.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataLoadContinuation extends ContinuationImpl {
    public MutableState L$0;
    public int label;
    public Object result;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The outcome is stored before the call below, because the re-entered function reads it
        // from this field.
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return ChatScreenKt.loadGroupMembers(null, null, this);
    }

    public DataLoadContinuation(Continuation completion) {
        super(completion);
    }
}
