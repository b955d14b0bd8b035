// Stand-in for PRDownloader's OnProgressListener (com.downloader), which is not served here.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
