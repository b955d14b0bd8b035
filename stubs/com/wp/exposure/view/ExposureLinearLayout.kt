// Stand-in for the RecyclerView exposure library's exposure layout (com.wp.exposure.view): a
// LinearLayout an item view is built on, carrying the data the exposure helper reports for it.
package com.wp.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.wp.exposure.IProvideExposureData

open class ExposureLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), IProvideExposureData {

    private var exposureBindData: Any? = null

    fun setExposureBindData(data: Any?) {
        exposureBindData = data
    }

    override fun provideData(): Any? = exposureBindData
}
