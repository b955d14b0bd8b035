/*
 * Holds typed references to the view_coins_tip_popup layout: a FrameLayout root containing an
 * arrow image, a content LinearLayout, a plain touch overlay View and a tip TextView. The inflate
 * overloads create the root detached, attach it to the parent first when asked, and pass it to
 * bind. bind resolves the four children in order and builds the binding only after all are
 * present; otherwise it reports the first missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * The coin tip bubble.
 */
public final class ViewCoinsTipPopupBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootView;
	@NonNull
	public final ImageView ivArrow;
	@NonNull
	public final LinearLayout llContent;
	/**
	 * Typed as plain View, so whatever view class carries this id in the layout binds here without
	 * a cast.
	 */
	@NonNull
	public final View touchOverlay;
	@NonNull
	public final TextView tvTip;

	private ViewCoinsTipPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivArrow, @NonNull LinearLayout llContent, @NonNull View touchOverlay, @NonNull TextView tvTip) {
		this.rootView = rootView;
		this.ivArrow = ivArrow;
		this.llContent = llContent;
		this.touchOverlay = touchOverlay;
		this.tvTip = tvTip;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewCoinsTipPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.view_coins_tip_popup, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewCoinsTipPopupBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewCoinsTipPopupBinding bind(@NonNull View rootView) {
		int id;
		// Each id assignment precedes its lookup, so when a break leaves the block, id names
		// exactly the view not found. For example, a layout lacking touchOverlay reports that id
		// even though ivArrow and llContent were found.
		missingId:
		{
			id = R.id.ivArrow;
			ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
			if (ivArrow == null) break missingId;

			id = R.id.llContent;
			LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
			if (llContent == null) break missingId;

			id = R.id.touchOverlay;
			View touchOverlay = ViewBindings.findChildViewById(rootView, id);
			if (touchOverlay == null) break missingId;

			id = R.id.tvTip;
			TextView tvTip = ViewBindings.findChildViewById(rootView, id);
			if (tvTip == null) break missingId;

			// The root is cast to FrameLayout without a check, matching the type getRoot declares.
			return new ViewCoinsTipPopupBinding((FrameLayout) rootView, ivArrow, llContent, touchOverlay, tvTip);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
