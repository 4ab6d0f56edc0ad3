/*
 * Keeps the resumption state for ChatScreenKt.loadMyGroups. When a suspension completes,
 * invokeSuspend stores the outcome and re-enters loadMyGroups with this object as its
 * continuation.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultLabelContinuation extends ContinuationImpl {
    public MutableState L$0;
    public int label;
    public Object result;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The result is saved before re-entry so that loadMyGroups can pick it up from here.
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return ChatScreenKt.loadMyGroups(null, this);
    }

    public ResultLabelContinuation(Continuation completion) {
        super(completion);
    }
}
