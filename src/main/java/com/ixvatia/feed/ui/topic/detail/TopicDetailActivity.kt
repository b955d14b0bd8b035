/*
 * start wraps the caller's bundle under a single key. onCreate builds a bare container with a
 * fixed id and adds the topic fragment with that bundle only on a fresh start.
 */
package com.ixvatia.feed.ui.topic.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** The page of one topic: hosts [TopicDetailFragment] with the arguments it was started with. */
class TopicDetailActivity : AppCompatActivity() {

    companion object {
        private const val KEY_ARGS = "key_topic_args"

        fun start(context: Context, args: Bundle) {
            val intent = Intent(context, TopicDetailActivity::class.java).putExtra(KEY_ARGS, args)
            // A context that is not an Activity can only start an activity in a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fixed id lets the fragment manager put the restored fragment back into the container
        // after recreation.
        val container = FrameLayout(this).apply { id = com.ixvatia.feed.R.id.flRoot }
        setContentView(container)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, TopicDetailFragment.newInstance(intent.getBundleExtra(KEY_ARGS)))
                .commit()
        }
    }
}
