/*
 * Wraps the views of item_capability_text_group: a FrameLayout root with an arrow image, a text
 * view and an unread dot. Both inflate overloads hand the new tree to bind, which resolves the
 * three children by id and only then constructs the binding. A missing child stops bind with a
 * NullPointerException naming that child's id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * A theme value that opens its sub-options, or an ability.
 */
public final class ItemCapabilityTextGroupBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootView;
	@NonNull
	public final ImageView ivArrow;
	@NonNull
	public final TextView tvText;
	@NonNull
	public final View unreadDot;

	private ItemCapabilityTextGroupBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivArrow, @NonNull TextView tvText, @NonNull View unreadDot) {
		this.rootView = rootView;
		this.ivArrow = ivArrow;
		this.tvText = tvText;
		this.unreadDot = unreadDot;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemCapabilityTextGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_capability_text_group, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemCapabilityTextGroupBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes a null parent and false, so the root is inflated standalone without
		// parent-derived layout parameters and is not added to any container here.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemCapabilityTextGroupBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// ivArrow is looked up first, so it is the one reported when it and later children are
			// all absent.
			id = R.id.ivArrow;
			ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
			if (ivArrow == null) break missingId;

			id = R.id.tvText;
			TextView tvText = ViewBindings.findChildViewById(rootView, id);
			if (tvText == null) break missingId;

			id = R.id.unreadDot;
			View unreadDot = ViewBindings.findChildViewById(rootView, id);
			if (unreadDot == null) break missingId;

			// All three views were found; the cast requires the inflated root to be a FrameLayout.
			return new ItemCapabilityTextGroupBinding((FrameLayout) rootView, ivArrow, tvText, unreadDot);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
