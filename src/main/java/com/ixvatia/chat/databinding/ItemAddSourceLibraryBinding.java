/*
 * Binds one library document row, which has a checkbox icon, a file icon, a date and a name inside
 * a LinearLayout root. Both inflate methods pass the inflated view to bind. bind looks up the four
 * children in order and builds the binding only if every one is present.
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
 * A document of the library.
 */
public final class ItemAddSourceLibraryBinding implements ViewBinding {

	/**
	 * The root is also exposed as a public field, alongside getRoot.
	 */
	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final ImageView ivCheckbox;
	@NonNull
	public final ImageView ivFileIcon;
	@NonNull
	public final TextView tvFileDate;
	@NonNull
	public final TextView tvFileName;

	private ItemAddSourceLibraryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheckbox, @NonNull ImageView ivFileIcon, @NonNull TextView tvFileDate, @NonNull TextView tvFileName) {
		this.rootView = rootView;
		this.ivCheckbox = ivCheckbox;
		this.ivFileIcon = ivFileIcon;
		this.tvFileDate = tvFileDate;
		this.tvFileName = tvFileName;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * parent supplies layout params only, and the row is added to parent only when attachToParent
	 * is true, which needs a non-null parent.
	 */
	@NonNull
	public static ItemAddSourceLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_add_source_library, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemAddSourceLibraryBinding inflate(@NonNull LayoutInflater inflater) {
		// This form has no parent, so the inflated root carries no parent-derived layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemAddSourceLibraryBinding bind(@NonNull View rootView) {
		int id;
		// A failed lookup breaks out of this block with id naming the missing view, which the
		// throw below reports.
		missingId:
		{
			id = R.id.ivCheckbox;
			ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
			if (ivCheckbox == null) break missingId;

			id = R.id.ivFileIcon;
			ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivFileIcon == null) break missingId;

			id = R.id.tvFileDate;
			TextView tvFileDate = ViewBindings.findChildViewById(rootView, id);
			if (tvFileDate == null) break missingId;

			id = R.id.tvFileName;
			TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
			if (tvFileName == null) break missingId;

			// This line is reached only when all four children are found, and then the root must
			// be a LinearLayout for the cast.
			return new ItemAddSourceLibraryBinding((LinearLayout) rootView, ivCheckbox, ivFileIcon, tvFileDate, tvFileName);
		}
		// For example, a row layout without tvFileName passes the first three checks and fails
		// here with tvFileName's resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
