// Shortened name of Fresco's Files (served fbcore 3.1.3); b = toByteArray.
package tc

import java.io.File

object f_2 {
    @JvmStatic
    fun b(file: File): ByteArray = com.facebook.common.internal.Files.toByteArray(file)
}
