// Stand-in for the RecyclerView exposure library's exposure layout (com.wp.exposure.view): a
// ConstraintLayout an item view is built on, carrying the data the exposure helper reports for it.
package com.wp.exposure.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.wp.exposure.IProvideExposureData

open class ExposureConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), IProvideExposureData {

    private var exposureBindData: Any? = null

    fun setExposureBindData(data: Any?) {
        exposureBindData = data
    }

    override fun provideData(): Any? = exposureBindData
}
