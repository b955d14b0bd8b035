/*
 * Wraps the views of item_model_select_bottom: a ConstraintLayout root with three images, a tag
 * LinearLayout, three text views and an unread dot. Both inflate overloads pass the fresh tree to
 * bind, which resolves the eight children in alphabetical order of their ids and calls the private
 * constructor only when all are found. The first id missing in that order is the one named in the
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * A model of the model sheet: icon, name, label, description, tick and unread dot.
 */
public final class ItemModelSelectBottomBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout rootView;
	@NonNull
	public final ImageView ivChoose;
	@NonNull
	public final ImageView ivIcon;
	@NonNull
	public final ImageView ivTag;
	@NonNull
	public final LinearLayout layoutTag;
	@NonNull
	public final TextView tvContent;
	@NonNull
	public final TextView tvTag;
	@NonNull
	public final TextView tvTitle;
	/**
	 * unreadDot is typed as plain View, so only View methods such as visibility changes are
	 * reachable without a cast.
	 */
	@NonNull
	public final View unreadDot;

	private ItemModelSelectBottomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChoose, @NonNull ImageView ivIcon, @NonNull ImageView ivTag, @NonNull LinearLayout layoutTag, @NonNull TextView tvContent, @NonNull TextView tvTag, @NonNull TextView tvTitle, @NonNull View unreadDot) {
		this.rootView = rootView;
		this.ivChoose = ivChoose;
		this.ivIcon = ivIcon;
		this.ivTag = ivTag;
		this.layoutTag = layoutTag;
		this.tvContent = tvContent;
		this.tvTag = tvTag;
		this.tvTitle = tvTitle;
		this.unreadDot = unreadDot;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemModelSelectBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent is withheld from the inflater and applied through addView, so the value
		// handed to bind is the inflated layout itself rather than parent even when attaching;
		// parent must then be non-null.
		View root = inflater.inflate(R.layout.item_model_select_bottom, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemModelSelectBottomBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemModelSelectBottomBinding bind(@NonNull View rootView) {
		int id;
		// A missing view leaves the block through break with id still set to that view's id; e.g.
		// if only unreadDot is absent, seven lookups succeed and the message names id/unreadDot.
		missingId:
		{
			id = R.id.ivChoose;
			ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
			if (ivChoose == null) break missingId;

			id = R.id.ivIcon;
			ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivIcon == null) break missingId;

			id = R.id.ivTag;
			ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
			if (ivTag == null) break missingId;

			id = R.id.layoutTag;
			LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
			if (layoutTag == null) break missingId;

			id = R.id.tvContent;
			TextView tvContent = ViewBindings.findChildViewById(rootView, id);
			if (tvContent == null) break missingId;

			id = R.id.tvTag;
			TextView tvTag = ViewBindings.findChildViewById(rootView, id);
			if (tvTag == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			id = R.id.unreadDot;
			View unreadDot = ViewBindings.findChildViewById(rootView, id);
			if (unreadDot == null) break missingId;

			// The root must be a ConstraintLayout; another root type throws ClassCastException.
			return new ItemModelSelectBottomBinding((ConstraintLayout) rootView, ivChoose, ivIcon, ivTag, layoutTag, tvContent, tvTag, tvTitle, unreadDot);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
