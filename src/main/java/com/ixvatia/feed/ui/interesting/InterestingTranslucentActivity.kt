package com.ixvatia.feed.ui.interesting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A see-through page that shows an encyclopedia entry's popup over whatever was below it, and
 * closes with the popup.
 */
class InterestingTranslucentActivity : AppCompatActivity() {

    companion object {
        const val KEY_BAIKE_ID = "key_baike_id"

        fun start(context: Context, baikeId: String) {
            val intent = Intent(context, InterestingTranslucentActivity::class.java)
                .putExtra(KEY_BAIKE_ID, baikeId)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baikeId = intent.getStringExtra(KEY_BAIKE_ID)
        if (baikeId.isNullOrEmpty()) {
            finish()
            return
        }
        val popup = BaikeContentPop.openAsync(this, baikeId)
        if (popup == null) {
            finish()
            return
        }
        // The popup is destroyed when it is dismissed; the page goes with it.
        popup.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (!isFinishing) finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
