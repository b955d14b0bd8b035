// Stand-in for the media picker library's result callback (package mediaresult): how the pick
// ended, a message, and the picked media.
package mediaresult

import android.net.Uri

interface MediaResultCallback {
    fun onResult(resultType: MediaResultType, message: String?, uris: List<Uri>?)
}
