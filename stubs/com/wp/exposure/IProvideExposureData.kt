// Stand-in for the RecyclerView exposure library's IProvideExposureData (com.wp.exposure): an item view
// that hands the exposure helper the data bound to it.
package com.wp.exposure

interface IProvideExposureData {
    fun provideData(): Any?
}
