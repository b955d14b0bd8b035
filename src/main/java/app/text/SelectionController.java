/*
 * Adds custom text selection to a TextView: a long press or an explicit call picks a range from
 * the touch point and the selection mode, highlights it with a background span, and shows two
 * draggable handle popups plus an action popup whose buttons forward to a SelectionCallback.
 * Control runs selectAt or selectAtTouch → selectWithFilter → setRange, which sets the highlight
 * and picks the action list, then positionHandle for each handle and actionPopup.show, which posts
 * positionPopup to finish placement after layout. Scrolling hides the popups and sets
 * pendingUpdate; the next pre-draw schedules updateTask, which shows them again unless the
 * selection went idle. The static active field lets a new selection reset the previous controller,
 * and detach unregisters listeners and drops the popups.
 */
package app.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ixvatia.common.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The type Selection controller.
 */
public class SelectionController {
    /**
     * Compared against selectMode in selectWithFilter; any other value, including the builder
     * default 0, keeps the small range around the touched offset.
     */
    public static final int MODE_ALL = 1;
    public static final int MODE_URL = 2;
    /**
     * Milliseconds between the first pre-draw after a scroll and showing the handles and action
     * popup again.
     */
    public static final int DELAY_MS = 100;

    /**
     * Last controller that made a selection through a long press or selectAtTouch; both paths
     * reset it before selecting, so an older highlight is cleared, even on another instance.
     */
    public static SelectionController active;
    /**
     * Window y bounds: handles outside [clipTop, clipBottom + handle height] are hidden, and
     * positionPopup keeps the action popup gapBelow inside them.
     */
    public int clipTop = 0;

    public int clipBottom = 0;
    public final TextView textView;
    public final Context context;
    public final int highlightColor;
    public final int handleColor;
    public final boolean longPressEnabled;
    public final int selectMode;
    public final int handleDiameter;
    public SelectionHandle startHandle;
    public SelectionHandle endHandle;
    public ActionPopup actionPopup;
    public SelectionCallback listener;
    /**
     * Current range; setRange keeps start <= end, and text holds the highlighted substring until
     * clearSpan sets it to null.
     */
    public TextRange selection = new TextRange();
    /**
     * TextView's left edge in its parent, read after the first layout and subtracted from drag
     * coordinates in SelectionHandle.update.
     */
    public int viewLeft = 0;
    public Spannable spannable;
    /**
     * Reused while a selection is adjusted; setRange passes the same object to setSpan, which
     * moves an attached span rather than adding a second one.
     */
    public BackgroundColorSpan highlightSpan;
    /**
     * Set by the scroll listener and cleared by the next pre-draw, so a burst of scroll events
     * yields one delayed update.
     */
    public boolean pendingUpdate;
    /**
     * True while no selection is shown; updateTask returns early and the scroll listener does
     * nothing while it is set.
     */
    public boolean idle = true;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Last touch position in view coordinates, recorded by the touch listener because
     * OnLongClickListener receives no coordinates; it stays 0 when long press is disabled, since
     * that listener is then not installed.
     */
    public int touchX;
    public int touchY;
    /**
     * Subtracted together with viewLeft when a drag position is turned into a text offset.
     */
    public int paddingLeft = 0;

    /**
     * Action keys for a partial selection and for a whole-text selection; setRange swaps the
     * action popup between the two lists.
     */
    public final List<String> actions;
    public final List<String> selectAllActions;

