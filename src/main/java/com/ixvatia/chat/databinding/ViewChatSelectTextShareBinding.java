/*
 * Binds the view_chat_select_text_share layout to typed fields: a LinearLayout root with an
 * ImageView and two TextViews. The inflate overloads produce the root without attaching it,
 * optionally add it to the parent themselves, and then delegate to bind. bind looks the three
 * children up in a fixed order and returns a binding only when every one exists.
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
 * The picture a selected text is shared as.
 */
public final class ViewChatSelectTextShareBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final ImageView ivQrCode;
	@NonNull
	public final TextView tvContent;
	@NonNull
	public final TextView tvFullText;

	private ViewChatSelectTextShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrCode, @NonNull TextView tvContent, @NonNull TextView tvFullText) {
		this.rootView = rootView;
		this.ivQrCode = ivQrCode;
		this.tvContent = tvContent;
		this.tvFullText = tvFullText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewChatSelectTextShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent with attach false lets the root take layout params from that container,
		// while the explicit addView below is the only attaching step.
		View root = inflater.inflate(R.layout.view_chat_select_text_share, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewChatSelectTextShareBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent the root gets no container layout params; the caller decides where to add
		// it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewChatSelectTextShareBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Lookups run in field order, so if ivQrCode is missing, id stays at R.id.ivQrCode and
			// tvContent and tvFullText are never searched.
			id = R.id.ivQrCode;
			ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
			if (ivQrCode == null) break missingId;

			id = R.id.tvContent;
			TextView tvContent = ViewBindings.findChildViewById(rootView, id);
			if (tvContent == null) break missingId;

			id = R.id.tvFullText;
			TextView tvFullText = ViewBindings.findChildViewById(rootView, id);
			if (tvFullText == null) break missingId;

			return new ViewChatSelectTextShareBinding((LinearLayout) rootView, ivQrCode, tvContent, tvFullText);
		}
		// getResourceName turns the integer id into its package:type/name form for the error
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
