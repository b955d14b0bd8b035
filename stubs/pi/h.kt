// Stand-in for recycler-view-divider's entry point (context.dividerBuilder()) under the shortened name
// pi.h the app imports: h.b(context) makes a DividerBuilder.
package pi

import android.content.Context
import com.fondesa.recyclerviewdivider.DividerBuilder

object h {
    @JvmStatic
    fun b(context: Context): DividerBuilder = DividerBuilder(context)
}
