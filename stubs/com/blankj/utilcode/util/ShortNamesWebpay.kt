// Shortened names of AndroidUtilCode (com.blankj:utilcodex, served) classes used by the web, RN,
// pay and share code, each handing on to the real class: p2_2 = ZipUtils (g = unzipFile).
package com.blankj.utilcode.util

import java.io.File

object p2_2 {
    @JvmStatic
    fun g(zipFilePath: String, destDirPath: String): List<File>? = ZipUtils.unzipFile(zipFilePath, destDirPath)
}
