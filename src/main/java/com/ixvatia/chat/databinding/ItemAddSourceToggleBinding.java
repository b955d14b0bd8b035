/*
 * Binds one toggle row, which has an icon, a switch and a title inside a LinearLayout root.
 * inflate creates the row and passes it to bind. bind checks ivIcon, switchToggle and tvTitle in
 * that order and stops at the first one that is absent.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * A switch that goes with the question.
 */
public final class ItemAddSourceToggleBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final ImageView ivIcon;
	/**
	 * The switch is typed as SwitchCompat, so the view under this id must be a SwitchCompat or a
	 * subclass of it.
	 */
	@NonNull
	public final SwitchCompat switchToggle;
	@NonNull
	public final TextView tvTitle;

	private ItemAddSourceToggleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull SwitchCompat switchToggle, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.ivIcon = ivIcon;
		this.switchToggle = switchToggle;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemAddSourceToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_add_source_toggle, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemAddSourceToggleBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemAddSourceToggleBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.ivIcon;
			ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivIcon == null) break missingId;

			// A view that carries this id but is not a SwitchCompat throws a ClassCastException at
			// this assignment, not the missing-view exception below.
			id = R.id.switchToggle;
			SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
			if (switchToggle == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			// This line is reached after all three lookups succeed, and the root cast needs a
			// LinearLayout.
			return new ItemAddSourceToggleBinding((LinearLayout) rootView, ivIcon, switchToggle, tvTitle);
		}
		// id holds the first view that was not found, and its resource name completes the
		// NullPointerException message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
