package com.ixvatia.wanyu.utils

import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.ui.guida.NewUserGuidaActivity

/**
 * Activity 栈管理工具类
 * 用于判断 Activity 在栈中的状态和操作
 */
object ActivityStackHelper {
    
    /**
     * 关闭在 MainActivity 之上的所有 Activity
     * 如果 MainActivity 不存在，则不执行任何操作
     */
    fun finishActivitiesAboveMain() {
        try {
            val activityStack = ActivityUtils.getActivityList()
            // A null or empty activity list returns without doing anything.
            if (activityStack.isNullOrEmpty()) return
            
            // 查找 MainActivity 在栈中的位置
            var mainActivityIndex = -1
            for (i in activityStack.indices) {
                val activity = activityStack[i]
                // The class is compared exactly, so a subclass of WYMainActivity does not count as
                // the main activity.
                if (activity::class.java == WYMainActivity::class.java) {
                    mainActivityIndex = i
                    break
                }
            }
            
            // 如果 MainActivity 不存在，不执行任何操作
            if (mainActivityIndex == -1) return
            
            // 关闭在 MainActivity 之上的所有 Activity（索引小于 mainActivityIndex 的都需要关闭）
            for (i in 0 until mainActivityIndex) {
                // Each finish is guarded on its own, so one failure does not stop the rest from
                // being closed.
                try {
                    val activity = activityStack[i]
                    // Activities that are already finishing or destroyed are skipped, so finish is
                    // not called on them again.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 查找栈中的 MainActivity
     * @return 找到的 MainActivity，不存在时返回 null
     */
    fun findMainActivity(): WYMainActivity? {
        return ActivityUtils.getActivityList()?.find { 
            it::class.java == WYMainActivity::class.java
        } as? WYMainActivity
    }
    
    /**
     * 检查 MainActivity 是否存在
     * @return true 如果 MainActivity 存在，false 否则
     */
    fun isMainActivityRunning(): Boolean {
        return findMainActivity() != null
    }
    
    /**
     * 检查协议页是否在前台显示
     * @return 如果协议页在前台显示返回 true，否则返回 false
     */
    fun isAgreementShowing(): Boolean {
        // Only the top activity is checked. An agreement page lower in the stack gives false.
        return ActivityUtils.getTopActivity() is AgreementActivity
    }
    
    /**
     * 检查新用户引导页是否在前台显示
     * @return 如果新用户引导页在前台显示返回 true，否则返回 false
     */
    fun isNewUserGuideShowing(): Boolean {
        return ActivityUtils.getTopActivity() is NewUserGuidaActivity
    }
}
