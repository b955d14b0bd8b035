/*
 * Gives typed access to the eleven views of popup_model_select_bottom below its ConstraintLayout
 * root, among them a SwitchCompat, a RecyclerView, a NestedScrollView, two nested
 * ConstraintLayouts and several TextViews. Either inflate overload inflates the layout and hands
 * the root to bind, which is the step that fills the final fields through the constructor. bind
 * looks the views up in field-name order and stops at the first missing one with a
 * NullPointerException naming it.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * PopupModelSelectBottomBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class PopupModelSelectBottomBinding implements ViewBinding {

	/**
	 * Root ConstraintLayout, distinct from the two ConstraintLayout fields that bind finds beneath
	 * it.
	 */
	@NonNull
	public final ConstraintLayout rootView;

	// 字段
	@NonNull
	public final FrameLayout btnClose;
	@NonNull
	public final ImageView ivDeepThinkIcon;
	/**
	 * Nested ConstraintLayout; like layoutMoreModels, it is found by id below the root, so it is
	 * never the root itself.
	 */
	@NonNull
	public final ConstraintLayout layoutDeepThink;
	@NonNull
	public final LinearLayout layoutHeader;
	@NonNull
	public final ConstraintLayout layoutMoreModels;
	@NonNull
	public final RecyclerView rvModels;
	@NonNull
	public final NestedScrollView scrollContent;
	/**
	 * The lookup result is assigned to SwitchCompat, so a view of another type under this id
	 * throws ClassCastException in bind.
	 */
	@NonNull
	public final SwitchCompat switchDeepThink;
	@NonNull
	public final TextView tvDeepThinkTitle;
	@NonNull
	public final TextView tvMoreModels;
	@NonNull
	public final TextView tvTitle;


	/**
	 * 构造函数
	 */
	public PopupModelSelectBottomBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btnClose, @NonNull ImageView ivDeepThinkIcon, @NonNull ConstraintLayout layoutDeepThink, @NonNull LinearLayout layoutHeader, @NonNull ConstraintLayout layoutMoreModels, @NonNull RecyclerView rvModels, @NonNull NestedScrollView scrollContent, @NonNull SwitchCompat switchDeepThink, @NonNull TextView tvDeepThinkTitle, @NonNull TextView tvMoreModels, @NonNull TextView tvTitle) {
		// Plain assignment with no checks; a binding created here directly skips the lookups that
		// bind performs.
		this.rootView = rootView;
		this.btnClose = btnClose;
		this.ivDeepThinkIcon = ivDeepThinkIcon;
		this.layoutDeepThink = layoutDeepThink;
		this.layoutHeader = layoutHeader;
		this.layoutMoreModels = layoutMoreModels;
		this.rvModels = rvModels;
		this.scrollContent = scrollContent;
		this.switchDeepThink = switchDeepThink;
		this.tvDeepThinkTitle = tvDeepThinkTitle;
		this.tvMoreModels = tvMoreModels;
		this.tvTitle = tvTitle;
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
	public static PopupModelSelectBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated unattached so the returned view is the layout's root; parent, when given, only
		// supplies layout params at this point.
		View root = inflater.inflate(R.layout.popup_model_select_bottom, parent, false);
		if (attachToParent) {
			// Needs a non-null parent when attachToParent is true.
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static PopupModelSelectBottomBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static PopupModelSelectBottomBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run in field-name order and each one writes id before searching, so a break
		// leaves id on the view that was not found.
		missingId:
		{
			id = R.id.btnClose;
			FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
			if (btnClose == null) break missingId;

			id = R.id.ivDeepThinkIcon;
			ImageView ivDeepThinkIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivDeepThinkIcon == null) break missingId;

			id = R.id.layoutDeepThink;
			ConstraintLayout layoutDeepThink = ViewBindings.findChildViewById(rootView, id);
			if (layoutDeepThink == null) break missingId;

			id = R.id.layoutHeader;
			LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
			if (layoutHeader == null) break missingId;

			id = R.id.layoutMoreModels;
			ConstraintLayout layoutMoreModels = ViewBindings.findChildViewById(rootView, id);
			if (layoutMoreModels == null) break missingId;

			id = R.id.rvModels;
			RecyclerView rvModels = ViewBindings.findChildViewById(rootView, id);
			if (rvModels == null) break missingId;

			id = R.id.scrollContent;
			NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
			if (scrollContent == null) break missingId;

			// Example: with every earlier view present but no switchDeepThink, the break here
			// leaves id at R.id.switchDeepThink and the later title and text lookups never run.
			id = R.id.switchDeepThink;
			SwitchCompat switchDeepThink = ViewBindings.findChildViewById(rootView, id);
			if (switchDeepThink == null) break missingId;

			id = R.id.tvDeepThinkTitle;
			TextView tvDeepThinkTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvDeepThinkTitle == null) break missingId;

			id = R.id.tvMoreModels;
			TextView tvMoreModels = ViewBindings.findChildViewById(rootView, id);
			if (tvMoreModels == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			// Reached only when all eleven lookups have succeeded; the root cast throws
			// ClassCastException if the inflated top view is not a ConstraintLayout.
			return new PopupModelSelectBottomBinding((ConstraintLayout) rootView, btnClose, ivDeepThinkIcon, layoutDeepThink, layoutHeader, layoutMoreModels, rvModels, scrollContent, switchDeepThink, tvDeepThinkTitle, tvMoreModels, tvTitle);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
