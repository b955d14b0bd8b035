/*
 * Exposes a file as a BinaryResource, built only through the companion factories, where
 * fromNullableFile returns null for a null file. Equality and hash come from the File alone, so
 * two instances for the same path compare equal. size is the file length at call time, and each
 * openStream opens a new stream that the caller must close.
 */
package datasource

import com.facebook.binaryresource.BinaryResource
import java.io.File
import java.io.InputStream
import tc.f_2

class FileDataSource private constructor(val file: File) : BinaryResource {

    override fun read(): ByteArray {
        return f_2.b(file)
    }

    override fun openStream(): InputStream {
        return file.inputStream()
    }

    override fun size(): Long {
        return file.length()
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is FileDataSource) {
            return file == other.file
        }
        return false
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    companion object {

        @JvmStatic
        fun fromFile(file: File): FileDataSource {
            return FileDataSource(file)
        }

        @JvmStatic
        fun fromNullableFile(file: File?): FileDataSource? {
            return file?.let { FileDataSource(file) }
        }
    }
}
