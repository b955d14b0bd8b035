/*
 * Callbacks for update downloads: handleDownloaded receives the downloaded file and its entity and
 * returns a boolean, and onDownloadCancel signals a cancelled download.
 */
package update.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.entity.DownloadEntity;

import java.io.File;

public interface DownloadHandler {

    boolean handleDownloaded(
        @NonNull Context context,
        @NonNull File file,
        @NonNull DownloadEntity entity
    );

    void onDownloadCancel();
}
