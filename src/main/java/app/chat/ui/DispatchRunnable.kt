package app.chat.ui

import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.jaltator.lxrj.MainActivity
import java.io.File

// Runs one of several small tasks on the target, chosen by kind
public class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Each failure path after the class name lookup completes worker.i with f0.m_2() or f0.n_2()
     * before returning.
     */
    private fun delegateToWorker() {
        val worker = target as ConstraintTrackingWorker
        if (worker.i.a is q0.a_2) {
            return
        }
        // The delegate class name comes from the worker's input data. Null or empty means there is
        // nothing to delegate to.
        val className = worker.c.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
        val logger = f0.r.d()
        if (className == null || className.length == 0) {
            logger.b(s0.a_2.a, "No worker to delegate to.")
            worker.i.j(f0.m_2())
            return
        }
        worker.j = f0.C_2.a(worker.b, className, worker.f)
        if (worker.j == null) {
            logger.a(s0.a_2.a, "No worker to delegate to.")
            worker.i.j(f0.m_2())
            return
        }
        val workManager = g0.s.F(worker.b)
        val workSpecDao = workManager.c.u()
        val workSpecId = worker.c.a.toString()
        val workSpec = workSpecDao.i(workSpecId)
        if (workSpec == null) {
            worker.i.j(f0.m_2())
            return
        }
        val constraintsTracker = B.f_2(workManager.j)
        val constraintsJob = k0.k_2.a(constraintsTracker, workSpec, workManager.d.b, worker)
        // Kind 11 reaches the else branch, so this listener cancels constraintsJob.
        worker.i.a(DispatchRunnable(constraintsJob, 11), p0.q_2())
        // When constraints are unmet, worker.i completes with f0.n_2(), the same result the retry
        // path below uses.
        if (!constraintsTracker.f(workSpec)) {
            logger.a(s0.a_2.a, "Constraints not met for delegate " + className + ". Requesting retry.")
            worker.i.j(f0.n_2())
            return
        }
        logger.a(s0.a_2.a, "Constraints met for delegate " + className)
        try {
            val innerFuture = worker.j!!.d()
            innerFuture.a(A.k_2(worker, innerFuture, 9), worker.c.c)
        } catch (th: Throwable) {
            val tag = s0.a_2.a
            val message = "Delegated worker " + className + " threw exception in startWork."
            // The stack trace is logged only when the logger level is 3 (debug) or lower.
            if (logger.a <= 3) {
                Log.d(tag, message, th)
            }
            // worker.h is read under worker.g, so the choice between retry and failure sees a
            // consistent flag.
            synchronized(worker.g) {
                if (worker.h) {
                    logger.a(tag, "Constraints were unmet, Retrying.")
                    worker.i.j(f0.n_2())
                } else {
                    worker.i.j(f0.m_2())
                }
            }
        }
    }

    /**
     * Each kind casts target to its own type, so a mismatched target throws ClassCastException.
     * Any kind outside 0 to 10 falls to the job cancellation branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val value = target as File
                // A failed delete is ignored, whether it returns false or throws.
                try {
                    value.delete()
                } catch (unused: Exception) {
                }
                return
            }
            1 -> {
                val loader = target as K.u
                // Nothing is loaded if loader.h is already null. This is checked under loader.d.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val font = loader.d()
                    val resultCode = font.e
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any nonzero result code, including 2, lands in the catch below, which
                    // reports the error through loader.h.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }
                    // The trace sections nest. The inner finally closes MetadataRepo.create before
                    // the outer one closes buildTypeface.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = B.g_2.a.n(loader.a, arrayOf(font))
                        val buffer = g0.u.r(loader.a, font.a)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            o0.i_2(typeface, g0.u.v(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // loader.h is null-checked again under the lock. loader.b() runs after both
                    // success and failure.
                    synchronized(loader.d) {
                        loader.h?.i(metadata)
                    }
                    loader.b()
                } catch (th: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.h(th)
                    }
                    loader.b()
                }
                return
            }
            2 -> {
                RippleHostView.a(target as RippleHostView)
                return
            }
            3 -> {
                TextInputServiceAndroid.a(target as TextInputServiceAndroid)
                return
            }
            4 -> {
                (((target as View).context.getSystemService("input_method") as InputMethodManager)).showSoftInput(target as View, 0)
                return
            }
            5 -> {
                val owner = target as androidx.lifecycle.E_2
                val registry = owner.g
                // Pause is dispatched only when owner.c is zero. Stop also needs owner.b at zero
                // and owner.d set.
                if (owner.c == 0) {
                    owner.d = true
                    registry.c(androidx.lifecycle.n_2.ON_PAUSE)
                }
                if (owner.b == 0 && owner.d) {
                    registry.c(androidx.lifecycle.n_2.ON_STOP)
                    owner.e = true
                }
                return
            }
            6 -> {
                val holder = target as d.i_2
                val pending = holder.c
                // The pending task runs at most once because it is cleared after running. If run()
                // throws, it stays set.
                if (pending != null) {
                    pending.run()
                    holder.c = null
                }
                return
            }
            7 -> {
                val activity = target as d.l_2
                try {
                    d.l_2.a(activity as MainActivity)
                } catch (error: IllegalStateException) {
                    // Only these two exact messages are swallowed. Any other exception is
                    // rethrown.
                    if (error.message != "Can not perform this action after onSaveInstanceState") {
                        throw error
                    }
                } catch (error: NullPointerException) {
                    if (error.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw error
                    }
                }
                return
            }
            8 -> {
                d.m_2.a(target as d.m_2)
                return
            }
            9 -> {
                val coroutineWorker = target as CoroutineWorker
                // coroutineWorker.f is cancelled only when coroutineWorker.g.a is a q0.a_2.
                if (coroutineWorker.g.a is q0.a_2) {
                    coroutineWorker.f.cancel()
                }
                return
            }
            10 -> {
                delegateToWorker()
                return
            }
            else -> {
                val job = target as kotlinx.coroutines.a1_2
                job.cancel(null)
                return
            }
        }
    }
}
