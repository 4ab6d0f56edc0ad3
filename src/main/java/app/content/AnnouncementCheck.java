/*
 * Decides, when run as a coroutine, whether the announcement dialog should open: it reads the
 * shared Compose states for the store, the chat and the site config, checks the announcement's id
 * and content against the ids saved under "announce_dismissed" in preferences, and only then sets
 * announceShown and showAnnounceDialog. create copies the same state references into a fresh
 * instance for each run, and invoke runs that instance to completion without suspending.
 */
package app.content;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import com.jaltator.lxrj.data.SiteConfig;

import java.util.Set;

public final class AnnouncementCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SharedPreferences preferences;
    public final MutableState storeOpen;
    public final MutableState chatOpen;
    public final MutableState siteConfig;
    public final MutableState announceShown;
    public final MutableState showAnnounceDialog;

    public AnnouncementCheck(SharedPreferences preferences, MutableState storeOpen, MutableState chatOpen, MutableState siteConfig, MutableState announceShown, MutableState showAnnounceDialog, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.preferences = preferences;
        this.storeOpen = storeOpen;
        this.chatOpen = chatOpen;
        this.siteConfig = siteConfig;
        this.announceShown = announceShown;
        this.showAnnounceDialog = showAnnounceDialog;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AnnouncementCheck(this.preferences, this.storeOpen, this.chatOpen, this.siteConfig, this.announceShown, this.showAnnounceDialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AnnouncementCheck) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        boolean hasContent = false;
        // Nothing happens while the store or the chat is open, or when the announcement id is
        // empty; in those cases both flags keep whatever values they already had.
        if (!(Boolean) this.storeOpen.getValue() && !(Boolean) this.chatOpen.getValue()) {
            if (((SiteConfig) this.siteConfig.getValue()).getAnnounceId().length() > 0) {
                if (((SiteConfig) this.siteConfig.getValue()).getAnnounceText().length() > 0) {
                    hasContent = true;
                } else {
                    if (((SiteConfig) this.siteConfig.getValue()).getAnnounceImg().length() > 0) {
                        hasContent = true;
                    }
                }
                // hasContent needs either text or an image: id "a1" with empty text and image
                // "p.png" passes, but empty text with an empty image does not.
                if (hasContent) {
                    Set<String> stringSet = this.preferences.getStringSet("announce_dismissed", kotlin.collections.EmptySet.INSTANCE);
                    // A null set falls back to empty, so any non-empty id then counts as not
                    // dismissed.
                    if (stringSet == null) {
                        stringSet = kotlin.collections.EmptySet.INSTANCE;
                    }
                    if (!stringSet.contains(((SiteConfig) this.siteConfig.getValue()).getAnnounceId())) {
                        AppScreensKt.setFlag(this.announceShown, true);
                        this.showAnnounceDialog.setValue(Boolean.TRUE);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
