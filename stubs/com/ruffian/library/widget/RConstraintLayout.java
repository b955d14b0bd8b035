// Stand-in for RWidgetHelper's RConstraintLayout (com.ruffian.library.widget): a ConstraintLayout whose background comes from
// its RBaseHelper (corner radius, border, per-state colours from layout attributes and code).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RConstraintLayout extends ConstraintLayout implements kr.b_2 {
    private final RBaseHelper<RConstraintLayout> helper;

    public RConstraintLayout(Context context) {
        this(context, null);
    }

    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RBaseHelper<>(context, this, attrs);
    }

    public RConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RBaseHelper<>(context, this, attrs);
    }

    @Override
    public RBaseHelper<RConstraintLayout> getHelper() {
        return helper;
    }
}