    /**
     * Instantiates a new Selection controller.
     *
     * @param builder the builder
     */
    public SelectionController(Builder builder) {
        // Fields are assigned before setup, which reads longPressEnabled and actions to build
        // listeners and the first ActionPopup.
        textView = builder.textView;
        paddingLeft = textView.getPaddingLeft();
        // Posted because getLeft() is only meaningful after the view has been laid out.
        textView.post(this::captureViewLeft);
        context = textView.getContext();
        highlightColor = builder.highlightColor;
        handleColor = builder.handleColor;
        longPressEnabled = builder.longPressEnabled;
        selectMode = builder.selectMode;
        // The builder's size is in dp; handle geometry is in pixels.
        handleDiameter = TextViewUtils.dpToPx(context, builder.handleSize);
        actions = builder.actions;
        selectAllActions = builder.selectAllActions;
        clipTop = builder.clipTop;
        clipBottom = builder.clipBottom;
        setup();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(SelectionCallback listener) {
        // With no listener set, long press and selectAtTouch select nothing, because both require
        // listener.isSelectable().
        this.listener = listener;
    }

    /**
     * Select at touch.
     * @param url optional link or URL to match when selecting links
     */
    public void selectAtTouch(String url) {
        // Clears the previous controller's highlight and popups, including this one's when it was
        // the last to select.
        if (active != null) {
            active.resetSelection();
        }

        // Refused after detach, when isPopupReleased is true, and when the listener says the text
        // is not selectable; the stored touch point is used and url acts as the link filter.
        if (listener != null && listener.isSelectable() && !isPopupReleased()) {
            this.selectWithFilter(touchX, touchY, url);
            active = this;
        }
    }

    /**
     * Select at.
     *
     * @param x the x
     * @param y the y
     */
    public void selectAt(int x, int y) {
        // A null filter makes MODE_URL fall back to sentence bounds.
        selectWithFilter(x, y, /* linkFilter= */ null);
    }

    /**
     * Select at with optional link filter.
     *
     * @param x the x
     * @param y the y
     * @param linkFilter optional text that must be contained in a matching URL
     */
    public void selectWithFilter(int x, int y, String linkFilter) {
        // Old highlight and popups go first; idle becomes false so scroll handling and updateTask
        // act on the new selection.
        dismissPopups();
        clearSpan();
        idle = false;

        // Handles are created on the first selection and reused after that.
        if (startHandle == null) {
            startHandle = new SelectionHandle(true);
        }
        if (endHandle == null) {
            endHandle = new SelectionHandle(false);
        }

        // Default range is the touched character and the next one, clipped to the text length;
        // offset 5 in a 6-character text gives 5..6.
        int offset = TextViewUtils.getOffsetAtX(textView, x, y);
        int start = offset;
        int end = Math.min(start + 2, textView.getText().length());

        // setup sets the text with a SPANNABLE buffer, so this cast normally applies; without a
        // Spannable the code below falls back to the whole text.
        if (textView.getText() instanceof Spannable) {
            spannable = (Spannable) textView.getText();
        }

        // MODE_ALL ignores the touch point and selects the whole text.
        if (selectMode == MODE_ALL) {
            start = 0;
            end = textView.getText().length();
        } else if (selectMode == MODE_URL) {
            // With a filter, the first URLSpan whose decoded URL contains the filter and whose
            // range covers the offset, both ends inclusive, sets the range; if none matches, the
            // default two-character range stays.
            if (linkFilter != null && !linkFilter.isEmpty()) {
                if (spannable != null) {
                    URLSpan[] spans = spannable.getSpans(0, textView.getText().length(), URLSpan.class);
                    for (URLSpan span : spans) {
                        try {
                            // Percent-escapes are decoded so the filter matches the readable URL;
                            // a URL with malformed escapes makes decode throw
                            // IllegalArgumentException, and that span is skipped.
                            String url = URLDecoder.decode(span.getURL(), StandardCharsets.UTF_8.toString());
                            if (!url.contains(linkFilter)) {
                                continue;
                            }
                            int s = spannable.getSpanStart(span);
                            int e2 = spannable.getSpanEnd(span);
                            if (offset >= s && offset <= e2) {
                                start = s;
                                end = e2;
                                break;
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                    }
                }
            } else {
                // Without a filter, the sentence around the offset is used; a null result keeps
                // the default range.
                Pair<Integer, Integer> bounds = TextSegmenter.INSTANCE.findSentenceBounds(textView.getText().toString(), offset);
                if (bounds != null) {
                    start = bounds.getFirst();
                    end = bounds.getSecond();
                }
            }
        }
        // Falls back to the whole text when there is no Spannable or the start lies at or beyond
        // the end, for instance a touch past the last character.
        if (spannable == null || start >= textView.getText().length()) {
            start = 0;
            end = textView.getText().length();
        }
        // setRange may replace actionPopup with one built from the other action list, so show() is
        // called only after it.
        setRange(start, end);

        positionHandle(startHandle);
        positionHandle(endHandle);
        actionPopup.show();
    }

    /**
     * Reset selection.
     */
    public void resetSelection() {
        // Leaves the handle objects and the active field as they are; the next selection reuses
        // the handles.
        clearSpan();
        dismissPopups();
    }

    /**
     * Detach.
     */
    public void detach() {
        // Listeners are removed first so no scroll or pre-draw callback reaches the popups set to
        // null below; a null actionPopup makes isPopupReleased true, which the long-click listener
        // checks, so it no longer selects.
        textView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        clearSpan();
        dismissPopups();
        if (active == this) {
            active = null;
        }
        startHandle = null;
        endHandle = null;
        actionPopup = null;
    }

    public final void dismissPopups() {
        // Setting idle here makes a queued updateTask return without showing anything again.
        idle = true;

        if (startHandle != null) {
            startHandle.hide();
        }
        if (endHandle != null) {
            endHandle.hide();
        }
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
    }

    public final void setup() {
        // Re-setting the text as SPANNABLE lets getText() return a Spannable that can carry the
        // highlight span.
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);

        // The touch listener returns false, so the view still detects clicks and long presses from
        // the same events.
        if (longPressEnabled) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same steps as selectAtTouch but without a link filter.
                    if (active != null) {
                        active.resetSelection();
                    }

                    if (listener != null && listener.isSelectable() && !isPopupReleased()) {
                        selectAt(touchX, touchY);
                        active = SelectionController.this;
                    }

                    // Returning true consumes the long press, so the click listener does not fire
                    // on release and clear the new selection.
                    return true;
                }
            });
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    return false;
                }
            });
        }
        // A plain tap on the text clears any selection.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the highlight span and hides the popups.
                resetSelection();
            }
        });
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // ignore
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // ignore
            }
        });
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag is cleared before scheduling so one scroll burst queues one update;
                // returning true lets the frame draw.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    scheduleUpdate(DELAY_MS);
                }
                return true;
            }
        };
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // On the first scroll event while a selection is shown, the popups are hidden but
                // the highlight span stays on the text; they come back through pre-draw,
                // scheduleUpdate and updateTask.
                if (!pendingUpdate && !idle) {
                    pendingUpdate = true;

                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    if (startHandle != null) {
                        startHandle.hide();
                    }
                    if (endHandle != null) {
                        endHandle.hide();
                    }
                }
            }
        };
        textView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // Starts with the partial-selection list; setRange swaps it when the whole text is
        // selected.
        actionPopup = new ActionPopup(context, actions);
    }

    /**
     * Is popup released boolean.
     *
     * @return true if the selection popup has been released
     */
    public boolean isPopupReleased() {
        // setup always creates a popup, so this is true only after detach has set it to null.
        return actionPopup == null;
    }

    public final void captureViewLeft() {
        viewLeft = textView.getLeft();
    }

    /**
     * -1 for either bound keeps that bound, which the start handle uses to move only the start;
     * reversed bounds are then swapped, so setRange(9, 3) stores 3..9.
     */
    public final void setRange(int start, int end) {
        if (start != -1) {
            selection.start = start;
        }
        if (end != -1) {
            selection.end = end;
        }
        if (selection.start > selection.end) {
            int tempStart = selection.start;
            selection.start = selection.end;
            selection.end = tempStart;
        }

        if (spannable != null) {
            if (highlightSpan == null) {
                highlightSpan = new BackgroundColorSpan(highlightColor);
            }
            // An empty range is widened by one character: 3..3 becomes 2..3, while 1..1 becomes
            // 1..2 because the start must be greater than 1 to move back; empty text is left as
            // is.
            if (selection.start == selection.end && spannable.length() > 0) {
                if (selection.start > 1) {
                    selection.start = selection.start - 1;
                } else if (selection.end < spannable.length()) {
                    selection.end = selection.end + 1;
                }
            }
            selection.text = spannable.subSequence(selection.start, selection.end).toString();
            spannable.setSpan(highlightSpan, selection.start, selection.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Uses the raw arguments: setRange(0, 120) on a 120-character text picks selectAllActions,
        // and a call passing -1 never does; the lists are compared by reference, so a new popup is
        // built only when the list changes.
        if (start == 0 && end == textView.getText().length()) {
            if (actionPopup.actions != selectAllActions) {
                actionPopup = new ActionPopup(context, selectAllActions);
            }
        } else if (actionPopup.actions != actions) {
            actionPopup = new ActionPopup(context, actions);
        }
    }

    /**
     * Drops a queued run so at most one is pending; a delay of 0 or less runs the update at once
     * on the calling thread.
     */
    public final void scheduleUpdate(int delay) {
        textView.removeCallbacks(updateTask);
        if (delay <= 0) {
            updateTask.run();
        } else {
            textView.postDelayed(updateTask, delay);
        }
    }

    /**
     * Each handle is a View drawn inside its own PopupWindow; the start flag decides which bound
     * it follows and on which side its square corner sits, and flip swaps that when a drag crosses
     * the other handle.
     */
    public class SelectionHandle extends View {
        public PopupWindow popupWindow;
        public Paint paint;
        public boolean start;
        public int height;
        public int diameter;
        public int radius;
        public int padding;
        public int[] location;
        public int downStart;
        public int downEnd;
        public int downX;
        public int downY;

        public SelectionHandle(boolean start) {
            super(context);
            // Integer halving makes the diameter even: a handleDiameter of 69 gives radius 34 and
            // diameter 68.
            radius = handleDiameter / 2;
            diameter = radius * 2;
            height = radius * 2;
            // 25 px margin on each side of the circle inside the popup; the popup is diameter + 50
            // wide and diameter + 12 high, since 25 / 2 is 12 in integer math.
            padding = 25;

            location = new int[2];
            this.start = start;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(handleColor);

            popupWindow = new PopupWindow(this);
            // Clipping is off so a handle may extend past the window edges.
            popupWindow.setClippingEnabled(false);
            popupWindow.setWidth(diameter + (padding * 2));
            popupWindow.setHeight(height + (padding / 2));

            invalidate();
        }

        /**
         * Turns a layout x into a window x; location must be refreshed with getLocationInWindow
         * first, as showAt, refreshPosition and update do.
         */
        public int getOffsetX() {
            return location[0] - padding + textView.getPaddingLeft();
        }

        public int getOffsetY() {
            return location[1] + textView.getPaddingTop();
        }

        /**
         * For the start handle the popup's left edge lands at x - diameter - padding, so the
         * square's right edge sits on the caret and the circle hangs to its left; for the end
         * handle the square's left edge sits on the caret.
         */
        public void showAt(int x, int y) {
            textView.getLocationInWindow(location);
            x = x - (start ? diameter
                    : 0) + getOffsetX();
            y = y + getOffsetY();
            // Shown only while y lies within [clipTop, clipBottom + height]; otherwise the handle
            // stays hidden.
            if (clipTop <= y && y <= clipBottom + height) {
                popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
            }
        }

        public void hide() {
            popupWindow.dismiss();
        }

        public final void flip() {
            start = !start;
            invalidate();
        }

        /**
         * Called during a drag to move a handle already shown; the start handle is hidden only
         * above clipTop, the end handle only below clipBottom + height, and -1 sizes keep the
         * popup's size.
         */
        public final void refreshPosition() {
            textView.getLocationInWindow(location);
            Layout layout = textView.getLayout();
            if (layout == null) {
                return;
            }
            if (start) {
                int x = (int) layout.getPrimaryHorizontal(selection.start) - diameter + getOffsetX();
                int y = layout.getLineBottom(layout.getLineForOffset(selection.start)) + getOffsetY();
                if (y < clipTop) {
                    hide();
                } else {
                    popupWindow.update(x, y, -1, -1);
                }
            } else {
                int x = (int) layout.getPrimaryHorizontal(selection.end) + getOffsetX();
                int y = layout.getLineBottom(layout.getLineForOffset(selection.end)) + getOffsetY();
                if (y > clipBottom + height) {
                    hide();
                } else {
                    popupWindow.update(x, y, -1, -1);
                }
            }
        }

        @Override
        public void onDraw(Canvas c) {
            // The circle's center is radius below the top, so the square covering the inner upper
            // quarter gives the handle a corner pointing at the caret.
            c.drawCircle(radius + padding, radius, radius, paint);
            if (start) {
                c.drawRect(radius + padding, 0, (radius * 2) + padding, radius, paint);
            } else {
                c.drawRect(padding, 0, radius + padding, radius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN records the bounds and the touch point within the handle at the start of the
            // gesture, MOVE hides the action popup and follows the finger, UP or CANCEL shows it
            // again; returning true keeps the rest of the gesture for this handle.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downStart = selection.start;
                    downEnd = selection.end;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionPopup.dismiss();
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    try {
                        // Raw screen coordinates, shifted by the grab point within the handle and
                        // by one handle size, are passed to update.
                        update(rawX + downX - diameter,
                                rawY + downY - height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    actionPopup.show();
                    break;
            }
            return true;
        }

        /**
         * Update.
         *
         * @param x the x
         * @param y the y
         */
        public void update(int x, int y) {
            // The current bound is passed as a hint to getCaretOffset; nothing changes unless the
            // resulting offset differs from the bound this handle follows.
            textView.getLocationInWindow(location);
            int offset;
            if (start) {
                offset = selection.start;
            } else {
                offset = selection.end;
            }
            offset = TextViewUtils.getCaretOffset(textView, x - viewLeft - paddingLeft, y - location[1], offset);
            if (offset != (start ? selection.start : selection.end)) {
                // Removes the old highlight and nulls the span, so setRange creates a fresh one
                // for the new range.
                clearSpan();
                if (start) {
                    // Crossing the other end makes the handles swap roles: with 4..10 and the
                    // start dragged to 12, downStart becomes 10, both handles flip and the range
                    // becomes 10..12, so later moves of this now-end handle measure from 10.
                    if (offset > downEnd) {
                        downStart = downEnd;
                        // Looked up before flipping, so it returns the handle that currently
                        // follows the end.
                        SelectionHandle end = selectHandle(false);
                        flip();
                        end.flip();
                        setRange(downStart, offset);
                        end.refreshPosition();
                    } else {
                        // -1 keeps the current end.
                        setRange(offset, -1);
                    }
                    refreshPosition();
                } else {
                    // Mirror of the start case: the end dragged before downStart swaps roles, and
                    // the range runs from the new offset to the old start.
                    if (offset < downStart) {
                        downEnd = downStart;
                        SelectionHandle start = selectHandle(true);
                        start.flip();
                        flip();
                        setRange(offset, downEnd);
                        start.refreshPosition();
                    } else {
                        // The start stays where it was when the gesture began.
                        setRange(downStart, offset);
                    }
                    refreshPosition();
                }
            }
        }
    }

    /**
     * The type Action popup.
     */
    public class ActionPopup {
        /**
         * Popup holding the action buttons for the current selection; its layout and visible
         * buttons depend on the action list it was built with.
         */
        public PopupWindow popupWindow;
        public int width;
        public int height;
        public int[] location = new int[2];
        /**
         * Pixel gaps between the popup and the selected line, also used as margins from the clip
         * bounds.
         */
        public final int gapAbove = SizeUtils.dp2px(20.0F);
        public final int gapBelow = SizeUtils.dp2px(50.0F);
        public List<String> actions;

        public ImageView iconTts;
        public View layoutTts;
        public ImageView arrowDown;

        public ImageView arrowUp;
        public View layoutLike;

        public View layoutDislike;

        public View layoutCopy;

        public View layoutCopyAll;

        public View layoutChat;

        public View layoutShare;

        public View layoutReport;

        public View layoutDelete;

        /**
         * Instantiates a new Action popup.
         *
         * @param context the context
         */
        public ActionPopup(Context context, List<String> actions) {
            View view;
            // Fewer than 7 actions use the compact layout without like and dislike;
            // withDefaultActions gives 7 or 8 select-all entries and so the fuller layout, while
            // withCopyActions lists have at most 3.
            if (actions == null || actions.size() < 7) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_select_text_copy_pop, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.layout_select_text_copy_pop_answer, null);
                layoutLike = view.findViewById(R.id.layoutLike);
                layoutDislike = view.findViewById(R.id.layoutDislike);
                if (actions.contains("like")) {
                    layoutLike.setOnClickListener(v -> onLike(v));
                } else {
                    layoutLike.setVisibility(View.GONE);
                }
                if (actions.contains("dislike")) {
                    layoutDislike.setOnClickListener(v -> onDislike(v));
                } else {
                    layoutDislike.setVisibility(View.GONE);
                }
            }

            layoutCopy = view.findViewById(R.id.layoutCopy);
            layoutCopyAll = view.findViewById(R.id.layoutCopyAll);
            layoutChat = view.findViewById(R.id.layoutChat);
            layoutShare = view.findViewById(R.id.layoutShare);
            layoutReport = view.findViewById(R.id.layoutReport);
            layoutDelete = view.findViewById(R.id.layoutDelete);
            layoutTts = view.findViewById(R.id.layoutTts);
            iconTts = view.findViewById(R.id.ivYTts);

            arrowDown = view.findViewById(R.id.iv_arrow);
            arrowUp = view.findViewById(R.id.iv_arrow_up);

            // Both arrows start hidden; positionPopup shows one once it knows whether the popup
            // sits above or below the text.
            arrowDown.setVisibility(View.INVISIBLE);

            arrowUp.setVisibility(View.INVISIBLE);

            this.actions = actions;

            // Each known key wires its button and each missing key hides it; layoutCopyAll and
            // layoutTts are null-checked since findViewById returns null when the inflated layout
            // lacks that id.
            if (actions != null && !actions.isEmpty()) {
                if (actions.contains("chat")) {
                    layoutChat.setOnClickListener(v -> onChat(v));
                } else {
                    layoutChat.setVisibility(View.GONE);
                }
                if (actions.contains("copy")) {
                    layoutCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selection.text is passed before clearSpan sets it to null.
                            if (listener != null) {
                                listener.onCopy(selection.text);
                            }
                            clearSpan();
                            dismissPopups();
                        }
                    });
                } else {
                    layoutCopy.setVisibility(View.GONE);
                }
                if (actions.contains("selectAll") && layoutCopyAll != null) {
                    layoutCopyAll.setOnClickListener(v -> onSelectAll(v));
                } else if (layoutCopyAll != null) {
                    layoutCopyAll.setVisibility(View.GONE);
                }

                if (actions.contains("share")) {
                    layoutShare.setOnClickListener(v -> onShare(v));
                } else {
                    layoutShare.setVisibility(View.GONE);
                }

                if (actions.contains("report")) {
                    layoutReport.setOnClickListener(v -> onReport(v));
                } else {
                    layoutReport.setVisibility(View.GONE);
                }

                if (actions.contains("delete")) {
                    layoutDelete.setOnClickListener(v -> onDelete(v));
                } else {
                    layoutDelete.setVisibility(View.GONE);
                }
                if (actions.contains("textToSpeech") && null != layoutTts) {
                    layoutTts.setVisibility(View.VISIBLE);
                    layoutTts.setOnClickListener(v -> onTts(v));
                } else {
                    if (null != layoutTts) {
                        layoutTts.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or empty list leaves every button hidden.
                layoutCopy.setVisibility(View.GONE);
                layoutCopyAll.setVisibility(View.GONE);
                layoutChat.setVisibility(View.GONE);
                layoutShare.setVisibility(View.GONE);
                layoutReport.setVisibility(View.GONE);
                layoutDelete.setVisibility(View.GONE);
                if (null != layoutTts) {
                    layoutTts.setVisibility(View.GONE);
                }
            }

            // Measured without constraints to get the natural size that show uses for its first
            // placement.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, /* focusable= */ false);
            popupWindow.setClippingEnabled(false);
        }

        /**
         * Dismiss.
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        /**
         * Like the other button handlers below: notify the listener, then remove the highlight and
         * hide all popups.
         */
        public final void onLike(View view) {
            if (listener != null) {
                listener.onLike();
            }
            clearSpan();
            dismissPopups();
        }

        public final void onDislike(View view) {
            if (listener != null) {
                listener.onDislike();
            }
            clearSpan();
            dismissPopups();
        }

        public final void onChat(View view) {
            if (listener != null) {
                // Passes the text before clearSpan sets it to null.
                listener.onChat(selection.text);
            }
            clearSpan();
            dismissPopups();
        }

        /**
         * setRange(0, length) replaces actionPopup with one built from selectAllActions, so the
         * final show() applies to that new popup and not to this one; idle is set again because
         * dismissPopups cleared it.
         */
        public final void onSelectAll(View view) {
            dismissPopups();
            setRange(0, textView.getText().length());
            idle = false;
            positionHandle(startHandle);
            positionHandle(endHandle);
            actionPopup.show();
        }

        public final void onShare(View view) {
            if (listener != null) {
                listener.onShare();
            }
            clearSpan();
            dismissPopups();
        }

        public final void onReport(View view) {
            if (listener != null) {
                listener.onReport();
            }
            clearSpan();
            dismissPopups();
        }

        public final void onDelete(View view) {
            if (listener != null) {
                listener.onDelete();
            }
            clearSpan();
            dismissPopups();
        }

        public final void onTts(View view) {
            if (listener != null) {
                listener.onSpeak();
            }
            clearSpan();
            dismissPopups();
        }

        /**
         * Centers the popup over the TextView, not the selection, just above the line of the
         * selection start; if that is within gapBelow of clipTop, it goes gapAbove below the line
         * of the selection end and is clamped to end gapBelow above clipBottom.
         */
        public final void positionPopup(Layout layout) {
            try {
                if (popupWindow == null || popupWindow.getContentView() == null || textView == null) {
                    return;
                }
                //get popupWindow width
                textView.getLocationOnScreen(location);
                // Re-read because the content has been laid out by the time this posted call runs.
                width = popupWindow.getContentView().getMeasuredWidth();
                height = popupWindow.getContentView().getMeasuredHeight();
                int x = location[0] + (textView.getMeasuredWidth() / 2) - width / 2;
                int y = layout.getLineTop(layout.getLineForOffset(selection.start)) + location[1] - height;
                boolean flag = true;
                // A popup running past the screen's right edge is moved to end 16 px inside it.
                if (x + width > TextViewUtils.getScreenWidth(context)) {
                    x = TextViewUtils.getScreenWidth(context) - width - 16;
                }
                if (y < clipTop + gapBelow) {
                    flag = false;
                    y = layout.getLineBottom(layout.getLineForOffset(selection.end)) + location[1] + gapAbove;
                    if (y + height > clipBottom - gapBelow) {
                        y = clipBottom - gapBelow - height;
                    }
                }
                if (popupWindow.isShowing()) {
                    popupWindow.update(x, y, width, height);
                } else {
                    popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
                }

                popupWindow.getContentView().setVisibility(View.VISIBLE);

                ImageView showing;
                if (flag) {
                    showing = arrowDown;
                    arrowUp.setVisibility(View.INVISIBLE);
                } else {
                    showing = arrowUp;
                    arrowDown.setVisibility(View.INVISIBLE);
                }

                // Hidden while its translation changes and shown again after it is set.
                showing.setVisibility(View.INVISIBLE);

                // The arrow points at the TextView's center, its x clamped to [18 dp, width - 46
                // dp], taking 28 dp as the arrow width; at 3 px per dp with a 300 px popup that
                // range is 54..162.
                int arrowTargetX = location[0] + (textView.getMeasuredWidth() / 2) - x - SizeUtils.dp2px(28.0F) / 2;
                int minArrowX = SizeUtils.dp2px(18.0F);
                int maxArrowX = width - SizeUtils.dp2px(28.0F) - SizeUtils.dp2px(18.0F);

                if (arrowTargetX < minArrowX) {
                    arrowTargetX = minArrowX;
                } else if (arrowTargetX > maxArrowX) {
                    arrowTargetX = maxArrowX;
                }
                showing.setTranslationX(arrowTargetX);

                showing.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Places the popup near the selection start with its content invisible, then posts
         * positionPopup, which moves it and makes it visible once the content is laid out.
         */
        public void show() {

            try {
                textView.getLocationInWindow(location);
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return;
                }
                int x = (int) layout.getPrimaryHorizontal(selection.start) + location[0];
                int y = layout.getLineTop(layout.getLineForOffset(selection.start)) + location[1] - gapAbove;
                // Coordinates at or below the window edge are replaced with a 16 px margin.
                if (x <= 0) {
                    x = 16;
                }
                if (y < 0) {
                    y = 16;
                }
                if (x + width > TextViewUtils.getScreenWidth(context)) {
                    x = TextViewUtils.getScreenWidth(context) - width - 16;
                }

                popupWindow.setElevation(8);
                popupWindow.getContentView().setVisibility(View.INVISIBLE);
                popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
                // The speech icon is refreshed on every show from listener.isSpeaking().
                if (iconTts != null && iconTts.getVisibility() == View.VISIBLE) {
                    int res = R.drawable.icon_chat_pop_tts_default;
                    if (null != listener && listener.isSpeaking()) {
                        res = R.drawable.icon_chat_pop_tts_off;
                    }
                    iconTts.setImageResource(res);
                }
                popupWindow.getContentView().post(() -> positionPopup(layout));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-shows the action popup and both handles after scrolling; the idle check drops a run that
     * was queued before the selection was reset.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (idle) {
                return; // Don't update if the selection has been reset
            }
            if (actionPopup != null) {
                actionPopup.show();
            }

            if (startHandle != null) {
                positionHandle(startHandle);
            }
            if (endHandle != null) {
                positionHandle(endHandle);
            }
        }
    };

    /**
     * Passes layout coordinates of the handle's bound to showAt, which turns them into window
     * coordinates; exceptions are printed and ignored.
     */
    public final void positionHandle(SelectionHandle handle) {
        try {
            Layout layout = textView.getLayout();
            if (layout == null) {
                return;
            }
            int offset = handle.start ? selection.start : selection.end;
            int x = (int) layout.getPrimaryHorizontal(offset);
            int y = layout.getLineBottom(layout.getLineForOffset(offset));
            handle.showAt(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void clearSpan() {
        // Text is cleared every time; the span is removed only if one exists, and the next
        // setRange creates a new one.
        selection.text = null;
        if (spannable != null && highlightSpan != null) {
            spannable.removeSpan(highlightSpan);
            highlightSpan = null;
        }
    }

    /**
     * Compares flags because after crossings the startHandle field may hold the handle that now
     * follows the end; startHandle must already exist.
     */
    public final SelectionHandle selectHandle(boolean start) {
        return startHandle.start == start ? startHandle : endHandle;
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        /**
         * textView is required; the remaining fields have defaults, but actions and
         * selectAllActions stay null unless one of the with...Actions methods is called, which
         * leaves every popup button hidden.
         */
        public final TextView textView;
        public List<String> actions;
        public List<String> selectAllActions;
        public int handleColor = 0xFF00B175;
        public int highlightColor = 0x3300B175;
        public float handleSize = 25;
        public boolean longPressEnabled = true;
        public int selectMode = 0;
        public int clipTop = 0;
        /**
         * The default bottom bound is the screen height.
         */
        public int clipBottom = ScreenUtils.getScreenHeight();

        /**
         * Instantiates a new Builder.
         *
         * @param textView the text view
         */
        public Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Build selection controller.
         *
         * @return the selection controller
         */
        public SelectionController build() {
            return new SelectionController(this);
        }

        /**
         * Three partial-selection actions and 7 or 8 whole-text ones, so a whole-text selection
         * gets the layout with like and dislike.
         */
        public Builder withDefaultActions(boolean shareHidden) {
            actions = new ArrayList<>();
            actions.add("chat");
            actions.add("copy");
            actions.add("selectAll");

            selectAllActions = new ArrayList<>();
            selectAllActions.add("like");
            selectAllActions.add("dislike");
            selectAllActions.add("chat");
            selectAllActions.add("copy");
            selectAllActions.add("textToSpeech");
            if (!shareHidden) {
                selectAllActions.add("share");
            }
            selectAllActions.add("report");
            selectAllActions.add("delete");
            return this;
        }

        /**
         * With copy actions builder.
         *
         * @return the builder
         */
        public Builder withCopyActions(boolean shareHidden, boolean deleteHidden) {
            // A single copy action for partial selections and at most three whole-text actions,
            // which always use the compact layout.
            actions = new ArrayList<>();
            actions.add("copy");

            selectAllActions = new ArrayList<>();
            selectAllActions.add("copy");
            if (!shareHidden) {
                selectAllActions.add("share");
            }
            if (!deleteHidden) {
                selectAllActions.add("delete");
            }
            return this;
        }

        /**
         * Set handle color builder.
         *
         * @param color the color
         * @return the builder
         */
        public Builder setHandleColor(@ColorInt int color) {
            this.handleColor = color;
            return this;
        }

        /**
         * Set highlight color builder.
         *
         * @param color the color
         * @return the builder
         */
        public Builder setHighlightColor(@ColorInt int color) {
            this.highlightColor = color;
            return this;
        }

        /**
         * Set handle size builder.
         *
         * @param handleSize the handle size
         * @return the builder
         */
        public Builder setHandleSize(float handleSize) {
            this.handleSize = handleSize;
            return this;
        }

        /**
         * Set long press enabled builder.
         *
         * @param longPressEnabled the long press enabled
         * @return the builder
         */
        public Builder setLongPressEnabled(boolean longPressEnabled) {
            this.longPressEnabled = longPressEnabled;
            return this;
        }

        public Builder setSelectMode(int mode) {
            selectMode = mode;
            return this;
        }

        /**
         * Set clip y boundaries.
         *
         * @param clipTop    absolute Y clip top
         * @param clipBottom absolute Y clip bottom
         * @return this
         */
        public Builder setClip(int clipTop, int clipBottom) {
            // A negative top or a zero bottom ignores the call and keeps the current bounds.
            if (clipTop >= 0 && clipBottom != 0) {
                this.clipTop = clipTop;
                this.clipBottom = clipBottom;
            }
            return this;
        }
    }

}
