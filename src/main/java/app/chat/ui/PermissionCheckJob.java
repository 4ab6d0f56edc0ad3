/*
 * Checks the image-read permission and, when granted, fills a list state with image URIs in one
 * coroutine step. Whichever branch runs, the loaded flag is set at the end. create binds the same
 * context and states to a new continuation, and invoke runs the copy with Unit, so the work runs
 * on the dispatcher that launched it.
 */
package app.chat.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState listState;
    public final MutableState loadedState;
    public final MutableState permissionState;

    /**
     * The constructor takes listState before permissionState before loadedState, and create
     * repeats this order; a swap between these three would compile unnoticed.
     */
    public PermissionCheckJob(Context context, MutableState listState, MutableState permissionState, MutableState loadedState, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.listState = listState;
        this.permissionState = permissionState;
        this.loadedState = loadedState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new PermissionCheckJob(this.context, this.listState, this.permissionState, this.loadedState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PermissionCheckJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // API 33 and later check the media-specific image permission; older releases check the
        // storage-read permission. For example, SDK 32 checks READ_EXTERNAL_STORAGE.
        String perm = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        // Only PERMISSION_GRANTED queries the images, synchronously on the launching dispatcher. Any
        // other result raises the permission flag and leaves the list as it was.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, perm) == PackageManager.PERMISSION_GRANTED) {
            this.listState.setValue(ChatScreenKt.queryImageUris(this.context));
        } else {
            this.permissionState.setValue(Boolean.TRUE);
        }
        // The loaded flag is raised on both branches, so the screen can tell a finished check from
        // one that hasn't run, even when access was denied.
        this.loadedState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
