/*
 * Wraps an in-memory byte array as a BinaryResource: read returns the held array itself, and each
 * openStream starts a new stream at offset zero.
 */
package datasource

import com.facebook.binaryresource.BinaryResource
import java.io.InputStream

class BytesDataSource(val bytes: ByteArray)  : BinaryResource {

    override fun read(): ByteArray {
        return this.bytes
    }

    override fun openStream(): InputStream {
        return bytes.inputStream()
    }

    override fun size(): Long {
        return bytes.size.toLong()
    }
}
