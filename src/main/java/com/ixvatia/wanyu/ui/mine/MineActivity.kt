/*
 * Screen registered with DRouter under its uri that hosts MineFragment. initView adds a new
 * fragment, created with its back icon shown, into the flRoot container, and the immersion bar is
 * turned off for this activity.
 */
package com.ixvatia.wanyu.ui.mine

import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.wanyu.databinding.ActivityMinePageBinding

@Router(uri = "wxb://router/mine/mine")
class MineActivity : CommBindActivity<ActivityMinePageBinding>() {


    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {

        supportFragmentManager.beginTransaction()
            .add(com.ixvatia.chat.R.id.flRoot, MineFragment.newInstance(showBackIcon = true)).commit()

    }
}
