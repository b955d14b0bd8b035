/*
 * Binds popup_choose_capability_attach, a ConstraintLayout root that holds an ExposureRBlurView
 * and a RecyclerView. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the two children, reuses the root itself as contentLayout, and throws with the missing
 * id if either lookup returns null.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.chat.widget.ExposureRBlurView;

/**
 * PopupChooseCapabilityAttachBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class PopupChooseCapabilityAttachBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout rootView;

	// 字段
	@NonNull
	public final ExposureRBlurView blurView;
	/**
	 * Same object as rootView; bind assigns it by casting the root, not by lookup.
	 */
	@NonNull
	public final ConstraintLayout contentLayout;
	@NonNull
	public final RecyclerView rvCapability;


	/**
	 * 构造函数
	 */
	public PopupChooseCapabilityAttachBinding(@NonNull ConstraintLayout rootView, @NonNull ExposureRBlurView blurView, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView rvCapability) {
		this.rootView = rootView;
		this.blurView = blurView;
		this.contentLayout = contentLayout;
		this.rvCapability = rvCapability;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}


	/*----------------------------- 加载资源文件 -----------------------------*/
	/**
	 * 加载布局资源文件，使用父视图生成布局参数。
	 * 条件加载：通过 attachToParent 参数决定是否将视图添加到父容器中。
	 */
	@NonNull
	public static PopupChooseCapabilityAttachBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.popup_choose_capability_attach, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static PopupChooseCapabilityAttachBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static PopupChooseCapabilityAttachBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// blurView is resolved first, so if both children are missing the message names
			// blurView.
			id = R.id.blurView;
			ExposureRBlurView blurView = ViewBindings.findChildViewById(rootView, id);
			if (blurView == null) break missingId;

			// findChildViewById searches only beneath rootView, so the root is taken directly;
			// this step cannot trigger the missing-id exit.
			ConstraintLayout contentLayout = (ConstraintLayout) rootView;

			id = R.id.rvCapability;
			RecyclerView rvCapability = ViewBindings.findChildViewById(rootView, id);
			if (rvCapability == null) break missingId;

			return new PopupChooseCapabilityAttachBinding((ConstraintLayout) rootView, blurView, contentLayout, rvCapability);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// The message is the fixed prefix plus getResourceName(id); for example, it ends in
		// id/rvCapability when only the RecyclerView is absent.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
