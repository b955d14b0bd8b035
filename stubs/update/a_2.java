// Stand-in for XUpdate's default install listener (shortened name update.a_2), which is not served here:
// a() installs the downloaded apk when it is valid for its entity (exists, MD5 matches when known), d()
// hands a file to the system installer, b() follows a successful hand-over.
package update;

import android.content.Context;

import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.listener.OnInstallListener;

import java.io.File;
import java.io.IOException;

import installer.SystemInstaller;

public class a_2 implements OnInstallListener {
    @Override
    public boolean a(Context context, File apkFile, DownloadEntity downloadEntity) {
        if (downloadEntity == null || !downloadEntity.isApkFileValid(apkFile)) {
            return false;
        }
        return d(context, apkFile);
    }

    public boolean d(Context context, File file) {
        try {
            return SystemInstaller.install(context, file);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void b() {
    }
}
