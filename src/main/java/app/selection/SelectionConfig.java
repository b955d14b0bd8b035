/*
 * Holds the options for one media selection session in a single process-wide instance. newCleared
 * resets that shared object and hands it back, so callers fill in the public fields afterwards.
 * The type checks answer true only while enabled is set.
 */
package app.selection;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import com.ixvatia.imageselector.MimeType;
import com.ixvatia.imageselector.internal.entities.CaptureStrategy;

import java.util.Set;

public final class SelectionConfig {
    /**
     * Filled in by the caller after newCleared; left null by reset.
     */
    public Set<MimeType> selectedItems;//选择的类型
    public boolean captureEnabled;
    public CaptureStrategy captureStrategy;
    public ActivityResultLauncher<Uri> cameraImageLauncher;
    public ActivityResultLauncher<Uri> cameraVideoLauncher;
    public boolean enabled;
    public boolean showCamera;
    public boolean singleSelect;
    public int selectionLimit = 0;
    private SelectionConfig(){
    }
    /**
     * No new object is created here. Any earlier reference to the config sees the reset too.
     */
    public static SelectionConfig newCleared() {
        final SelectionConfig builder = SelectionConfig.getSharedInstance();
        builder.reset();
        return builder;
    }

    /**
     * The holder class is initialised only on first access, and JVM class initialisation creates
     * the instance exactly once, even under concurrent calls.
     */
    private static final class Holder {
        private static final SelectionConfig instance = new SelectionConfig();

        private static SelectionConfig getInstance() {
            return instance;
        }
    }

    public static SelectionConfig getSharedInstance(){
        return Holder.getInstance();
    }
    public boolean isOnlyType() {
        // Needs an exact set match. For example, with onlyTypes {A} and a selection of {A, B}, the
        // result is false.
        return enabled && MimeType.onlyTypes().equals(selectedItems);
    }

    public boolean isAllSupported(){
        // A subset check, so a selection of {A} against supported types {A, B} is true.
        return enabled && MimeType.supportedTypes().containsAll(selectedItems);
    }

    public boolean isAllSupportedMime(){
        return enabled && MimeType.supportedMimeTypes().containsAll(selectedItems);
    }

    /**
     * Restores every field to its declared default, including the camera launchers, so none of
     * them outlives a session.
     */
    private void reset(){
        selectedItems = null;
        singleSelect = false;
        showCamera = false;
        captureStrategy = null;
        cameraImageLauncher = null;
        cameraVideoLauncher = null;
        enabled = false;
        selectionLimit = 0;
        captureEnabled = false;
    }
}
