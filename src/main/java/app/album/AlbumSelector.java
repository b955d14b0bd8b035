/*
 * Drives a two-step media picker. A process-wide singleton first loads the album list through the
 * activity's loader manager, then loads the items of one album. Each result cursor goes to the
 * inherited callback, tagged TITLE for albums or LIST for items. loadAlbums must run before
 * loadMedia, onCursorItemClick or the capture methods, since it sets up the loader manager and,
 * when single select or the camera is on, the capture helper. The chosen album row is the
 * inherited mediaPosition: save and release persist it under one store key, and restore reads it
 * back before reloading.
 */
package app.album;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.selection.SelectionConfig;
import app.selector.BaseSelector;

import com.ixvatia.imageselector.internal.entities.Album;
import com.ixvatia.imageselector.loader.AlbumLoader;
import com.ixvatia.imageselector.loader.AlbumMediaLoader;
import com.ixvatia.imageselector.utils.SelectorHelper;
import com.ixvatia.utils.MmkvDefaultStore;

public class AlbumSelector extends BaseSelector {

    /**
     * Created once in loadAlbums, and only when single select or the camera option is set; the
     * capture methods, getCaptureUri and getCameraPath all go through it.
     */
    public SelectorHelper selectorHelper;
    /**
     * albumLoaderManager runs loader id 1 with mediaCallbacks, which delivers the album list;
     * mediaLoaderManager runs id 2 with albumCallbacks, which delivers one album's items. Each is
     * set on first use and nulled in release.
     */
    public LoaderManager albumLoaderManager;
    public LoaderManager mediaLoaderManager;
    public LoaderManager.LoaderCallbacks<Cursor> mediaCallbacks;
    public LoaderManager.LoaderCallbacks<Cursor> albumCallbacks;

    public static AlbumSelector instance;
    public static AlbumSelector getInstance() {
        if(instance == null){
            synchronized (AlbumSelector.class){
                // Checked again inside the lock, so two threads that both saw null still end up
                // sharing one instance.
                if(instance == null){
                    instance = new AlbumSelector();
                }
            }
        }
        return instance;
    }

    @Override
    public void onVideoCapture() {
        // Does nothing until loadAlbums has created the helper.
        if (selectorHelper != null) {
            selectorHelper.setVideoLauncher(SelectionConfig.getSharedInstance().cameraVideoLauncher, true);
        }
    }

    @Override
    public void onImageCapture() {
        if (selectorHelper != null) {
            selectorHelper.setImageLauncher(SelectionConfig.getSharedInstance().cameraImageLauncher);
        }
    }

    @Override
    public Uri getCaptureUri() {
        // Has no null check, unlike the capture methods, so it needs selectorHelper to exist: that
        // is, loadAlbums must have run with single select or camera enabled.
        return selectorHelper.getContentUri();
    }

