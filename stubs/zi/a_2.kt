// Stand-in for the image picker library the account screen's avatar row uses (not served), under
// the shortened names the app calls: with(activity) b, crop q, compress h (KB), maxResultSize t,
// createIntent l, getError a. It hands over the system's image picker; the picked image comes back
// as it is (no crop or compression screen).
package zi

import android.app.Activity
import android.content.Intent

class a_2 private constructor(private val activity: Activity) {
    private var crop = false
    private var maxSizeKb = 0
    private var maxWidth = 0
    private var maxHeight = 0

    fun q(): a_2 = apply { crop = true }

    fun h(maxSizeKb: Int): a_2 = apply { this.maxSizeKb = maxSizeKb }

    fun t(width: Int, height: Int): a_2 = apply { maxWidth = width; maxHeight = height }

    /** Hands [onResult] the intent that picks an image; its result carries the image's uri. */
    fun l(onResult: (Intent) -> Unit) {
        onResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))
    }

    companion object {
        /** The result code of a failed pick (the caller checks 64). */
        const val RESULT_ERROR = 64
        private const val EXTRA_ERROR = "extra.error"

        @JvmStatic
        fun b(activity: Activity): a_2 = a_2(activity)

        /** The error message a failed pick's result carries. */
        @JvmStatic
        fun a(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
    }
}
