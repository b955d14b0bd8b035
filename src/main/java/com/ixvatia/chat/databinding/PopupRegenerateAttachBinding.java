/*
 * Binds popup_regenerate_attach, a LinearLayout root holding a RecyclerView and two ViewStub
 * placeholders. inflate passes the root to bind, which reuses the root as contentLayout and looks
 * up the other three views, throwing with the id of the first one missing. The stub fields keep
 * references to the ViewStub objects themselves, not to whatever they later inflate.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * PopupRegenerateAttachBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class PopupRegenerateAttachBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;

	// 字段
	@NonNull
	public final LinearLayout contentLayout;
	/**
	 * A ViewStub removes itself from the hierarchy once inflated, so this reference then points at
	 * a detached stub, and the inflated view has to be taken from the stub's inflate return value.
	 */
	@NonNull
	public final ViewStub retryModelStub;
	@NonNull
	public final RecyclerView rvModel;
	@NonNull
	public final ViewStub searchModelStub;


	/**
	 * 构造函数
	 */
	public PopupRegenerateAttachBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull ViewStub retryModelStub, @NonNull RecyclerView rvModel, @NonNull ViewStub searchModelStub) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.retryModelStub = retryModelStub;
		this.rvModel = rvModel;
		this.searchModelStub = searchModelStub;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}


	/*----------------------------- 加载资源文件 -----------------------------*/
	/**
	 * 加载布局资源文件，使用父视图生成布局参数。
	 * 条件加载：通过 attachToParent 参数决定是否将视图添加到父容器中。
	 */
	@NonNull
	public static PopupRegenerateAttachBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.popup_regenerate_attach, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static PopupRegenerateAttachBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static PopupRegenerateAttachBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// The root cast comes first and needs no id check; it throws ClassCastException if the
			// root is not a LinearLayout.
			LinearLayout contentLayout = (LinearLayout) rootView;

			// Field and id names differ here: retryModelStub is found under R.id.retryModel and
			// searchModelStub under R.id.searchModel, so renaming one does not rename the other.
			id = R.id.retryModel;
			ViewStub retryModelStub = ViewBindings.findChildViewById(rootView, id);
			if (retryModelStub == null) break missingId;

			id = R.id.rvModel;
			RecyclerView rvModel = ViewBindings.findChildViewById(rootView, id);
			if (rvModel == null) break missingId;

			id = R.id.searchModel;
			ViewStub searchModelStub = ViewBindings.findChildViewById(rootView, id);
			if (searchModelStub == null) break missingId;

			return new PopupRegenerateAttachBinding((LinearLayout) rootView, contentLayout, retryModelStub, rvModel, searchModelStub);
		}

		// 抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// getResourceName turns the integer id back into its resource name, so a missing
		// retryModel stub is reported by that name, not by the field name.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
