/*
 * Gives typed access to the views of the popup_agent_thinking_tools layout: a LinearLayout root
 * holding a RecyclerView and a title TextView. Both inflate variants inflate the layout detached
 * and hand the root to bind. bind looks up each required child by id and builds the holder only
 * once all are found. The first missing id ends the lookup with a NullPointerException naming that
 * resource.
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
 * Every step of an answer's agent thinking.
 */
public final class PopupAgentThinkingToolsBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootView;
	@NonNull
	public final RecyclerView rvAgentThinking;
	@NonNull
	public final TextView tvTitle;

	private PopupAgentThinkingToolsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvAgentThinking, @NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.rvAgentThinking = rvAgentThinking;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PopupAgentThinkingToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach false still lets parent supply layout params. Attaching is then
		// done by hand below, so with attachToParent true the parent must be non-null despite its
		// @Nullable mark.
		View root = inflater.inflate(R.layout.popup_agent_thinking_tools, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PopupAgentThinkingToolsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PopupAgentThinkingToolsBinding bind(@NonNull View rootView) {
		int id;
		// The labelled block lets each failed lookup break out with id still holding the resource
		// that was missing, so one error path serves every view.
		missingId:
		{
			id = R.id.rvAgentThinking;
			RecyclerView rvAgentThinking = ViewBindings.findChildViewById(rootView, id);
			if (rvAgentThinking == null) break missingId;

			id = R.id.tvTitle;
			TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvTitle == null) break missingId;

			// The unchecked cast requires the layout's root to be a LinearLayout; any other root
			// type throws ClassCastException here.
			return new PopupAgentThinkingToolsBinding((LinearLayout) rootView, rvAgentThinking, tvTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
