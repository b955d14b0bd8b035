// Stand-in for RWidgetHelper's RTextViewHelper (com.ruffian.library.widget.helper): the background of
// RBaseHelper plus per-state text colours. Shortened setter the app calls: S2 = text colour normal.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvatia.base.R;

public class RTextViewHelper extends RBaseHelper<TextView> {
    private int normal;
    private int pressed;
    private int selected;
    private int unable;
    private boolean hasTextColors;

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RTextView);
        hasTextColors = a.hasValue(R.styleable.RTextView_text_color_normal);
        normal = a.getColor(R.styleable.RTextView_text_color_normal, view.getCurrentTextColor());
        pressed = a.getColor(R.styleable.RTextView_text_color_pressed, normal);
        selected = a.getColor(R.styleable.RTextView_text_color_selected, normal);
        unable = a.getColor(R.styleable.RTextView_text_color_unable, normal);
        a.recycle();
        if (hasTextColors) {
            applyTextColors();
        }
    }

    public RTextViewHelper setTextColorNormal(int color) {
        normal = color;
        if (!hasTextColors) {
            pressed = color;
            selected = color;
            unable = color;
        }
        hasTextColors = true;
        applyTextColors();
        return this;
    }

    public RTextViewHelper S2(int color) {
        return setTextColorNormal(color);
    }

    private void applyTextColors() {
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {}
        };
        view.setTextColor(new ColorStateList(states, new int[]{unable, pressed, selected, normal}));
    }
}
