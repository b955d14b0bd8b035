/*
 * Builds a full-screen Dialog that holds a ViewPager2 whose pages are plain ImageViews, one per
 * url, filled by a loader the caller passes in. loadPreviewImage is a Glide loader that fits this
 * shape once it is given a context. openViewer and loadImage only forward to previewImages and
 * loadPreviewImage.
 */
package viewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/**
 * Shows images full screen, one page each, starting at a given one; tapping an image closes the
 * viewer. Each page's image is loaded by the caller's loader (url, the page's image view).
 */
object ImageViewerLauncher {

    fun previewImages(
        context: Context,
        url: String?,
        position: Int,
        urls: List<String>,
        loader: (String?, ImageView) -> Unit,
    ) {
        // An empty list falls back to the single url. When the list is empty and url is null, the
        // method returns without showing anything.
        val images = if (urls.isEmpty() && url != null) listOf(url) else urls
        if (images.isEmpty()) return
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager2(context)
        pager.setBackgroundColor(Color.BLACK)
        // The holders need no fields, because each item view is itself the ImageView that
        // onBindViewHolder casts back.
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // Tapping any page closes the whole dialog, not just that page.
                    setOnClickListener { dialog.dismiss() }
                }
                return object : RecyclerView.ViewHolder(imageView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The loader runs again whenever a recycled view is bound to another page, so it
                // must replace whatever image the view showed before.
                loader(images[position], holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = images.size
        }
        // Out-of-range positions are clamped: with three images, position 5 opens the last one and
        // -1 opens the first. Passing false skips the scroll animation.
        pager.setCurrentItem(position.coerceIn(0, images.lastIndex), false)
        dialog.setContentView(pager)
        dialog.show()
    }

    fun loadPreviewImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun openViewer(context: Context, url: String?, position: Int, urls: List<String>, loader: (String?, ImageView) -> Unit) =
        previewImages(context, url, position, urls, loader)

    fun loadImage(context: Context, url: String, imageView: ImageView) = loadPreviewImage(context, url, imageView)
}
