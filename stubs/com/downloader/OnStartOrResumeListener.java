// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader), which is not served here.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
