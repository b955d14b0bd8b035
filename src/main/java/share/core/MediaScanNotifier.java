/*
 * Asks the system media scanner to index one file: the constructor connects at once, the connected
 * callback scans the stored path, and the completion callback disconnects, so one instance serves
 * exactly one file.
 */
package share.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    public File targetFile;
    public MediaScannerConnection scanner;

    public MediaScanNotifier(Context context, File file) {
        this.targetFile = file;
        this.scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(this.targetFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }


}
