/*
 * Static factories that size and style the title bar's slot containers, back buttons, image and
 * text buttons and title from the titlebar module's dimension and colour resources. Every slot
 * layout is a horizontal LinearLayout filling the bar's height; the left slot takes a fixed width,
 * the others wrap their content. The views come back unattached, and their
 * LinearLayout.LayoutParams expect them to be added to one of these slot layouts.
 */
package titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvatia.titlebar.R;

/**
 * Builds the views of the title bar slots with the title bar's sizes and colours.
 */
public final class AdType {

    private AdType() {
    }

    /** Left slot: as high as the bar, a square touch area. */
    public static void setupLeftLayout(Context context, LinearLayout layout) {
        // The width is the fixed button dimension and the height MATCH_PARENT, so the slot is
        // square only when that dimension equals the bar height.
        int size = context.getResources().getDimensionPixelSize(R.dimen.title_bar_title_btn_width);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Image or text slot, its content placed by gravity. */
    public static void setupLayout(Context context, LinearLayout layout, int gravity) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.title_bar_padding_right);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(gravity);
        layout.setPadding(padding, 0, padding, 0);
        // WRAP_CONTENT width lets the slot grow with its image or text, plus the padding on both
        // sides.
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static View createBackView(Context context) {
        ImageView view = createImageView(context);
        view.setImageResource(R.drawable.title_bar_back);
        return view;
    }

    /** Back button on a round background, for bars over images. */
    public static View createAlternateBackView(Context context) {
        ImageView view = createImageView(context);
        view.setImageResource(R.drawable.icon_title_circular_bg_back);
        return view;
    }

    public static ImageView createImageView(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.title_bar_bt_size);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Square size from title_bar_bt_size; FIT_CENTER keeps the icon's aspect ratio inside that
        // square.
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return view;
    }

    public static TextView createTextView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(ContextCompat.getColor(context, R.color.title_bar_default_color));
        // The size is read in pixels by getDimension and applied as COMPLEX_UNIT_PX, so it is not
        // scaled a second time as sp.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.title_bar_title_right_text_size));
        return view;
    }

    public static TextView createTitleView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // The title stays on one line, so a long title is cut with an ellipsis at its end.
        view.setEllipsize(android.text.TextUtils.TruncateAt.END);
        return view;
    }

    /** Pressed feedback on a slot. */
    public static void applyClickStyle(View view) {
        int pressed = ContextCompat.getColor(view.getContext(), R.color.title_bar_click_press_color);
        // The ripple replaces any background the view had; with no content or mask layer only the
        // pressed colour is drawn.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(pressed), null, null));
    }
}
