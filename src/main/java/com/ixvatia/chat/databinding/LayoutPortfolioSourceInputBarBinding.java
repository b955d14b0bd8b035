/*
 * Binds layout_portfolio_source_input_bar, whose root LinearLayout is the only view it exposes, so
 * there are no child lookups and no missing-id failure here. Both inflate overloads inflate the
 * layout and pass the root straight to bind.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.chat.R;

/**
 * LayoutPortfolioSourceInputBarBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class LayoutPortfolioSourceInputBarBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;

	// 字段
	@NonNull
	public final LinearLayout inputBarLayout;


	/**
	 * 构造函数
	 */
	public LayoutPortfolioSourceInputBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout inputBarLayout) {
		this.rootView = rootView;
		this.inputBarLayout = inputBarLayout;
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
	public static LayoutPortfolioSourceInputBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_portfolio_source_input_bar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
        return bind(root);
	}

	/**
	 * 简单加载：布局资源将被加载并创建，但不会与父容器关联。
	 */
	@NonNull
	public static LayoutPortfolioSourceInputBarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}


	/*----------------------------- 视图绑定 -----------------------------*/

	/**
	 * 根据视图绑定布局文件
	 */
	@NonNull
	public static LayoutPortfolioSourceInputBarBinding bind(@NonNull View rootView) {
        // Explicit check despite the @NonNull annotation, which is not enforced at run time; a
        // null root fails here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type throws ClassCastException at this cast.
        LinearLayout rootViewBinding = (LinearLayout) rootView;
        // inputBarLayout and rootView are the same object, so changes through either field affect
        // one view.
        LinearLayout inputBarLayout = rootViewBinding;
        return new LayoutPortfolioSourceInputBarBinding(rootViewBinding, inputBarLayout);
	}
}
