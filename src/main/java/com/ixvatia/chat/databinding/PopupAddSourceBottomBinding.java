/*
 * Holds typed references to the views of the popup_add_source_bottom layout: a ConstraintLayout
 * root with a close frame, two LinearLayouts, three RecyclerViews, a scroll container and several
 * text views. The inflate overloads inflate the layout, optionally attach it, and defer to bind,
 * which is where every reference is resolved. bind checks all eleven children in one labelled
 * block; a null from any lookup exits the block at once and turns into a NullPointerException
 * naming that id, so bind never builds a binding with a null field.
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
 * PopupAddSourceBottomBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class PopupAddSourceBottomBinding implements ViewBinding {

	/**
	 * Root of the layout; getRoot returns it, and bind obtains it by casting the view it was
	 * given.
	 */
	@NonNull
	public final ConstraintLayout rootView;

	// 字段
	@NonNull
	public final TextView btnAddLibrary;
	@NonNull
	public final FrameLayout btnClose;
	@NonNull
	public final LinearLayout layoutAddLibrary;
	@NonNull
	public final LinearLayout layoutHeader;
	@NonNull
	public final RecyclerView rvLibrary;
	@NonNull
	public final RecyclerView rvMediaActions;
	@NonNull
	public final RecyclerView rvToggles;
	@NonNull
	public final NestedScrollView scrollContent;
	@NonNull
	public final TextView tvLibraryEmpty;
	@NonNull
	public final TextView tvLibraryTitle;
	@NonNull
	public final TextView tvTitle;


	/**
	 * 构造函数
	 */
	public PopupAddSourceBottomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAddLibrary, @NonNull FrameLayout btnClose, @NonNull LinearLayout layoutAddLibrary, @NonNull LinearLayout layoutHeader, @NonNull RecyclerView rvLibrary, @NonNull RecyclerView rvMediaActions, @NonNull RecyclerView rvToggles, @NonNull NestedScrollView scrollContent, @NonNull TextView tvLibraryEmpty, @NonNull TextView tvLibraryTitle, @NonNull TextView tvTitle) {
		// Only stores references; the @NonNull annotations are not checked here, so the non-null
		// guarantee comes from bind.
		this.rootView = rootView;
		this.btnAddLibrary = btnAddLibrary;
		this.btnClose = btnClose;
		this.layoutAddLibrary = layoutAddLibrary;
		this.layoutHeader = layoutHeader;
		this.rvLibrary = rvLibrary;
		this.rvMediaActions = rvMediaActions;
		this.rvToggles = rvToggles;
		this.scrollContent = scrollContent;
		this.tvLibraryEmpty = tvLibraryEmpty;
		this.tvLibraryTitle = tvLibraryTitle;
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
	public static PopupAddSourceBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attach is false so that inflate returns the layout's root, not parent; parent still
		// provides layout params for it.
		View root = inflater.inflate(R.layout.popup_add_source_bottom, parent, false);
		if (attachToParent) {
			// Requires a non-null parent when attachToParent is true.
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static PopupAddSourceBottomBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates without a parent, so the root gets no layout params from a container and stays
		// detached.
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static PopupAddSourceBottomBinding bind(@NonNull View rootView) {
		int id;
		// Each step first writes the id it is about to look up, so after a break id identifies the
		// failed lookup. findChildViewById returns null both when the id is absent and when
		// rootView is not a ViewGroup.
		missingId:
		{
			id = R.id.btnAddLibrary;
			TextView btnAddLibrary = ViewBindings.findChildViewById(rootView, id);
			if (btnAddLibrary == null) break missingId;

			id = R.id.btnClose;
			FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
			if (btnClose == null) break missingId;

			id = R.id.layoutAddLibrary;
			LinearLayout layoutAddLibrary = ViewBindings.findChildViewById(rootView, id);
			if (layoutAddLibrary == null) break missingId;

			id = R.id.layoutHeader;
			LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
			if (layoutHeader == null) break missingId;

			id = R.id.rvLibrary;
			RecyclerView rvLibrary = ViewBindings.findChildViewById(rootView, id);
			if (rvLibrary == null) break missingId;

			id = R.id.rvMediaActions;
			RecyclerView rvMediaActions = ViewBindings.findChildViewById(rootView, id);
			if (rvMediaActions == null) break missingId;

			id = R.id.rvToggles;
			RecyclerView rvToggles = ViewBindings.findChildViewById(rootView, id);
			if (rvToggles == null) break missingId;

			id = R.id.scrollContent;
			NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
			if (scrollContent == null) break missingId;

			id = R.id.tvLibraryEmpty;
			TextView tvLibraryEmpty = ViewBindings.findChildViewById(rootView, id);
			if (tvLibraryEmpty == null) break missingId;

			id = R.id.tvLibraryTitle;
			TextView tvLibraryTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvLibraryTitle == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			// The root cast requires the inflated top view to be a ConstraintLayout; any other
			// type throws ClassCastException.
			return new PopupAddSourceBottomBinding((ConstraintLayout) rootView, btnAddLibrary, btnClose, layoutAddLibrary, layoutHeader, rvLibrary, rvMediaActions, rvToggles, scrollContent, tvLibraryEmpty, tvLibraryTitle, tvTitle);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// Example: if btnAddLibrary and btnClose are found but layoutAddLibrary is not, id equals
		// R.id.layoutAddLibrary and the message ends with its full resource name in
		// package:id/layoutAddLibrary form.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
