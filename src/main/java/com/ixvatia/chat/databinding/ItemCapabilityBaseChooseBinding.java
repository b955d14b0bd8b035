/*
 * Wraps the views of item_capability_base_choose: a LinearLayout root with a title text view and a
 * RecyclerView for its values. inflate builds the tree and bind resolves rvValues then tvTitle,
 * constructing the binding only when both exist. A missing child ends in a NullPointerException
 * naming its id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * A prompt theme group of the capability panel: its title over its values.
 */
public final class ItemCapabilityBaseChooseBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final RecyclerView rvValues;
	@NonNull
	public final TextView tvTitle;

	private ItemCapabilityBaseChooseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvValues, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.rvValues = rvValues;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemCapabilityBaseChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with parent but without attaching lets parent shape the layout parameters;
		// when attachToParent is true the root is then added to parent, which must be non-null.
		View root = inflater.inflate(R.layout.item_capability_base_choose, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemCapabilityBaseChooseBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemCapabilityBaseChooseBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.rvValues;
			RecyclerView rvValues = ViewBindings.findChildViewById(rootView, id);
			if (rvValues == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			return new ItemCapabilityBaseChooseBinding((LinearLayout) rootView, rvValues, tvTitle);
		}
		// getResourceName turns the numeric id left in id into a readable name of the form
		// package:id/entry, e.g. ending in id/tvTitle when only the title is missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
