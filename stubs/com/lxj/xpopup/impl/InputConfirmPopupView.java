// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup.impl): a ConfirmPopupView with an input box
// whose text goes to the confirm listener. Shortened members the app uses: W = setTitleContent,
// b0 = maximum input length, c0 = setListener, Q = the text the input starts with.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import no.a_2;
import no.g;

public class InputConfirmPopupView extends ConfirmPopupView {
    /** The text the input box starts with. */
    public CharSequence Q;
    private EditText input;
    private g inputConfirmListener;

    public InputConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context, bindLayoutId);
    }

    @Override
    protected void addExtraViews(LinearLayout body) {
        input = new EditText(getContext());
        input.setTextColor(Color.BLACK);
        input.setSingleLine(true);
        body.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Q != null && input.getText().length() == 0) {
            input.setText(Q);
            input.setSelection(input.getText().length());
        }
        // as XPopup focuses the input once the popup shows (after any focus its caller asks for)
        input.post(input::requestFocus);
    }

    @Override
    protected void applyTexts() {
        super.applyTexts();
        if (input != null) {
            input.setHint(hint);
        }
    }

    public EditText getEditText() {
        return input;
    }

    /** setTitleContent, shortened. */
    public InputConfirmPopupView W(CharSequence title, CharSequence content, CharSequence hint) {
        setTitleContent(title, content, hint);
        return this;
    }

    /** Maximum number of characters the input takes. */
    public InputConfirmPopupView b0(int maxLength) {
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /** setListener, shortened. */
    public InputConfirmPopupView c0(g confirmListener, a_2 cancelListener) {
        this.inputConfirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(input.getText().toString());
        }
        if (a_5 == null || a_5.autoDismiss) {
            o();
        }
    }
}
