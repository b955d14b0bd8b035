/*
 * Closes streams while swallowing IOException, and copies one stream into another. The copy reads
 * until end of stream, writes each chunk as it is read and returns the byte total, leaving both
 * streams open.
 */
package share.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    public static void closeInputStream(InputStream is) {
        closeQuietly(is);
    }

    public static void closeOutputStream(OutputStream stream) {
        closeQuietly(stream);
    }

    public static long copyStream(InputStream is, OutputStream os) throws IOException {
        // A fresh 4 KB buffer is allocated for each call.
        return copyStreamWithBuffer(is, os, new byte[1024 * 4]);
    }

    public static long copyStreamWithBuffer(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        long count = 0;
        int read;
        while (-1 != (read = is.read(buffer))) {
            os.write(buffer, 0, read);
            count += read;
        }
        return count;
    }
}
