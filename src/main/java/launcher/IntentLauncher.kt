package launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.blankj.utilcode.util.ProcessUtils

/**
 * Restarts the app on given intents (after a language change): this trampoline runs in its own
 * process (":launcher" in the manifest), starts the intents in a new task and ends the old
 * process, so the app comes back with fresh resources. The Application skips its setup in the
 * trampoline's process ([shouldSkip]).
 */
class IntentLauncher : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intents = intent.getParcelableArrayListExtra<Intent>(KEY_INTENTS).orEmpty()
        if (intents.isNotEmpty()) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivities(intents.toTypedArray())
        }
        finish()
        val mainPid = intent.getIntExtra(KEY_MAIN_PID, -1)
        if (mainPid > 0 && mainPid != Process.myPid()) {
            Process.killProcess(mainPid)
        }
    }

    companion object {
        private const val KEY_INTENTS = "launcher_restart_intents"
        private const val KEY_MAIN_PID = "launcher_main_pid"
        private const val PROCESS_SUFFIX = ":launcher"

        /** Restarts the app on [intents]; with none, on the launcher activity. */
        @JvmStatic
        fun startActivities(context: Context, vararg intents: Intent?) {
            val targets = ArrayList(intents.filterNotNull())
            if (targets.isEmpty()) {
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { targets.add(it) }
            }
            val intent = Intent(context, IntentLauncher::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putParcelableArrayListExtra(KEY_INTENTS, targets)
                .putExtra(KEY_MAIN_PID, Process.myPid())
            context.startActivity(intent)
        }

        /** True in the trampoline's own process, where the Application sets nothing up. */
        @JvmStatic
        fun shouldSkip(app: Application): Boolean =
            ProcessUtils.getCurrentProcessName().orEmpty().endsWith(PROCESS_SUFFIX)
    }
}
