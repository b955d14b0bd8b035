package app.storage

import android.content.Context
import com.blankj.utilcode.util.ResourceUtils

/**
 * 文件文本读取器
 */
object FileTextReader {
    /**
     * 读取文件为文本内容
     * @param context Context实例
     * @param fileName 文件名
     * @return 文件文本内容，读取失败时返回空字符串
     */
    fun readFileText(context: Context, fileName: String): String? {
        return readFileOrEmpty(context, fileName)
    }

    /**
     * 读取文件为文本内容，失败时返回空字符串
     * @param context Context实例
     * @param fileName 文件名
     * @return 文件文本内容，读取失败时返回空字符串
     */
    private fun readFileOrEmpty(context: Context, fileName: String): String {
        // Any failure is printed and returned as "", so callers cannot tell a failed read from an
        // empty file.
        return try {
            ResourceUtils.readAssets2String(fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
