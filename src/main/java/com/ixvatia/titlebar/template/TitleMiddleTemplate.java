/*
 * Builds a LinearLayout holding one bold title TextView for the middle slot of a title bar. One
 * constructor takes only the title and borrows its styling. The other takes the size, colour and
 * click listener explicitly. initView creates the real title view and applies the text, pixel size
 * and colour. It then fills the container with the title view and forwards clicks to the listener
 * when one is set.
 */
package com.ixvatia.titlebar.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import titlebar.TitleTemplate;
import titlebar.AdType;

public class TitleMiddleTemplate extends LinearLayout implements TitleTemplate {

	public TextView titleView;

	public final String title;
	public float textSize;
	public int textColor;
	public View.OnClickListener clickListener;

	/**
	 * This constructor takes textSize and textColor from a default title view and leaves
	 * clickListener null; initView applies them as they are.
	 */
	public TitleMiddleTemplate(Context context, String title) {
		super(context);
		this.title = title;
		// This view is only read for its defaults and is never added. getTextSize reports pixels,
		// which matches the pixel unit used in initView.
		TextView defaults = AdType.createTitleView(context);
		this.textSize = defaults.getTextSize();
		this.textColor = defaults.getCurrentTextColor();
		initView();
	}

	public TitleMiddleTemplate(Context context, String title, float textSize, int textColor, View.OnClickListener clickListener) {
		super(context);
		this.title = title;
		this.textSize = textSize;
		this.textColor = textColor;
		this.clickListener = clickListener;
		initView();
	}
	
	@Override
	public void initView() {
		titleView = AdType.createTitleView(this.getContext());
		// With a null or empty title, the view keeps whatever text AdType.createTitleView gave it.
		if(!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		// The size is applied in pixels because textSize is already in pixels; sp would scale it a
		// second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		titleView.setTextColor(textColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		// MATCH_PARENT in both directions makes the title view fill the whole container.
		LayoutParams wrapParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(titleView,wrapParams);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null listener, the default in the title-only constructor, makes a click do
				// nothing.
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				
			}
		});
	}
}
