/*
 * Keeps one shared registry of Mermaid viewer views keyed by a caller-supplied string, and passes
 * host services (render notices, context wrapping, localization, event tracking, image saving) on
 * to a single MermaidHost. Until registerListener is called, every host call does nothing or falls
 * back: localize returns the key and wrapContext returns the given context. A later
 * registerListener call replaces the earlier host. reportAndClear reads each registered viewer's
 * code, error, success and start time, sends analytics events, and then empties the registry.
 */
package app.mermaid

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.MainThread
import com.ixvatia.mermaid.event.MermaidEvent
import com.ixvatia.mermaid.ui.view.MermaidViewerView
import host.MermaidHost
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

object MermaidManager {

    //用来存取图表的解析或现实情况
    val viewers: ConcurrentHashMap<String, MermaidViewerView> = ConcurrentHashMap()
    private var listener: MermaidHost? = null

    fun register(hashCode: String, mermaidView: MermaidViewerView) {
        viewers[hashCode] = mermaidView
    }

    fun unregister(hashCode: String) {
        viewers.remove(hashCode)
    }

    @MainThread
    fun notifyRender(mermaidCode: String) {
        listener?.notifyRender(mermaidCode)
    }

    fun wrapContext(newBase: Context): Context =
        listener?.wrapContext(newBase) ?: newBase

    /**
     * Returns true only when the trimmed text starts, after optional whitespace, with one of the
     * listed diagram keywords; the regex is built again on every call.
     */
    fun isMermaidCode(code: String): Boolean {
        val t = code.trim()
        if (t.isEmpty()) return false

        return Regex(
            """^\s*(graph|flowchart|sequenceDiagram|classDiagram|stateDiagram-v2|stateDiagram|gantt|pie|erDiagram|journey|quadrantChart|requirementDiagram|gitGraph|C4Context|mindmap|timeline|zenuml|sankey|xychart|block|packet|kanban|architecture-beta|radar-beta|treemap-beta)"""
        ).containsMatchIn(t)
    }

    fun registerListener(listener: MermaidHost) {
        this.listener = listener
    }

    /**
     * Returns the key itself when no host is registered or when the host returns null.
     */
    fun localize(integer: Int? = null, key: String): String {
        return listener?.localize(integer,key) ?: key
    }

    fun trackEvent(eventName: String, properties: Map<String, Any?>? = null) {
        listener?.trackEvent(eventName, properties)
    }

    fun saveImage(context: Context, bitmap: Bitmap?, saveResult: (Boolean) -> Unit) {
        listener?.saveImage(context, bitmap, saveResult)
    }


    /**
     * 计算字符串的MD5值
     */
    fun md5(content: String): String {
        return try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val digest = messageDigest.digest(content.toByteArray(Charsets.UTF_8))
            // Each digest byte becomes two lowercase hex digits, giving a 32-character string; any
            // exception gives an empty string.
            digest.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * mermaid平台统计并清理
     */
    fun reportAndClear(){
        // Sends a module-load event for every viewer. Error and display events are sent only when
        // renderError or renderSuccess is non-empty, with load_time equal to the current time
        // minus loadStartTime.
        viewers.entries.forEach { (_, viewer) ->
            val mermaidEventEntity = viewer.mermaidEventEntity
            val mermaidCode = viewer.mermaidCode
            MermaidEvent.sendModuleLoad(mapOf("chart_md5" to md5(mermaidCode),"turn_id" to mermaidEventEntity?.turnId,"sentence_id" to mermaidEventEntity?.sentenceId))
            val renderError = viewer.renderError
            val loadStartTime = viewer.loadStartTime
            val md5 = md5(mermaidCode)
            if (!renderError.isNullOrEmpty()){
                MermaidEvent.sendRenderError(mapOf("chart_md5" to md5,"chart_message" to mermaidCode,"error_message" to renderError,"turn_id" to mermaidEventEntity?.turnId,"sentence_id" to mermaidEventEntity?.sentenceId, "load_time" to System.currentTimeMillis()-loadStartTime))
            }
            val renderSuccess = viewer.renderSuccess
            if (!renderSuccess.isNullOrEmpty()){
                MermaidEvent.sendChartDisplay(mapOf("chart_md5" to md5,"turn_id" to mermaidEventEntity?.turnId,"sentence_id" to mermaidEventEntity?.sentenceId, "load_time" to System.currentTimeMillis()-loadStartTime))
            }
        }
        // Empties the registry, so the next report covers only viewers registered after this
        // point.
        viewers.clear()
    }
}
