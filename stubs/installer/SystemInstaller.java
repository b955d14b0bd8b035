// Stand-in for XUpdate's system installer (renamed package installer), which is not served here: opens the
// system package installer on the apk through the app's FileProvider
// (authority <package>.updateFileProvider, paths in res/xml/update_file_paths.xml).
package installer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public final class SystemInstaller {
    private SystemInstaller() {
    }

    public static boolean install(Context context, File apkFile) throws IOException {
        if (context == null || apkFile == null || !apkFile.isFile()) {
            throw new IOException("no apk file: " + apkFile);
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            throw new IOException(e);
        }
    }
}
