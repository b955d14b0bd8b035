/*
 * Wraps the views of item_capability_image_choose: a FrameLayout root with a picture, a title, a
 * choice icon, a choice view and an unread dot. The inflate overloads feed bind, which resolves
 * five children in declaration order and only then calls the private constructor. The first child
 * missing in that order is named in the NullPointerException thrown after the block.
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
 * A theme value shown by its picture.
 */
public final class ItemCapabilityImageChooseBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootView;
	@NonNull
	public final ImageView image;
	@NonNull
	public final ImageView ivChoose;
	@NonNull
	public final TextView title;
	/**
	 * unreadDot and vChoose are typed as plain View, so only View methods are reachable on them
	 * without a cast.
	 */
	@NonNull
	public final View unreadDot;
	@NonNull
	public final View vChoose;

	private ItemCapabilityImageChooseBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ImageView ivChoose, @NonNull TextView title, @NonNull View unreadDot, @NonNull View vChoose) {
		this.rootView = rootView;
		this.image = image;
		this.ivChoose = ivChoose;
		this.title = title;
		this.unreadDot = unreadDot;
		this.vChoose = vChoose;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemCapabilityImageChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_capability_image_choose, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemCapabilityImageChooseBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemCapabilityImageChooseBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.image;
			ImageView image = ViewBindings.findChildViewById(rootView, id);
			if (image == null) break missingId;

			id = R.id.ivChoose;
			ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
			if (ivChoose == null) break missingId;

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) break missingId;

			// The lookups for unreadDot and vChoose take View as the target type, so any widget
			// class under those ids satisfies them; only absence breaks out.
			id = R.id.unreadDot;
			View unreadDot = ViewBindings.findChildViewById(rootView, id);
			if (unreadDot == null) break missingId;

			id = R.id.vChoose;
			View vChoose = ViewBindings.findChildViewById(rootView, id);
			if (vChoose == null) break missingId;

			// Reached only when all five lookups succeeded; the root must be a FrameLayout or the
			// cast throws.
			return new ItemCapabilityImageChooseBinding((FrameLayout) rootView, image, ivChoose, title, unreadDot, vChoose);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
