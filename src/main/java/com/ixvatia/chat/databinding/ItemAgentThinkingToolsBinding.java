/*
 * Wraps the views of the item_agent_thinking_tools row: a LinearLayout root containing an inner
 * LinearLayout, a RecyclerView and two text views. The inflate overloads build the tree and pass
 * it to bind, which resolves the four children in a fixed order and constructs the binding only
 * when all are found. The first child missing in that order is the one named in the
 * NullPointerException.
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
 * A tool the agent used, or the end of its research.
 */
public final class ItemAgentThinkingToolsBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final LinearLayout content;
	@NonNull
	public final RecyclerView rvTools;
	@NonNull
	public final TextView tvTitle;
	@NonNull
	public final TextView tvToolsName;

	private ItemAgentThinkingToolsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content, @NonNull RecyclerView rvTools, @NonNull TextView tvTitle, @NonNull TextView tvToolsName) {
		this.rootView = rootView;
		this.content = content;
		this.rvTools = rvTools;
		this.tvTitle = tvTitle;
		this.tvToolsName = tvToolsName;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemAgentThinkingToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater itself never attaches the view; when attachToParent is true it is added
		// below with addView, so parent must then be non-null.
		View root = inflater.inflate(R.layout.item_agent_thinking_tools, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemAgentThinkingToolsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemAgentThinkingToolsBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Order matters for the error: if both content and rvTools are missing, id still
			// equals R.id.content when the block is left, so only content is reported.
			id = R.id.content;
			LinearLayout content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) break missingId;

			id = R.id.rvTools;
			RecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
			if (rvTools == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			id = R.id.tvToolsName;
			TextView tvToolsName = ViewBindings.findChildViewById(rootView, id);
			if (tvToolsName == null) break missingId;

			return new ItemAgentThinkingToolsBinding((LinearLayout) rootView, content, rvTools, tvTitle, tvToolsName);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
