/*
 * Exposes the views of popup_all_models_bottom through typed fields: a back frame, a header
 * LinearLayout, a RecyclerView, a NestedScrollView and a title TextView. inflate builds the
 * hierarchy and bind resolves the five children in declaration order, throwing on the first id it
 * cannot find; callers then work only with the returned binding.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * PopupAllModelsBottomBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class PopupAllModelsBottomBinding implements ViewBinding {

	/**
	 * Same object getRoot returns; its type is fixed to ConstraintLayout by the cast in bind.
	 */
	@NonNull
	public final ConstraintLayout rootView;

	// 字段
	@NonNull
	public final FrameLayout btnBack;
	@NonNull
	public final LinearLayout layoutHeader;
	@NonNull
	public final RecyclerView rvModels;
	@NonNull
	public final NestedScrollView scrollContent;
	@NonNull
	public final TextView tvTitle;


	/**
	 * 构造函数
	 */
	public PopupAllModelsBottomBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btnBack, @NonNull LinearLayout layoutHeader, @NonNull RecyclerView rvModels, @NonNull NestedScrollView scrollContent, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.btnBack = btnBack;
		this.layoutHeader = layoutHeader;
		this.rvModels = rvModels;
		this.scrollContent = scrollContent;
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
	public static PopupAllModelsBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated unattached even when attaching is requested, because bind must
		// receive the layout's root rather than parent.
		View root = inflater.inflate(R.layout.popup_all_models_bottom, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static PopupAllModelsBottomBinding inflate(@NonNull LayoutInflater inflater) {
		// Convenience form with no parent and no attaching; the root's layout params are then left
		// to whoever adds it to a container.
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static PopupAllModelsBottomBinding bind(@NonNull View rootView) {
		int id;
		// A labelled block replaces a chain of nested ifs: any missing view breaks out to the
		// throw below, and the block cannot be left any other way because it ends in a return.
		missingId:
		{
			id = R.id.btnBack;
			FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
			if (btnBack == null) break missingId;

			id = R.id.layoutHeader;
			LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
			if (layoutHeader == null) break missingId;

			id = R.id.rvModels;
			RecyclerView rvModels = ViewBindings.findChildViewById(rootView, id);
			if (rvModels == null) break missingId;

			id = R.id.scrollContent;
			NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
			if (scrollContent == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			return new PopupAllModelsBottomBinding((ConstraintLayout) rootView, btnBack, layoutHeader, rvModels, scrollContent, tvTitle);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// Reported as a NullPointerException, so a layout whose ids no longer match these fields
		// fails at bind time rather than at a later field access.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
