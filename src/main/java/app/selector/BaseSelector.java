package app.selector;

import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import loader.CursorLoader;

/**
 * A selector that loads cursors on an activity's loaders and hands them to the bound callbacks.
 * The album position opened last is kept between screens by save() and restore().
 */
public abstract class BaseSelector {

    /** Which cursor a result is. */
    public static final class Type {
        public static final CursorLoader.AdEventCallback TITLE = CursorLoader.AdEventCallback.TITLE;
        public static final CursorLoader.AdEventCallback LIST = CursorLoader.AdEventCallback.LIST;

        private Type() {
        }
    }

    protected FragmentActivity activity;
    protected CursorLoader.Callbacks callback;
    /** Whether the album titles of the current loader were handed on already. */
    protected boolean loaded;
    /** The album row whose media is shown. */
    protected int mediaPosition;

    public abstract void onVideoCapture();

    public abstract void onImageCapture();

    public abstract Uri getCaptureUri();

    public abstract void loadAlbums();

    public abstract void release();

    public abstract void restore();

    public abstract void save();

    public void bind(FragmentActivity activity, CursorLoader.Callbacks callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The next album result is handed on again, so a new listener gets the titles too. */
    public void unbind() {
        loaded = false;
    }

    public void onCursorItemClick(Cursor cursor, int position) {
        mediaPosition = position;
    }

    public Uri cameraUri() {
        return getCaptureUri();
    }

    public void pause() {
        save();
    }

    public void destroy() {
        release();
    }

    public void clearSession() {
        release();
    }

    public void resumeSession() {
        restore();
    }

    /** Opens the album at [position] of the titles cursor. */
    public void applyCursor(Cursor cursor, int position) {
        onCursorItemClick(cursor, position);
    }
}
