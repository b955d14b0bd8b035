package countrycode

import android.content.Context
import android.graphics.Rect
import android.text.TextPaint

import com.ixvatia.core_third.country_code_picker.data.CCPCountry
import com.ixvatia.core_third.country_code_picker.data.CCPLanguage

import java.io.IOException
import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

internal object CcpUtils {
    /**
     * Transform sp value to real pixel value
     *
     * @param context
     * @param dp to be converted
     * @return converted value in px
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1.5dp at density 3 gives
        // 4.5 + 0.5 = 5px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Extract tags from a given country list
     */
    fun extractTags(countries: List<CCPCountry>): List<String> {
        val tags: MutableList<String> = mutableListOf()
        for (country in countries) {
            // A null tag becomes an empty string, so the result stays one entry per country in the
            // same order.
            tags.add(country.tag?:"")
        }
        return tags
    }

    /**
     * Measure text dimension
     *
     * @param textPaint to use for measure
     * @param text to be measured
     * @return text height (px)
     */
    fun measureTextHeight(textPaint: TextPaint, text: String): Int {
        val bounds = Rect()
        // These are the bounds of the drawn glyphs, so the height depends on the characters in the
        // text.
        textPaint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    /**
     * Transform XML file countries list into memory loaded list.
     *
     * @param context
     * @param language locale
     * @return loaded country list
     */
    fun loadCountries(context: Context, language: CCPLanguage): List<CCPCountry> {
        val countries = mutableListOf<CCPCountry>()
        var inputStream: InputStream? = null
        try {
            var country: CCPCountry?
            val xppf = XmlPullParserFactory.newInstance()
            val xpp = xppf.newPullParser()
            // If no raw resource has that name, getIdentifier returns 0 and openRawResource
            // throws; the catch below then returns an empty list.
            inputStream = context.resources.openRawResource(
                context.resources.getIdentifier(
                    "ccp_" + language.toString().lowercase(), "raw",
                    context.packageName
                )
            )
            xpp.setInput(inputStream, "UTF-8")
            var eventType = xpp.eventType
            // Each country is built when its element closes, and the loop stops at the end of the
            // document.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val name: String? = xpp.name
                if (eventType == XmlPullParser.END_TAG) {
                    if (name != null) {
                        if (name == "country") {
                            country = CCPCountry()
                            // A missing name_code throws here, and only the countries read before
                            // it are returned.
                            country.nameCode = xpp.getAttributeValue(null, "name_code").uppercase()
                            country.phoneCode = xpp.getAttributeValue(null, "phone_code")
                            country.englishName = xpp.getAttributeValue(null, "english_name")
                            country.name = xpp.getAttributeValue(null, "name")
                            country.tag = xpp.getAttributeValue(null, "pinyin_initial")

                            countries.add(country)
                        }
                    }
                }
                eventType = xpp.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return countries
    }

    /**
     * Sort country list
     *
     * @param countries List to sort
     */
    fun sortCountries(countries: MutableList<CCPCountry>) {
        // Sorts in place using CCPCountry's own compareTo.
        countries.sort()
    }

    /**
     * Transform sp value to real pixel value
     *
     * @param context
     * @param sp value to be converted
     * @return converted value in px
     */
    fun spToPx(context: Context, sp: Float): Int {
        // scaledDensity includes the user's font scale, unlike the density used by dpToPx.
        val scale = context.resources.displayMetrics.scaledDensity
        return (sp * scale + 0.5f).toInt()
    }
}
