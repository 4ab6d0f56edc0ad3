/*
 * Returned from a Compose DisposableEffect, so that when the effect leaves composition or its keys
 * change, dispose detaches the stored observer from the owner's lifecycle.
 */
package app.content;

import androidx.compose.runtime.DisposableEffectResult;

public final class LifecycleObserverDisposer implements DisposableEffectResult {
    public final int kind;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final androidx.lifecycle.LifecycleObserver observer;

    public LifecycleObserverDisposer(androidx.lifecycle.LifecycleOwner lifecycleOwner, androidx.lifecycle.LifecycleObserver observer, int kind) {
        this.kind = kind;
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        // Both switch branches remove the same observer, so every kind value ends with it
        // detached.
        switch (this.kind) {
            case 0 :
                this.lifecycleOwner.getLifecycle().removeObserver(this.observer);
                break;
            default :
                this.lifecycleOwner.getLifecycle().removeObserver(this.observer);
                break;
        }
    }
}
