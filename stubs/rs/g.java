// Stand-in for XUpdate's default prompter (shortened name rs.g), which is not served here. a() keeps the
// proxy and calls b(), which shows the version (name as title, change notes as text) in a dialog on the
// check's activity, or on the page in front when the check was made from the application. OK starts the
// download: with background update the dialog closes, otherwise it shows the percentage until the
// download ends, and after an error offers OK again. A forced update has no Cancel and cannot be
// dismissed.
package rs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

import qs.h;

public class g implements IUpdatePrompter {
    private h updateProxy;

    @Override
    public void a(UpdateEntity updateEntity, h updateProxy, PromptEntity promptEntity) {
        this.updateProxy = updateProxy;
        b(updateEntity, promptEntity);
    }

    public void b(UpdateEntity updateEntity, PromptEntity promptEntity) {
        Context context = updateProxy.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : XUpdate.get().getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.PROMPT_UNKNOWN, "no activity to prompt on"));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateEntity.getVersionName())
                .setMessage(updateEntity.getUpdateContent())
                .setCancelable(!updateEntity.isForce())
                .setPositiveButton(android.R.string.ok, null);
        if (!updateEntity.isForce()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shown -> {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setOnClickListener(view -> {
                ok.setEnabled(false);
                if (promptEntity.isSupportBackgroundUpdate()) {
                    dialog.dismiss();
                }
                updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (dialog.isShowing()) {
                            dialog.setMessage(Math.round(progress * 100) + "%");
                        }
                    }

                    @Override
                    public void onCompleted(File file) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (dialog.isShowing()) {
                            dialog.setMessage(updateEntity.getUpdateContent());
                            ok.setEnabled(true);
                        }
                    }
                });
            });
        });
        dialog.show();
    }
}
