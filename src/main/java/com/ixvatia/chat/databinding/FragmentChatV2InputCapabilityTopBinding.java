/*
 * Binds the capability panel layout shown above the chat input. Both inflate methods end in bind.
 * bind looks up the close icon, the capability icon, the capability list, the rvGroup frame and
 * the name text in that order. It wraps them with the LinearLayout root only once all five are
 * found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * The capability panel over the chat input: the capability's icon, name and close button, and its theme groups.
 */
public final class FragmentChatV2InputCapabilityTopBinding implements ViewBinding {

	/**
	 * Unlike in the other bindings here, the root is also a public field, so callers can reach it
	 * either through this field or through getRoot.
	 */
	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final ImageView ivClose;
	@NonNull
	public final ImageView ivIcon;
	@NonNull
	public final RecyclerView rvCapability;
	/**
	 * This view is bound as a FrameLayout, so the view under this id in the layout must be a
	 * FrameLayout or one of its subclasses for bind to succeed.
	 */
	@NonNull
	public final FrameLayout rvGroup;
	@NonNull
	public final TextView tvName;

	private FragmentChatV2InputCapabilityTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull RecyclerView rvCapability, @NonNull FrameLayout rvGroup, @NonNull TextView tvName) {
		this.rootView = rootView;
		this.ivClose = ivClose;
		this.ivIcon = ivIcon;
		this.rvCapability = rvCapability;
		this.rvGroup = rvGroup;
		this.tvName = tvName;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Passing parent with false gives the root layout params from parent without attaching it; the
	 * root is attached by hand below only when asked.
	 */
	@NonNull
	public static FragmentChatV2InputCapabilityTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_chat_v2_input_capability_top, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentChatV2InputCapabilityTopBinding inflate(@NonNull LayoutInflater inflater) {
		// The short form inflates with no parent, so the root gets no layout params from a
		// container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentChatV2InputCapabilityTopBinding bind(@NonNull View rootView) {
		int id;
		// Each null check breaks out of this labeled block, leaving id set to the view that could
		// not be found.
		missingId:
		{
			id = R.id.ivClose;
			ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
			if (ivClose == null) break missingId;

			id = R.id.ivIcon;
			ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
			if (ivIcon == null) break missingId;

			id = R.id.rvCapability;
			RecyclerView rvCapability = ViewBindings.findChildViewById(rootView, id);
			if (rvCapability == null) break missingId;

			id = R.id.rvGroup;
			FrameLayout rvGroup = ViewBindings.findChildViewById(rootView, id);
			if (rvGroup == null) break missingId;

			id = R.id.tvName;
			TextView tvName = ViewBindings.findChildViewById(rootView, id);
			if (tvName == null) break missingId;

			// The root is cast only after all five children are present; if the root is not a
			// LinearLayout, the cast throws.
			return new FragmentChatV2InputCapabilityTopBinding((LinearLayout) rootView, ivClose, ivIcon, rvCapability, rvGroup, tvName);
		}
		// The missing id's resource name goes into the NullPointerException message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
