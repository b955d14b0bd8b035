/*
 * Wraps the views of item_choose_capability_attach_popup: a LinearLayout root with a choice image
 * and a text view. bind finds ivChoose and then tvContent and passes them with the root to the
 * constructor; both inflate overloads end in bind. A missing child makes bind throw a
 * NullPointerException naming its id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * ItemChooseCapabilityAttachPopupBinding 视图绑定类：布局 -> 视图绑定类
 */
public final class ItemChooseCapabilityAttachPopupBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;

	// 字段
	@NonNull
	public final ImageView ivChoose;
	@NonNull
	public final TextView tvContent;

	/**
	 * 构造函数
	 */
	public ItemChooseCapabilityAttachPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChoose, @NonNull TextView tvContent) {
		// Takes the views as given without any lookup, so a caller building the binding directly
		// skips the id checks that bind performs.
		this.rootView = rootView;
		this.ivChoose = ivChoose;
		this.tvContent = tvContent;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemChooseCapabilityAttachPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The root is inflated unattached; addView runs only when attachToParent is true and then
		// needs a non-null parent.
		View root = inflater.inflate(R.layout.item_choose_capability_attach_popup, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemChooseCapabilityAttachPopupBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemChooseCapabilityAttachPopupBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.ivChoose;
			ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
			if (ivChoose == null) break missingId;

			id = R.id.tvContent;
			TextView tvContent = ViewBindings.findChildViewById(rootView, id);
			if (tvContent == null) break missingId;

			// The root must be a LinearLayout for the cast to succeed.
			return new ItemChooseCapabilityAttachPopupBinding((LinearLayout) rootView, ivChoose, tvContent);
		}

		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
