/*
 * A Robolectric test that the AbTestProvider service got from DRouter answers lookups and, when
 * caching is asked for, keeps a key's first answer.
 */
package abtest

import app.config.AbTestProvider
import com.didi.drouter.api.DRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbTestTest {

    @Test
    fun abValueComesFromTheServiceAndIsCachedUnderItsKey() {
        val provider = DRouter.build(AbTestProvider::class.java).getService()!!

        assertEquals("classic", provider.getAbTestValue("chatInputStyle", "classic", true))
        // a cached lookup under the same key keeps the first value
        assertEquals("classic", provider.getAbTestValue("chatInputStyle", "other", true))
        // With caching off, the stored "classic" is not used, and this call returns its own
        // default.
        assertEquals("other", provider.getAbTestValue("chatInputStyle", "other", false))
    }
}
