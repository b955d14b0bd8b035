/*
 * Builds a LinearLayout holding one bold TextView that acts as a text button in a title bar. The
 * shorter constructors fill in defaults and chain to the full constructor: the size comes from the
 * title_bar_defaul_rightlabelsize dimension, the colour from title_bar_default_color, and gravity
 * is centred. The full constructor stores these as final fields and calls initView. initView
 * creates the text view through AdType and applies the text, colour and pixel size. It also
 * forwards container clicks to the optional listener. setEnabled and setTitleSelectorColor act on
 * that text view afterwards.
 */
package com.ixvatia.titlebar.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvatia.titlebar.R;

import titlebar.TitleTemplate;
import titlebar.AdType;

public class TitleBarTemplateText extends LinearLayout implements TitleTemplate{

    public final String text;
    public final float textSize;
    public final int textColor;
    public final int gravity;
    public View.OnClickListener clickListener;
    public TextView textView;

    public TitleBarTemplateText(Context context, String rightButtonText, View.OnClickListener clickListener) {
        // getDimension returns pixels, and the cast truncates them, so 15.5px becomes 15.0.
        this(context, rightButtonText, (int) context.getResources()
                .getDimension(R.dimen.title_bar_defaul_rightlabelsize),
                ContextCompat.getColor(context, R.color.title_bar_default_color), Gravity.CENTER, clickListener);
    }

    /**
     * In this constructor textColor is a colour resource id, resolved through ContextCompat. The
     * constructors that take a float size instead expect an already resolved colour value.
     */
    public TitleBarTemplateText(Context context, String rightButtonText, int textColor, View.OnClickListener clickListener) {
        this(context, rightButtonText, (int) context.getResources()
                .getDimension(R.dimen.title_bar_defaul_rightlabelsize),
                ContextCompat.getColor(context, textColor), Gravity.CENTER, clickListener);
    }

    public TitleBarTemplateText(Context context, String rightButtonText, float textSize, int textColor, View.OnClickListener clickListener) {
        this(context, rightButtonText, textSize, textColor, Gravity.CENTER, clickListener);
    }

    public TitleBarTemplateText(Context context, String rightButtonText, float textSize, int textColor, int gravity, View.OnClickListener clickListener) {
        super(context);
        this.text = rightButtonText;
        this.textSize = textSize;
        this.textColor = textColor;
        this.clickListener = clickListener;
        this.gravity = gravity;
        initView();
    }

    @Override
    public void initView() {
        AdType.setupLayout(this.getContext(), this, gravity);
        textView = AdType.createTextView(this.getContext());
        // With null or empty text, the view keeps whatever text AdType.createTextView gave it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(textColor);
        // The size is applied in pixels because every constructor supplies textSize in pixels; the
        // default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.addView(textView);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The state is passed to the text view so that state-dependent colours on it follow the
        // container.
        textView.setEnabled(enabled);
    }
    /**
     * selectorColor is a colour-state-list resource id, and it replaces the single colour set in
     * initView.
     */
    public void setTitleSelectorColor(int selectorColor){
        textView.setTextColor(getContext().getResources().getColorStateList(selectorColor));
    }
}
