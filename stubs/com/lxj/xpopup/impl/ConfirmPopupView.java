// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup.impl): a centred dialog with a title, a message
// and cancel/confirm buttons, built in code. Shortened members the app calls: X(color) = confirm text
// colour, U(position) = popup position.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import no.a_2;

public class ConfirmPopupView extends CenterPopupView {
    protected final LinearLayout body;
    protected final TextView tvTitle;
    protected final TextView tvContent;
    protected final TextView tvCancel;
    protected final TextView tvConfirm;
    protected CharSequence title;
    protected CharSequence content;
    protected CharSequence hint;
    protected OnConfirmListener confirmListener;
    protected a_2 cancelListener;
    protected boolean isHideCancel;

    /** bindLayoutId 0 (the only value the app passes) uses the built-in layout. */
    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, (int) (8 * density));
        GradientDrawable background = new GradientDrawable();
        // The dialog stays white with dark text even when the builder sets a dark theme, unlike
        // XPopup, which switches the confirm dialog to dark colours.
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        body.setBackground(background);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        body.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(0, (int) (10 * density), 0, 0);
        body.addView(tvContent);

        addExtraViews(body);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, (int) (12 * density), 0, 0);
        // The button labels are fixed Chinese strings here, unlike XPopup, which takes its default
        // cancel and confirm texts from its string resources.
        tvCancel = button(context, "取消", Color.GRAY);
        tvConfirm = button(context, "确定", Color.parseColor("#2DA7FF"));
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, (int) (44 * density), 1f));
        body.addView(buttons);
        contentFrame.addView(body, new LayoutParams((int) (280 * density), LayoutParams.WRAP_CONTENT));

        tvCancel.setOnClickListener(v -> onCancelClick());
        tvConfirm.setOnClickListener(v -> onConfirmClick());
        applyTexts();
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Subclasses add views between the message and the buttons. */
    protected void addExtraViews(LinearLayout body) {
    }

    protected void onCancelClick() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        o();
    }

    protected void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        if (a_5 == null || a_5.autoDismiss) {
            o();
        }
    }

    protected void applyTexts() {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        applyTexts();
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence text) {
        if (text != null) {
            tvCancel.setText(text);
        }
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence text) {
        if (text != null) {
            tvConfirm.setText(text);
        }
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, a_2 cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView hideCancelBtn(boolean hide) {
        this.isHideCancel = hide;
        applyTexts();
        return this;
    }

    /** Confirm button text colour. */
    public ConfirmPopupView X(int color) {
        tvConfirm.setTextColor(color);
        return this;
    }

    /** Where the dialog sits: Top, Bottom, or centred for null and other values. */
    public ConfirmPopupView U(PopupPosition position) {
        if (a_5 == null) {
            a_5 = new PopupInfo();
        }
        a_5.popupPosition = position;
        return this;
    }
}
