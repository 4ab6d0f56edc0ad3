/*
 * Coroutine body that consumes a one-shot open target held by MainActivity. It reads the target
 * string, applies it to the shared Compose state for the store, the current tab or the
 * announcement dialog, and then clears the target. create copies the same references into a fresh
 * instance for each run, and invoke runs that instance to completion without suspending.
 */
package app.content;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import com.jaltator.lxrj.MainActivity;
import com.jaltator.lxrj.data.SiteConfig;

public final class MainNavigationEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final SharedPreferences preferences;
    public final MutableState announceFlag;
    public final MutableState dialogVisible;
    public final MutableState siteConfig;
    public final MutableState storeVisible;
    public final MutableState currentTab;

    public MainNavigationEffect(MainActivity activity, SharedPreferences preferences, MutableState announceFlag, MutableState dialogVisible, MutableState siteConfig, MutableState storeVisible, MutableState currentTab, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.preferences = preferences;
        this.announceFlag = announceFlag;
        this.dialogVisible = dialogVisible;
        this.siteConfig = siteConfig;
        this.storeVisible = storeVisible;
        this.currentTab = currentTab;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MainNavigationEffect(this.activity, this.preferences, this.announceFlag, this.dialogVisible, this.siteConfig, this.storeVisible, this.currentTab, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainNavigationEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String value = null;
        // A null activity or a null target leaves value null, and the method returns without
        // touching any state.
        MutableState mutableState = this.activity != null ? this.activity.getOpenTarget() : null;
        if (mutableState != null) {
            value = (String) mutableState.getValue();
        }
        if (value != null) {
            // Branches on the string's hash and then confirms with equals, so only the exact
            // strings "store", "chat" and "announce" act; any other non-null value changes nothing
            // but is still cleared below.
            int hashCode = value.hashCode();
            if (hashCode != -649620375) {
                if (hashCode != 3052376) {
                    if (hashCode == 109770977 && value.equals("store")) {
                        this.storeVisible.setValue(Boolean.TRUE);
                    }
                } else if (value.equals("chat")) {
                    this.currentTab.setValue(ChatTab.CHAT);
                }
            } else if (value.equals("announce")) {
                AppScreensKt.setFlag(this.announceFlag, true);
                this.dialogVisible.setValue(Boolean.TRUE);
                // apply writes asynchronously, recording the current announcement id under
                // "last_announce" after the dialog flags are set.
                this.preferences.edit().putString("last_announce", ((SiteConfig) this.siteConfig.getValue()).getAnnounceId()).apply();
            }
            // Clearing the target means a later run of this effect sees null and does nothing.
            this.activity.getOpenTarget().setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
