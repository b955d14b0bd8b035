/*
 * Wraps the views of the item_agent_thinking_search row: an RLinearLayout root holding an icon and
 * a text view. Both inflate overloads end in bind, which looks up every child by id before the
 * private constructor runs, so an instance holds only non-null views. A child absent from the
 * layout makes bind throw a NullPointerException naming that id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * A search query or a page read by the agent.
 */
public final class ItemAgentThinkingSearchBinding implements ViewBinding {

	@NonNull
	public final RLinearLayout rootView;
	@NonNull
	public final ImageView ivIcon;
	@NonNull
	public final TextView tvContent;

	private ItemAgentThinkingSearchBinding(@NonNull RLinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvContent) {
		this.rootView = rootView;
		this.ivIcon = ivIcon;
		this.tvContent = tvContent;
	}

	@Override
	@NonNull
	public RLinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemAgentThinkingSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent is passed to the inflater as false, so parent only supplies layout
		// parameters; attaching is done below, which needs a non-null parent.
		View root = inflater.inflate(R.layout.item_agent_thinking_search, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemAgentThinkingSearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemAgentThinkingSearchBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.ivIcon;
			ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
			// A break leaves id at the id just looked up, e.g. R.id.ivIcon, which the code after
			// the block turns into a resource name for the error.
			if (ivIcon == null) break missingId;

			id = R.id.tvContent;
			TextView tvContent = ViewBindings.findChildViewById(rootView, id);
			if (tvContent == null) break missingId;

			return new ItemAgentThinkingSearchBinding((RLinearLayout) rootView, ivIcon, tvContent);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
