package com.ixvatia.chat.ui.chat.v1

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.AnswerStatus
import com.ixvatia.chat.data.chat.ChatState
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.feed.TestLogin
import com.ixvatia.imageselector.ImagePickTest
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.ui.AlbumActivity
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.tencent.mmkv.MMKV
import io.noties.markwon.core.spans.BlockQuoteSpan
import network.NetworkManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Job 4 on the chat screen: a question typed into the chat home streams from the backend stand-in
 * into its answer, shown rendered as markdown; a second question follows in the same conversation;
 * an empty question is not sent. Job 9: a picture attached there is uploaded and goes with the question.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class ChatFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun ChatFragment.ask(query: String): AnswerData {
        val root = requireView()
        root.findViewById<EditText>(R.id.chatInputEdit).setText(query)
        root.findViewById<TextView>(R.id.chatSendBtn).performClick()
        val answer = viewModel.chatDataList.last() as AnswerData
        idleUntil { answer.curChatItem().answerStatus == AnswerStatus.end && currentConversationId() != null }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    private fun shownText(fragment: ChatFragment, position: Int): CharSequence {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.botChatRv)
        // measured to its full height, so every entry is laid out
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val view = rv.findViewHolderForAdapterPosition(position)!!.itemView
        return if (view is AItemMdRV) SpannableStringBuilder().also { texts(view, it) } else (view as TextView).text
    }

    /** The texts an answer's rows show, in order. */
    private fun texts(view: View, out: SpannableStringBuilder) {
        if (view is TextView) out.append(view.text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private lateinit var activity: AppCompatActivity

    /** The chat home of bot 1001 for a newly signed-in user. */
    private fun openChat(): ChatFragment {
        NetworkManager.setupHttpClient(RuntimeEnvironment.getApplication(), false, ApiConfig.currentConfig(), listOf(
            okhttp3.Interceptor { chain ->
                val token = LoginManager.getUserInfo()?.token.orEmpty()
                chain.proceed(chain.request().newBuilder().header("x-ixvatia-authorization", "Bearer $token").build())
            }
        ))
        TestLogin.loginAsNewUser()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val args = Bundle().apply { putParcelable("chat_argument", ChatPageArguments(BotItem(id = "1001"))) }
        val fragment = ChatFragment.newInstance(args)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun aQuestionTypedOnTheChatScreenStreamsIntoARenderedAnswer() {
        val fragment = openChat()

        val first = fragment.ask("how tall is the tower")

        assertTrue(first.curChatItem().contents!!.contains("> how tall is the tower"))
        assertEquals("how tall is the tower", shownText(fragment, 0).toString())
        val shown = shownText(fragment, 1)
        // the quote is rendered: its marker is gone, a quote span holds the text
        assertTrue(shown.toString(), shown.toString().contains("how tall is the tower"))
        assertFalse(shown.toString(), shown.toString().contains("> how tall"))
        assertTrue((shown as Spanned).getSpans(0, shown.length, BlockQuoteSpan::class.java).isNotEmpty())
        val conversationId = fragment.currentConversationId()
        assertEquals(first.curChatItem().conversationId, conversationId)

        val second = fragment.ask("and how old is it")

        assertEquals(conversationId, second.curChatItem().conversationId)
        assertTrue(shownText(fragment, 3).toString().contains("and how old is it"))
        assertEquals(4, fragment.viewModel.chatDataList.size)
    }

    @Test
    fun anEmptyQuestionIsNotSent() {
        val fragment = openChat()
        val root = fragment.requireView()

        root.findViewById<EditText>(R.id.chatInputEdit).setText("   ")
        root.findViewById<TextView>(R.id.chatSendBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, fragment.viewModel.chatDataList.size)
        assertEquals(null, fragment.currentConversationId())
    }

    @Test
    fun aPictureAttachedOnTheChatScreenIsUploadedAndGoesWithTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        MmkvDefaultStore.getInstance().init()
        Robolectric.setupContentProvider(ImagePickTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*(ImageSelector.requiredPermissions + android.Manifest.permission.CAMERA))
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11L), png.inputStream())
        val fragment = openChat()

        // the image ability's panel opens the album; the newest picture is picked
        fragment.openAbilityFragment(Ability("imageUpload", "Image", null, description = null, abilityType = AbilityType.IMAGE,
            defaultSelected = false, needLogin = false, needBindPhone = false, subAbilityList = null, extraInfo = null))
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val grid = album.get().findViewById<RecyclerView>(com.ixvatia.common.R.id.imageSelectorMedia)
        idleUntil { (grid.adapter?.itemCount ?: 0) == 3 }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        album.get().findViewById<TextView>(R.id.tvImageSelectDone).performClick()

        // compressed, pre-signed, put and parsed; then the question can go, with it
        idleUntil { fragment.abilityFragment?.uploadedFiles?.size == 1 }
        // the panel's list scrolls to the new picture 50 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals(ChatState.normalKeyboard, fragment.chatState)
        val answer = fragment.ask("what is in this picture")

        assertTrue(answer.curChatItem().contents, answer.curChatItem().contents!!.contains("Attached **"))
        assertEquals(1, (fragment.viewModel.chatDataList[0] as QuestionData).curChatItem().mediaInfos?.size)
        assertEquals(null, fragment.abilityFragment)
    }
}
