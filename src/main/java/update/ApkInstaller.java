/*
 * Handles a finished APK download: the file is checked against the download entity and, if it
 * passes, handed to SystemInstaller. A five-second toast is shown when verification fails or
 * installation throws. handleDownloaded returns true only when installApk returns true.
 */
package update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.entity.DownloadEntity;

import java.io.File;
import java.io.IOException;

import installer.SystemInstaller;
import update.callback.DownloadHandler;
import updater.ToastHelper;

/**
 * Apk安装处理类
 */
public class ApkInstaller implements DownloadHandler {

    @Override
    public boolean handleDownloaded(@NonNull Context context, @NonNull File apkFile, @NonNull DownloadEntity downloadEntity) {
        if (isApkValid(downloadEntity, apkFile)) {
            return installApk(context, apkFile);
        } else {
            //如果本地的apk文件是无效的，则进行提示
            ToastHelper.show(5000, "Apk file verify failed, please check whether the MD5 value you set is correct！");
        }
        // Reached only when verification fails, since the valid branch returns the install result
        // directly.
        return false;
    }

    @Override
    public void onDownloadCancel() {
    }

    public boolean isApkValid(DownloadEntity downloadEntity, @NonNull File apkFile) {
        // A null entity counts as invalid, so no file is installed without one.
        return downloadEntity != null && downloadEntity.isApkFileValid(apkFile);
    }

    public boolean installApk(Context context, File apkFile) {
        try {
            return SystemInstaller.install(context, apkFile);
        } catch (IOException e) {
            // Only IOException is caught. Its message goes into the toast, and the method then
            // returns false.
            ToastHelper.show(5000, "An error occurred while install apk:" + e.getMessage());
        }
        return false;
    }
}
