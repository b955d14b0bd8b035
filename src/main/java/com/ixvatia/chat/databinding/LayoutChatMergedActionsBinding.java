/*
 * Wraps the inflated layout_chat_merged_actions hierarchy in typed view references, so callers
 * reach its two button frames and two image views without their own lookups. Either inflate
 * overload inflates the layout and hands its root to bind, and bind can also be called directly on
 * a view that was already inflated. bind resolves each required child by id in a fixed order and
 * builds the binding only when every one is found; otherwise it throws.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * LayoutChatMergedActionsBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class LayoutChatMergedActionsBinding implements ViewBinding {

	/**
	 * Top view of the inflated layout; the same object is also stored in layoutMergedActions.
	 */
	@NonNull
	public final FrameLayout rootView;

	// 字段
	@NonNull
	public final FrameLayout btnMergedNewChat;
	@NonNull
	public final FrameLayout btnMergedSettings;
	@NonNull
	public final ImageView ivMergedNewChat;
	@NonNull
	public final ImageView ivMergedSettings;
	@NonNull
	public final FrameLayout layoutMergedActions;


	/**
	 * 构造函数
	 */
	public LayoutChatMergedActionsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnMergedNewChat, @NonNull FrameLayout btnMergedSettings, @NonNull ImageView ivMergedNewChat, @NonNull ImageView ivMergedSettings, @NonNull FrameLayout layoutMergedActions) {
		this.rootView = rootView;
		this.btnMergedNewChat = btnMergedNewChat;
		this.btnMergedSettings = btnMergedSettings;
		this.ivMergedNewChat = ivMergedNewChat;
		this.ivMergedSettings = ivMergedSettings;
		this.layoutMergedActions = layoutMergedActions;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}


	/*----------------------------- 加载资源文件 -----------------------------*/
	/**
	 * 加载布局资源文件，使用父视图生成布局参数。
	 * 条件加载：通过 attachToParent 参数决定是否将视图添加到父容器中。
	 */
	@NonNull
	public static LayoutChatMergedActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false still lets parent supply layout params, and the call
		// returns the layout's own root rather than parent, which is what bind needs; attaching is
		// done afterwards by hand.
		View root = inflater.inflate(R.layout.layout_chat_merged_actions, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true, since it is dereferenced
			// here.
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static LayoutChatMergedActionsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static LayoutChatMergedActionsBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.btnMergedNewChat;
			FrameLayout btnMergedNewChat = ViewBindings.findChildViewById(rootView, id);
			if (btnMergedNewChat == null) break missingId;

			id = R.id.btnMergedSettings;
			FrameLayout btnMergedSettings = ViewBindings.findChildViewById(rootView, id);
			if (btnMergedSettings == null) break missingId;

			id = R.id.ivMergedNewChat;
			ImageView ivMergedNewChat = ViewBindings.findChildViewById(rootView, id);
			if (ivMergedNewChat == null) break missingId;

			id = R.id.ivMergedSettings;
			ImageView ivMergedSettings = ViewBindings.findChildViewById(rootView, id);
			if (ivMergedSettings == null) break missingId;

			// Not looked up: findChildViewById searches only below rootView, so the root itself is
			// cast and reused for this field.
			FrameLayout layoutMergedActions = (FrameLayout) rootView;
			return new LayoutChatMergedActionsBinding((FrameLayout) rootView, btnMergedNewChat, btnMergedSettings, ivMergedNewChat, ivMergedSettings, layoutMergedActions);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// id still holds the id of the lookup that failed, so the message names the first missing
		// view.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
