/*
 * Wraps the views of item_capability_text_choose: a FrameLayout root with a text view, an
 * RLinearLayout named question and an unread dot. bind looks up content, question and unreadDot in
 * that order and builds the binding through the private constructor only when all three are
 * present. If one is absent, the id it was searched under ends up in a NullPointerException
 * message.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * A theme value shown as a word.
 */
public final class ItemCapabilityTextChooseBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootView;
	@NonNull
	public final TextView content;
	@NonNull
	public final RLinearLayout question;
	@NonNull
	public final View unreadDot;

	private ItemCapabilityTextChooseBinding(@NonNull FrameLayout rootView, @NonNull TextView content, @NonNull RLinearLayout question, @NonNull View unreadDot) {
		this.rootView = rootView;
		this.content = content;
		this.question = question;
		this.unreadDot = unreadDot;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemCapabilityTextChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater does not attach the root; with attachToParent true it is added to parent
		// afterwards, so parent must be non-null in that case.
		View root = inflater.inflate(R.layout.item_capability_text_choose, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemCapabilityTextChooseBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemCapabilityTextChooseBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.content;
			TextView content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) break missingId;

			id = R.id.question;
			RLinearLayout question = ViewBindings.findChildViewById(rootView, id);
			// Should question be missing, id was just set to R.id.question, so the break carries
			// that id out and the error names it even if unreadDot is missing too.
			if (question == null) break missingId;

			id = R.id.unreadDot;
			View unreadDot = ViewBindings.findChildViewById(rootView, id);
			if (unreadDot == null) break missingId;

			return new ItemCapabilityTextChooseBinding((FrameLayout) rootView, content, question, unreadDot);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
