/*
 * Shares one image file through the system chooser in a single coroutine step. It turns the file
 * into a FileProvider content URI, wraps it in a SEND intent, and starts a chooser from the
 * captured Context. create rebinds the same context and file to a new continuation, and invoke
 * runs that copy with Unit.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShareImageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final File $file;

    public ShareImageJob(Context context, File file, Continuation completion) {
        super(2, completion);
        this.$context = context;
        this.$file = file;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShareImageJob(this.$context, this.$file, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareImageJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared with that authority, and the file must lie under one of that provider's
        // configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this.$context, this.$context.getPackageName() + ".fileprovider", this.$file);
        // A SEND intent with a generic image type and the URI in EXTRA_STREAM lets any app that
        // accepts a single image be offered as a target.
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The
        // chooser carries it too, since the chooser is what gets started.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting the chooser rather than the intent directly makes the user pick a target each
        // time, under the fixed title text.
        this.$context.startActivity(Intent.createChooser(shareIntent, "分享图片").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return Unit.INSTANCE;
    }
}
