/*
 * Builds a transparent LinearLayout that holds a single ImageView and serves as a clickable
 * title-bar slot. Every constructor stores its arguments and then calls initView. initView has
 * AdType lay out the container with the chosen gravity and create the image view. It then sets the
 * image and sends clicks on the whole container to the optional listener. setImage swaps the
 * picture on the image view that was already built.
 */
package com.ixvatia.titlebar.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import titlebar.TitleTemplate;
import titlebar.AdType;

public class TitleBarTemplateImage extends LinearLayout implements TitleTemplate {
    public ImageView imageView;
    /**
     * -1 means no image: initView only sets a resource when the id is positive, so the
     * one-argument constructor leaves the image empty.
     */
    public int imageResId = -1;
    public int gravity = Gravity.CENTER;

    public TitleBarTemplateImage(Context context) {
        super(context);
        initView();
    }

    public TitleBarTemplateImage(Context context, int imageResId, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        // imageResId and gravity must be assigned before initView runs, because initView reads
        // them only once.
        this.imageResId = imageResId;
        initView();
    }

    public TitleBarTemplateImage(Context context, int imageResId, int gravity, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.imageResId = imageResId;
        this.gravity = gravity;
        initView();
    }
    /**
     * clickListener is read at click time, so reassigning it after construction takes effect on
     * the next click.
     */
    public View.OnClickListener clickListener;

    @Override
    public void initView() {
        this.setBackgroundColor(Color.TRANSPARENT);
        AdType.setupLayout(this.getContext(), this, gravity);
        imageView = AdType.createImageView(this.getContext());
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
        this.addView(imageView);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener, a click does nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        AdType.applyClickStyle(this);
    }

    public void setImage(int resId) {
        this.imageResId = resId;
        // This relies on initView having created imageView, which every constructor ensures.
        imageView.setImageResource(resId);
    }
}
