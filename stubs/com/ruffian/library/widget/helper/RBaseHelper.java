// Stand-in for RWidgetHelper's RBaseHelper (com.ruffian.library.widget.helper): builds a view's background
// from corner radii, border and per-state (normal, pressed, selected, unable) colours, read from the
// layout's attributes (res/values/attrs_stubs.xml) and changed from code. Shortened setters the app calls:
// h0 = background colour normal, j0 = background colour pressed, i0 = background colour normal as a gradient, z0 = border colour normal,
// M0 = border width normal, S0 = corner radius, T0/U0/V0/W0 = bottom-left/bottom-right/top-left/top-right
// corner radius.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixvatia.base.R;

public class RBaseHelper<T extends View> {
    protected final T view;
    private final int[] backgroundColor = new int[4];
    private final boolean[] hasBackground = new boolean[4];
    private final Drawable[] backgroundDrawable = new Drawable[4];
    private int[] gradientColors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private final int[] borderColor = new int[4];
    private int borderWidth;
    private float cornerRadius = -1f;
    private float topLeft;
    private float topRight;
    private float bottomLeft;
    private float bottomRight;
    private final boolean styled;

    /**
     * Four states are kept; RWidgetHelper's RBaseHelper also has a checked state, which this stub
     * has no slot or layout attribute for.
     */
    private static final int NORMAL = 0;
    private static final int PRESSED = 1;
    private static final int SELECTED = 2;
    private static final int UNABLE = 3;

    public RBaseHelper(Context context, T view, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RBaseView);
        readBackground(a, R.styleable.RBaseView_background_normal, NORMAL);
        readBackground(a, R.styleable.RBaseView_background_pressed, PRESSED);
        readBackground(a, R.styleable.RBaseView_background_selected, SELECTED);
        readBackground(a, R.styleable.RBaseView_background_unable, UNABLE);
        // Only the normal border width is read, and it is stroked in every state; RWidgetHelper's
        // RBaseHelper also takes separate border widths for the pressed, selected and unable
        // states from the layout.
        borderWidth = a.getDimensionPixelSize(R.styleable.RBaseView_border_width_normal, 0);
        borderColor[NORMAL] = a.getColor(R.styleable.RBaseView_border_color_normal, 0);
        borderColor[PRESSED] = a.getColor(R.styleable.RBaseView_border_color_pressed, borderColor[NORMAL]);
        borderColor[SELECTED] = a.getColor(R.styleable.RBaseView_border_color_selected, borderColor[NORMAL]);
        borderColor[UNABLE] = a.getColor(R.styleable.RBaseView_border_color_unable, borderColor[NORMAL]);
        cornerRadius = a.getDimension(R.styleable.RBaseView_corner_radius, -1f);
        topLeft = a.getDimension(R.styleable.RBaseView_corner_radius_top_left, 0f);
        topRight = a.getDimension(R.styleable.RBaseView_corner_radius_top_right, 0f);
        bottomLeft = a.getDimension(R.styleable.RBaseView_corner_radius_bottom_left, 0f);
        bottomRight = a.getDimension(R.styleable.RBaseView_corner_radius_bottom_right, 0f);
        int orientationIndex = a.getInt(R.styleable.RBaseView_gradient_orientation, 0);
        orientation = GradientDrawable.Orientation.values()[Math.max(0, Math.min(7, orientationIndex))];
        styled = a.getIndexCount() > 0;
        a.recycle();
        if (styled) {
            apply();
        }
    }

    private void readBackground(TypedArray a, int index, int state) {
        if (!a.hasValue(index)) {
            return;
        }
        TypedValue value = new TypedValue();
        a.getValue(index, value);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            backgroundColor[state] = value.data;
            hasBackground[state] = true;
        } else {
            backgroundDrawable[state] = a.getDrawable(index);
        }
    }

    // ---- setters the app calls ----

    public RBaseHelper<T> setBackgroundColorNormal(int color) {
        backgroundColor[NORMAL] = color;
        hasBackground[NORMAL] = true;
        backgroundDrawable[NORMAL] = null;
        gradientColors = null;
        apply();
        return this;
    }

    public RBaseHelper<T> h0(int color) {
        return setBackgroundColorNormal(color);
    }

    public RBaseHelper<T> j0(int color) {
        backgroundColor[PRESSED] = color;
        hasBackground[PRESSED] = true;
        backgroundDrawable[PRESSED] = null;
        apply();
        return this;
    }

    public RBaseHelper<T> setBackgroundColor(int color) {
        return setBackgroundColorNormal(color);
    }

    public RBaseHelper<T> i0(int[] colors) {
        gradientColors = colors;
        backgroundDrawable[NORMAL] = null;
        apply();
        return this;
    }

    public RBaseHelper<T> z0(int color) {
        borderColor[NORMAL] = color;
        apply();
        return this;
    }

    public RBaseHelper<T> M0(int width) {
        borderWidth = width;
        apply();
        return this;
    }

    public RBaseHelper<T> S0(float radius) {
        cornerRadius = radius;
        apply();
        return this;
    }

    public RBaseHelper<T> T0(float radius) {
        cornerRadius = -1f;
        bottomLeft = radius;
        apply();
        return this;
    }

    public RBaseHelper<T> U0(float radius) {
        cornerRadius = -1f;
        bottomRight = radius;
        apply();
        return this;
    }

    public RBaseHelper<T> V0(float radius) {
        cornerRadius = -1f;
        topLeft = radius;
        apply();
        return this;
    }

    public RBaseHelper<T> W0(float radius) {
        cornerRadius = -1f;
        topRight = radius;
        apply();
        return this;
    }

    // ---- drawing ----

    private Drawable stateDrawable(int state) {
        if (backgroundDrawable[state] != null) {
            return backgroundDrawable[state];
        }
        GradientDrawable drawable = new GradientDrawable();
        if (state == NORMAL && gradientColors != null && gradientColors.length > 1) {
            drawable.setOrientation(orientation);
            drawable.setColors(gradientColors);
        } else {
            int source = hasBackground[state] ? state : NORMAL;
            drawable.setColor(hasBackground[source] ? backgroundColor[source] : 0);
        }
        if (cornerRadius >= 0) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
        }
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor[state] != 0 ? borderColor[state] : borderColor[NORMAL]);
        }
        return drawable;
    }

    /**
     * The background built here is only a state list of shapes or given drawables; RWidgetHelper's
     * RBaseHelper can also wrap it in a ripple and draw a shadow when those attributes are set,
     * which this stub never reads.
     */
    protected void apply() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, stateDrawable(hasBackground[UNABLE] || backgroundDrawable[UNABLE] != null ? UNABLE : NORMAL));
        states.addState(new int[]{android.R.attr.state_pressed}, stateDrawable(hasBackground[PRESSED] || backgroundDrawable[PRESSED] != null ? PRESSED : NORMAL));
        states.addState(new int[]{android.R.attr.state_selected}, stateDrawable(hasBackground[SELECTED] || backgroundDrawable[SELECTED] != null ? SELECTED : NORMAL));
        states.addState(new int[]{}, stateDrawable(NORMAL));
        view.setBackground(states);
    }
}
