// Stand-in for XUpdate's update proxy (shortened name qs.h), which is not served here: what a prompter
// needs to show a version and start or stop its download.
package qs;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface h {
    Context getContext();

    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);

    void cancelDownload();
}
