package loader

import android.database.Cursor

/**
 * The two cursors the album selector loads and the callbacks that receive them.
 */
object CursorLoader {

    /** Which cursor a result is: the album titles or the media of one album. */
    enum class AdEventCallback { TITLE, LIST }

    interface Callbacks {
        fun onLoadFinished(type: AdEventCallback?, cursor: Cursor?)

        fun onLoadReset(type: AdEventCallback?)
    }
}
