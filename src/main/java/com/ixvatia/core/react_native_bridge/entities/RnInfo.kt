/*
 * Describes one React Native page to load: the component name, the JS bundle path, and the
 * ReactPackage list that registers native modules. The path and the package list both have
 * defaults, and equality and hashing use only the first two fields.
 */
package com.ixvatia.core.react_native_bridge.entities

import com.brentvatne.react.ReactVideoPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.horcrux.svg.SvgPackage
import com.mrousavy.camera.react.CameraPackage
import com.reactnativecommunity.blurview.BlurViewPackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.rnfs.RNFSPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.ixvatia.core.react_native_bridge.ReactNativeBridge
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.YSRNPackage
import com.zmxv.RNSound.RNSoundPackage
import dr.k_2
import h6.d
import hh.t_2
import l00.m_2
import u5.j_2
import com.facebook.react.ReactPackage as g0_2
import zq.g

/**
 * Default arguments are evaluated on every construction. Each instance built without explicit
 * values therefore asks BundleManager for the path at that moment and gets new package objects.
 */
data class RnInfo(
    val componentName: String,
    val jsBundlePath: String? = BundleManager.instance.getBundlePath(ReactNativeBridge.bundleName),
    val packages: List<g0_2> = listOf(
        YSRNPackage(),
        t_2(null),
        g(),
        CameraRollPackage(),
        yq.l_2(),
        po.c_2(),
        FastImageViewPackage(),
        RNFSPackage(),
        gr.b_2(),
        m_2(),
        RNSoundPackage(),
        j_2(),
        bs.e(),
        com.mkuczera.e(),
        d(),
        fr.d(),
        m00.e(),
        es.h(),
        RNScreensPackage(),
        SvgPackage(),
        CameraPackage(),
        ReactVideoPackage(),
        ar.b_2(),
        BlurViewPackage(),
        br.i_2(),
        k_2(),
        o00.e()
    )
) {
    // 相等性只比较 componentName 和 jsBundlePath，不包含 packages
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RnInfo) return false
        return componentName == other.componentName && jsBundlePath == other.jsBundlePath
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares. A null path adds 0, so a name hashing
        // to 7 with no path gives 217.
        return componentName.hashCode() * 31 + (jsBundlePath?.hashCode() ?: 0)
    }
}
