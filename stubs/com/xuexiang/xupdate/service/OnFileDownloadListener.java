// Stand-in for XUpdate's download listener (com.xuexiang.xupdate.service), which is not served here: what
// a prompt hears of the download it started.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    void onCompleted(File file);

    void onError(Throwable error);
}
