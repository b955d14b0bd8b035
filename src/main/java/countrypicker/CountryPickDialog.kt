/*
 * Builds and shows a full-screen Dialog that lists countries with their phone codes. show loads
 * the countries in English or Simplified Chinese and sorts them with CcpUtils. It then hands them
 * to CountryAdapter, whose tap callback closes the dialog and reports onPicked. Cancelling the
 * dialog, by back or the title bar's left button, reports onCancel. The returned Dialog is already
 * showing.
 */
package countrypicker

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.core_third.country_code_picker.R
import com.ixvatia.core_third.country_code_picker.data.CCPCountry
import com.ixvatia.core_third.country_code_picker.data.CCPLanguage
import com.ixvatia.titlebar.TitleBar
import countrycode.CcpUtils
import countrycode.CountryPickListener

/**
 * Full-screen list of countries with their phone codes (English or Chinese names), sorted by
 * group tag; a tap picks one, back cancels.
 */
object CountryPickDialog {

    fun show(activity: Activity, english: Boolean, listener: CountryPickListener): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar)
        // The layout is inflated with a null root because setContentView places it later.
        val content = LayoutInflater.from(activity).inflate(R.layout.activity_country_picker, null)
        val language = if (english) CCPLanguage.ENGLISH else CCPLanguage.CHINESE_SIMPLIFIED
        // The mutable copy goes to sortCountries, whose result is not used, so the order shown
        // comes from changes that call makes to this list.
        val countries = CcpUtils.loadCountries(activity, language).toMutableList()
        CcpUtils.sortCountries(countries)
        content.findViewById<TitleBar>(R.id.titleBar).setTitleBarBuilder(
            TitleBar.Builder().title(activity.getString(R.string.cpp_select_region))
                .setLeftClickListener { dialog.cancel() }
        )
        val list = content.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = CountryAdapter(countries, english) { country ->
            dialog.setOnCancelListener(null)
            // dismiss on its own does not run the cancel listener, and that listener has already
            // been cleared, so after a tap only onPicked reaches the listener.
            dialog.dismiss()
            // onPicked runs after dismiss, so the listener is called while the dialog is already
            // closing.
            listener.onPicked(country)
        }
        // Back, the title bar's left button and any other cancel all arrive here and report
        // onCancel.
        dialog.setOnCancelListener { listener.onCancel() }
        dialog.setContentView(content)
        dialog.show()
        return dialog
    }

    private class CountryAdapter(
        private val countries: List<CCPCountry>,
        private val english: Boolean,
        private val onClick: (CCPCountry) -> Unit
    ) : RecyclerView.Adapter<CountryAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tv_country_name)
            val code: TextView = view.findViewById(R.id.tv_phone_code)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false))

        override fun getItemCount(): Int = countries.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val country = countries[position]
            // The same english flag chose the language the list was loaded in.
            holder.name.text = if (english) country.englishName else country.name
            // For example, a phoneCode of 86 is shown as +86.
            holder.code.text = "+${country.phoneCode}"
            // The click listener is set again on every bind, so a recycled holder picks the
            // country at its new position.
            holder.itemView.setOnClickListener { onClick(country) }
        }
    }
}
