/*
 * Keeps the resumption state for ChatScreenKt.prepareShareFile. When a suspension completes,
 * invokeSuspend records the outcome and re-enters that function with this object as its
 * continuation.
 */
package app.chat.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyLoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // The outcome is stored first, so the re-entered call can read it here.
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return ChatScreenKt.prepareShareFile(null, null, this);
    }

    public KeyLoadContinuation(Continuation completion) {
        super(completion);
    }
}
