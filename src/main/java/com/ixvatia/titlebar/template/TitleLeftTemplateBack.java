/*
 * Builds a LinearLayout holding a back view for the left title-bar slot. The constructors store
 * the context, an optional listener and a flag, then call initView. The flag chooses between
 * AdType's standard and alternate back views. A click goes to the listener if one is set.
 * Otherwise, when the context is an Activity, that Activity is finished.
 */
package com.ixvatia.titlebar.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import titlebar.TitleTemplate;
import titlebar.AdType;

public class TitleLeftTemplateBack extends LinearLayout implements TitleTemplate {
    public View backView;
    public boolean useAlternateBack = false;

    public TitleLeftTemplateBack(Context context) {
        super(context);
        // The context is kept in its own field because the click fallback checks whether it is an
        // Activity.
        this.context = context;
        initView();
    }

    public TitleLeftTemplateBack(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.context = context;
        initView();
    }

    public TitleLeftTemplateBack(Context context, View.OnClickListener clickListener, boolean useAlternateBack) {
        super(context);
        this.clickListener = clickListener;
        this.context = context;
        // initView reads this flag only once, so changing useAlternateBack later does not replace
        // the view already built.
        this.useAlternateBack = useAlternateBack;
        initView();
    }

    public View.OnClickListener clickListener;
    public final Context context;

    @Override
    public void initView() {
        AdType.setupLeftLayout(this.getContext(), this);
        if(useAlternateBack) {
            backView = AdType.createAlternateBackView(this.getContext());
        }else {
            backView = AdType.createBackView(this.getContext());
        }
        this.addView(backView);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener takes precedence. With no listener and a context that is not an
                    // Activity, such as an application context, a click does nothing.
                    clickListener.onClick(v);
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        AdType.applyClickStyle(this);
    }
}
