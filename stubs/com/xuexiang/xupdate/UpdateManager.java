// Part of the stand-in for XUpdate (com.xuexiang.xupdate): one update check and the download it leads to.
// The check goes through the app's IUpdateHttpService; its answer is the app's JSON (Code, Msg,
// UpdateStatus, VersionCode, VersionName, UploadTime, ModifyContent, DownloadUrl, ApkSize, ApkMd5). A
// version is found when Code is 0, UpdateStatus is not 0 and VersionCode is above the installed one;
// UpdateStatus 2 makes it a forced update. The apk is downloaded through the app's http service into the
// cache's xupdate folder and handed to the install listener.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import qs.h;
import rs.d;

public final class UpdateManager implements h {
    private final Context context;
    private final String updateUrl;
    private final boolean isGet;
    private final boolean isAutoMode;
    private final PromptEntity promptEntity;
    private final IUpdateChecker checker;
    private String downloadUrl;

    private UpdateManager(Builder builder) {
        this.context = builder.context;
        this.updateUrl = builder.updateUrl;
        this.isGet = builder.isGet;
        this.isAutoMode = builder.isAutoMode;
        this.promptEntity = builder.promptEntity;
        this.checker = builder.checker != null ? builder.checker : new d();
    }

    @Override
    public Context getContext() {
        return context;
    }

    void update() {
        XUpdate xUpdate = XUpdate.get();
        // In this stub the manager itself sends the check request and reads the answer, and the
        // checker is only told before the check, after the answer and when no newer version is
        // found; in XUpdate the checker sends the request and processes the result.
        checker.g();
        IUpdateHttpService httpService = xUpdate.httpService;
        if (httpService == null) {
            checker.e();
            xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, "no http service"));
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                checker.e();
                onCheckAnswer(result);
            }

            @Override
            public void onError(Throwable error) {
                checker.e();
                xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, String.valueOf(error.getMessage())));
            }
        };
        if (isGet) {
            httpService.a(updateUrl, new HashMap<>(), callback);
        } else {
            httpService.b(updateUrl, new HashMap<>(), callback);
        }
    }

    private void onCheckAnswer(String result) {
        XUpdate xUpdate = XUpdate.get();
        if (result == null || result.trim().isEmpty()) {
            xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_JSON_EMPTY, "empty answer"));
            return;
        }
        UpdateEntity entity;
        try {
            entity = parse(result);
        } catch (JSONException e) {
            xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, e.getMessage()));
            return;
        }
        if (entity == null) {
            return;
        }
        if (!entity.isHasUpdate()) {
            checker.c(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no newer version"));
        } else if (isAutoMode) {
            startDownload(entity, null);
        } else {
            xUpdate.prompter.a(entity, this, promptEntity);
        }
    }

    /**
     * This stub reads the answer with fixed field names and takes no parser from the app, unlike
     * XUpdate, where the answer goes through an IUpdateParser that the app can replace.
     */
    private UpdateEntity parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        int code = json.optInt("Code", 0);
        if (code != 0) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, code + " " + json.optString("Msg")));
            return null;
        }
        int updateStatus = json.optInt("UpdateStatus", 0);
        int versionCode = json.optInt("VersionCode", 0);
        File cacheRoot = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        DownloadEntity downloadEntity = new DownloadEntity()
                .setDownloadUrl(json.optString("DownloadUrl"))
                .setSize(json.optLong("ApkSize", 0L))
                .setMd5(json.optString("ApkMd5"))
                .setCacheDir(new File(cacheRoot, "xupdate").getAbsolutePath());
        return new UpdateEntity()
                .setUpdateStatus(updateStatus)
                .setHasUpdate(updateStatus != 0 && versionCode > installedVersionCode())
                .setForce(updateStatus == 2)
                .setVersionCode(versionCode)
                .setVersionName(json.optString("VersionName"))
                .setUploadTime(json.optString("UploadTime"))
                .setUpdateContent(json.optString("ModifyContent"))
                .setDownloadEntity(downloadEntity);
    }

    private long installedVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void startDownload(UpdateEntity entity, OnFileDownloadListener listener) {
        XUpdate xUpdate = XUpdate.get();
        DownloadEntity downloadEntity = entity.getDownloadEntity();
        downloadUrl = downloadEntity.getDownloadUrl();
        String fileName = Uri.parse(downloadUrl).getLastPathSegment();
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = entity.getVersionName() + ".apk";
        }
        // XUpdate downloads in its own service and shows a progress notification; this stub calls
        // the http service's download directly and shows nothing of its own.
        xUpdate.httpService.download(downloadUrl, downloadEntity.getCacheDir(), fileName,
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (listener != null) {
                            listener.onProgress(progress, total);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (listener != null) {
                            listener.onCompleted(file);
                        }
                        OnInstallListener installer = xUpdate.installListener;
                        Context installContext = xUpdate.context != null ? xUpdate.context : context;
                        if (installer.a(installContext, file, downloadEntity)) {
                            installer.b();
                        } else {
                            xUpdate.onUpdateError(new UpdateError(UpdateError.INSTALL_FAILED, file.getPath()));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                        xUpdate.onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, String.valueOf(error.getMessage())));
                    }
                });
    }

    @Override
    public void cancelDownload() {
        if (downloadUrl != null) {
            XUpdate.get().httpService.cancelDownload(downloadUrl);
        }
    }

    /** One check; its setters keep their shortened names as the app calls them. */
    public static final class Builder {
        private final Context context;
        private String updateUrl = "";
        private boolean isGet;
        private boolean isAutoMode;
        private final PromptEntity promptEntity = new PromptEntity();
        private IUpdateChecker checker;

        Builder(Context context) {
            XUpdate xUpdate = XUpdate.get();
            this.context = context;
            this.isGet = xUpdate.isGet;
            this.isAutoMode = xUpdate.isAutoMode;
        }

        /** The check URL, handed to the http service. */
        public Builder z(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Wi-Fi only: accepted; this stand-in checks on any network. */
        public Builder r(boolean isWifiOnly) {
            return this;
        }

        public Builder j(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public Builder l(int themeColor) {
            promptEntity.setThemeColor(themeColor);
            return this;
        }

        public Builder h(int buttonTextColor) {
            promptEntity.setButtonTextColor(buttonTextColor);
            return this;
        }

        public Builder o(int topResId) {
            promptEntity.setTopResId(topResId);
            return this;
        }

        public Builder c(boolean isAutoMode) {
            this.isAutoMode = isAutoMode;
            return this;
        }

        public Builder u(IUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
