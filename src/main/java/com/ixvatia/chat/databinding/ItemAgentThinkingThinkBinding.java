/*
 * Wraps the views of the item_agent_thinking_think row: a FrameLayout root with one text view.
 * inflate creates the view tree and hands it to bind, which finds tvContent and builds the binding
 * through the private constructor. If tvContent is absent, bind throws a NullPointerException
 * whose message carries the id's resource name.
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

/**
 * A thinking step of the agent.
 */
public final class ItemAgentThinkingThinkBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootView;
	@NonNull
	public final TextView tvContent;

	private ItemAgentThinkingThinkBinding(@NonNull FrameLayout rootView, @NonNull TextView tvContent) {
		this.rootView = rootView;
		this.tvContent = tvContent;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemAgentThinkingThinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// With the one-argument overload parent is null, so the root is inflated without layout
		// parameters from any container.
		View root = inflater.inflate(R.layout.item_agent_thinking_think, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemAgentThinkingThinkBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemAgentThinkingThinkBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.tvContent;
			TextView tvContent = ViewBindings.findChildViewById(rootView, id);
			if (tvContent == null) break missingId;

			// Casting needs the layout's root to be a FrameLayout; any other root type throws
			// ClassCastException.
			return new ItemAgentThinkingThinkBinding((FrameLayout) rootView, tvContent);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