    @Override
    public void loadAlbums() {
        SelectionConfig config = SelectionConfig.getSharedInstance();
        if (config.singleSelect || config.showCamera) {
            // The helper is kept across reloads, so the capture strategy is only applied when it
            // is first built.
            if (selectorHelper == null) {
                selectorHelper = new SelectorHelper(activity);
                selectorHelper.setCaptureStrategy(config.captureStrategy);
            }
        }

        // A repeat call restarts loader 1, which runs onCreateLoader again, so loaded is reset and
        // the media step happens once more.
        if (albumLoaderManager != null) {
            // 重用 loader
            albumLoaderManager.restartLoader(1, null, mediaCallbacks);
        } else {
            albumLoaderManager = activity.getSupportLoaderManager();
            mediaCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

                @Override
                public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                    if(activity == null) return;
                    // loaded lets only the first result of each new loader through; later
                    // redeliveries of the same loader neither notify the callback nor reload
                    // media.
                    if(!loaded){
                        loaded = true;
                        if (callback != null) {
                            callback.onLoadFinished(Type.TITLE, cursor);
                        }

                        // Posted to the main looper so the media load starts after this callback
                        // returns; run checks activity again because release may have happened in
                        // between.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (activity == null) return;
                                // Picks the saved album row, else the first row. For example, a
                                // mediaPosition of 3 on a two-row cursor falls back to row 0, and
                                // an empty cursor loads nothing.
                                if (!cursor.moveToPosition(mediaPosition) && !cursor.moveToFirst()) return;
                                Album album = Album.valueOf(cursor);

                                loadMedia(album);
                            }
                        });
                    }
                }

                @Override
                @NonNull
                public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                    if(activity == null) return null;
                    // Clearing the flag here lets the first result of this new loader pass the
                    // check in onLoadFinished.
                    loaded = false;
                    return AlbumLoader.newInstance(activity);
                }

                @Override
                public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                    if(activity == null) return;
                    if (callback != null) {
                        callback.onLoadReset(Type.TITLE);
                    }
                }
            };
            // initLoader creates loader 1 on first use; if the activity's manager already holds id
            // 1, it reuses that loader and redelivers its last result.
            albumLoaderManager.initLoader(1, null, mediaCallbacks);
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void release() {
        // The ids 1 and 2 must match the ones used in loadAlbums and loadMedia.
        if (albumLoaderManager != null) {
            albumLoaderManager.destroyLoader(1);
            albumLoaderManager = null;
        }

        if (mediaLoaderManager != null) {
            mediaLoaderManager.destroyLoader(2);
            mediaLoaderManager = null;
        }
        activity = null;
        callback = null;
        // Persisting 0 makes a later restore start at the first album.
        mediaPosition = 0;
        MmkvDefaultStore.Companion.getInstance().putInt("media_position_key", mediaPosition);
    }

    @Override
    public void restore() {
        mediaPosition = MmkvDefaultStore.Companion.getInstance().getInt("media_position_key", 0);
        FragmentActivity context = activity;
        if(context == null){
            // When no activity is held, the topmost activity is used, cast to FragmentActivity.
            context = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        }
        activity = context;
        if(activity == null) return;
        loadAlbums();
    }

    @Override
    public void save() {
        MmkvDefaultStore.Companion.getInstance().putInt("media_position_key", mediaPosition);
    }

    @Override
    public void onCursorItemClick(Cursor cursor, int position) {
        super.onCursorItemClick(cursor, position);
        // The cursor here is the album list; moving to the clicked row lets Album.valueOf read
        // that album.
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);

        loadMedia(album);
    }

    public String getCameraPath() {
          return selectorHelper.getCameraFilePath();
    }

    public final void loadMedia(Album album) {
        // The flag is read on each call and put into the bundle, so a restarted loader uses the
        // value current at that call.
        boolean captureEnabled = SelectionConfig.getSharedInstance().captureEnabled;
        new StringBuilder().append("capture 1111 = ").append(captureEnabled).append(" album.isAll() = ").append(album.isAll());
        if(captureEnabled && album.isAll()){
            // When capture is on and this is the "all" album, its count is raised by the capture
            // entry before it is passed to the loader.
            album.addCaptureCount();
        }

        Bundle args = new Bundle();
        args.putParcelable(ARG_ALBUM, album);
        args.putBoolean(ARG_ENABLE_CAPTURE, captureEnabled);

        // Later calls restart loader 2 with the new bundle, so onCreateLoader sees the newly
        // chosen album.
        if (mediaLoaderManager != null) {
            mediaLoaderManager.restartLoader(2, args, albumCallbacks);
        } else {
            mediaLoaderManager = activity.getSupportLoaderManager();
            albumCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

                @Override
                public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                    if (activity == null) return;
                    if (callback != null) {
                        callback.onLoadFinished(Type.LIST, cursor);
                    }
                }

                @Override
                @NonNull
                public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                    if (activity == null) return null;
                    Album album = args.getParcelable(AlbumSelector.ARG_ALBUM);
                    // A bundle with no album produces no loader.
                    if (album == null) return null;
                    // Capture is passed only for the all album. With capture on, a named album
                    // gives false and the all album gives true. The default is the captureEnabled
                    // captured when these callbacks were built, used only if the key is absent.
                    return AlbumMediaLoader.newInstance(activity, album, album.isAll() && args.getBoolean(ARG_ENABLE_CAPTURE, captureEnabled));
                }

                @Override
                public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                    if (activity == null) return;
                    if (callback != null) {
                        callback.onLoadReset(Type.LIST);
                    }
                }
            };
            mediaLoaderManager.initLoader(2, args, albumCallbacks);
        }

    }

    public static final String ARG_ALBUM = "args_album";
    public static final String ARG_ENABLE_CAPTURE = "args_enable_capture";
}
