package app.chat.ui

import activity.StoreOwnerActivity
import android.Manifest
import android.app.Activity
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import com.jaltator.lxrj.data.ChatClient
import com.jaltator.lxrj.data.ChatMessage
import database.DatabaseConfig
import database.DatabaseHelper
import flowitems.FlowItem
import journal.JournalConfig
import launcher.PermissionLauncher
import scope.CoroutineScopeHolder
import scope.CoroutineScopeImpl
import support.ComponentHolder
import viewmodel.CreationData
import viewmodel.CreationDataDefaults
import viewmodel.MutableCreationData
import java.io.File

/**
 * The kind selects what invoke builds or runs. Kind 3 returns the payload unchanged, and kinds 0
 * and 1 return Unit.
 */
class ComponentFactoryLambda(private val kind: Int, private val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? = when(kind) {
        0 -> { ChatClient.removeMessageLocal((payload as ChatMessage).id); Unit }
        1 -> {
            // From API 33 image access needs READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
            val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            @Suppress("UNCHECKED_CAST") (payload as PermissionLauncher).launch(perm); Unit
        }
        2 -> @Suppress("UNCHECKED_CAST") (payload as ComponentHolder).get()
        3 -> payload
        // The no-backup directory is used only when a name is given. A null name is passed through
        // unchanged.
        4 -> @Suppress("UNCHECKED_CAST") (payload as DatabaseConfig).let { cfg ->
            val helper: SQLiteOpenHelper =
                if (cfg.name != null && cfg.useNoBackupDirectory) DatabaseHelper(cfg.context, File(cfg.context.noBackupFilesDir, cfg.name).absolutePath, JournalConfig(3, false), cfg.callback, cfg.allowDataLossOnRecovery)
                else DatabaseHelper(cfg.context, cfg.name, JournalConfig(3, false), cfg.callback, cfg.allowDataLossOnRecovery)
            // The write-ahead logging choice is set on the helper before it is returned, so
            // callers get the configured setting.
            helper.setWriteAheadLoggingEnabled(cfg.writeAheadLoggingEnabled)
            helper
        }
        5 -> {
            val owner = payload as androidx.lifecycle.X_2
            val factory: androidx.lifecycle.W_2 = androidx.lifecycle.L_2()
            val store = (owner as StoreOwnerActivity).getStore()
            val extras: CreationData
            // Creation extras are filled only for this owner type. Other owners get the shared
            // empty defaults.
            if (owner is androidx.lifecycle.j_2) {
                val activity: Activity = owner as StoreOwnerActivity
                val mutableExtras = MutableCreationData()
                // Defaults are copied first, so the entries set below override them.
                mutableExtras.map.putAll(CreationDataDefaults.EMPTY.map)
                val application = activity.application
                if (application != null) {
                    // The application entry is added only when it is non-null.
                    mutableExtras.map[androidx.lifecycle.U_2.a] = activity.application
                }
                mutableExtras.map[androidx.lifecycle.M_2.a] = activity
                mutableExtras.map[androidx.lifecycle.M_2.b] = activity
                // Intent extras are added only when the activity's intent carries a bundle.
                val bundle = activity.intent?.extras
                if (bundle != null) {
                    mutableExtras.map[androidx.lifecycle.M_2.c] = bundle
                }
                extras = mutableExtras
            } else {
                extras = CreationDataDefaults.EMPTY
            }
            // Reuse the stored handles model, or create and store a new one
            var model = store.models["androidx.lifecycle.internal.SavedStateHandlesVM"] as androidx.lifecycle.T_2?
            if (!androidx.lifecycle.O_2::class.java.isInstance(model)) {
                val keyedExtras = LinkedHashMap<Any?, Any?>()
                keyedExtras.putAll(extras.map)
                keyedExtras[androidx.lifecycle.U_2.b] = "androidx.lifecycle.internal.SavedStateHandlesVM"
                val created = try {
                    androidx.lifecycle.O_2()
                } catch (e: AbstractMethodError) {
                    factory.a()
                    throw NullPointerException()
                }
                // The model is stored before returning, so the next call finds and reuses it.
                store.models.put("androidx.lifecycle.internal.SavedStateHandlesVM", created)
                model = created
            }
            model as androidx.lifecycle.O_2
        }
        // The result has the same length as the payload, with every slot null.
        6 -> arrayOfNulls<FlowItem>((payload as Array<*>).size)
        else -> @Suppress("UNCHECKED_CAST") CoroutineScopeImpl(payload as CoroutineScopeHolder)
    }
}
