// Stand-in for recycler-view-divider's DividerBuilder under the name divider.DividerBuilder2 the app
// imports: from(context) and builder(context) both start a com.fondesa.recyclerviewdivider.DividerBuilder.
package divider

import android.content.Context
import com.fondesa.recyclerviewdivider.DividerBuilder

object DividerBuilder2 {
    @JvmStatic
    fun from(context: Context): DividerBuilder = DividerBuilder(context)

    @JvmStatic
    fun builder(context: Context): DividerBuilder = DividerBuilder(context)
}
