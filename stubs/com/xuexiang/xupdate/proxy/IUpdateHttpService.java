// Stand-in for XUpdate's IUpdateHttpService (com.xuexiang.xupdate.proxy), which is not served here: the
// app supplies the network side of the update check (a = GET, b = POST) and of the apk download.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {
    void a(String url, Map<String, Object> params, Callback callBack);

    void b(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable error);
    }
}
