// Stand-in for XUpdate's install listener (com.xuexiang.xupdate.listener), which is not served here:
// a(...) installs the downloaded apk and says whether it went to the installer; b() follows a success.
package com.xuexiang.xupdate.listener;

import android.content.Context;

import com.xuexiang.xupdate.entity.DownloadEntity;

import java.io.File;

public interface OnInstallListener {
    boolean a(Context context, File apkFile, DownloadEntity downloadEntity);

    void b();
}
