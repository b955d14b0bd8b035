/*
 * Binds the layout fragment_chat to typed fields. inflate loads it, and bind resolves twenty-four
 * children by ID in a fixed order before passing them, with the ConstraintLayout root, to the
 * constructor. Three of those children are roots of included layouts: bind wraps each one in its
 * own binding class, so titleBar, layoutCrop and layoutShareChat expose nested bindings rather
 * than views. One child is a ViewStub that stays uninflated until a caller inflates it. The
 * lookups stop at the first missing ID, and the thrown exception names that ID.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.RView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvatia.chat.R;
import com.ixvatia.chat.ui.chat.v1.rv.ChatRV;
import com.ixvatia.chat.widget.ChatInputLayout;
import com.ixvatia.chat.widget.ChatLoginPromptView;
import com.ixvatia.chat.widget.ChatTtsStateImageView;
import com.ixvatia.chat.widget.ExoPlayerView;
import com.ixvatia.chat.widget.FadingConstraintLayout;
import com.ixvatia.common.view.ChatHistoryEndView;
import com.ixvatia.share.databinding.ShareLayoutBottomPopBinding;
import com.ixvatia.wanyu.speech.view.SpeechLayout;

import eightbitlab.com.blurview.BlurView;

public final class FragmentChatBinding implements ViewBinding {
    @NonNull
    public final FrameLayout blurTarget;
    @NonNull
    public final ChatRV botChatRv;
    @NonNull
    public final RView bottomGgGradient;
    @NonNull
    public final ChatHistoryEndView btnHistoryEnd;
    @NonNull
    public final RTextView btnSkipThink;
    @NonNull
    public final ImageView chatBg;
    @NonNull
    public final ExoPlayerView exoPlayerView;
    @NonNull
    public final FadingConstraintLayout layoutChatContent;
    /**
     * This field holds the ViewStub itself, not the layout it inflates. ViewStub.inflate removes
     * the stub from the hierarchy and puts the inflated view in its place, so the inflated view
     * must be taken from the return value of inflate, not from this field.
     */
    @NonNull
    public final ViewStub layoutChatOpenRemark;
    /**
     * Holds the FragmentChatCropBinding built over the included root whose ID is layoutCrop; that
     * layout's children are read through the binding's own fields.
     */
    @NonNull
    public final FragmentChatCropBinding layoutCrop;
    @NonNull
    public final ChatInputLayout layoutInput;
    @NonNull
    public final RView layoutShadow2;
    /**
     * Bound with ShareLayoutBottomPopBinding from package com.ixvatia.share.databinding, over the
     * view whose resource ID is spelled layout_share_chat rather than matching the field name.
     */
    @NonNull
    public final ShareLayoutBottomPopBinding layoutShareChat;
    @NonNull
    public final SpeechLayout layoutSpeech;
    @NonNull
    public final ChatLoginPromptView loginPromptView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RView statusBarGradientMask;
    /**
     * Holds the FragmentChatV2TitleBinding built over the included root with ID titleBar, not the
     * raw view.
     */
    @NonNull
    public final FragmentChatV2TitleBinding titleBar;
    @NonNull
    public final RView topGgGradient;
    /**
     * This field and the three other ttsPop fields map to IDs spelled with underscores, such as
     * tts_pop_close. That underscore form is what the missing-view message shows.
     */
    @NonNull
    public final ImageView ttsPopClose;
    @NonNull
    public final BlurView ttsPopLayout;
    @NonNull
    public final ImageView ttsPopPlayNext;
    @NonNull
    public final ImageView ttsPopPlayPre;
    @NonNull
    public final ChatTtsStateImageView ttsStateImageView;
    /**
     * The root that bind received and cast from View; getRoot returns it, and unlike the children
     * it is not looked up by ID.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parameters follow the root in the same order bind looks them up, sorted by field name.
     * Several parameters share a type, with four RViews and four ImageViews, so swapping two of
     * them in a direct call would still compile.
     */
    public FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout blurTarget, @NonNull ChatRV botChatRv, @NonNull RView bottomGgGradient, @NonNull ChatHistoryEndView btnHistoryEnd, @NonNull RTextView btnSkipThink, @NonNull ImageView chatBg, @NonNull ExoPlayerView exoPlayerView, @NonNull FadingConstraintLayout layoutChatContent, @NonNull ViewStub layoutChatOpenRemark, @NonNull FragmentChatCropBinding layoutCrop, @NonNull ChatInputLayout layoutInput, @NonNull RView layoutShadow2, @NonNull ShareLayoutBottomPopBinding layoutShareChat, @NonNull SpeechLayout layoutSpeech, @NonNull ChatLoginPromptView loginPromptView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RView statusBarGradientMask, @NonNull FragmentChatV2TitleBinding titleBar, @NonNull RView topGgGradient, @NonNull ImageView ttsPopClose, @NonNull BlurView ttsPopLayout, @NonNull ImageView ttsPopPlayNext, @NonNull ImageView ttsPopPlayPre, @NonNull ChatTtsStateImageView ttsStateImageView) {
        this.rootView = rootView;
        this.blurTarget = blurTarget;
        this.botChatRv = botChatRv;
        this.bottomGgGradient = bottomGgGradient;
        this.btnHistoryEnd = btnHistoryEnd;
        this.btnSkipThink = btnSkipThink;
        this.chatBg = chatBg;
        this.exoPlayerView = exoPlayerView;
        this.layoutChatContent = layoutChatContent;
        this.layoutChatOpenRemark = layoutChatOpenRemark;
        this.layoutCrop = layoutCrop;
        this.layoutInput = layoutInput;
        this.layoutShadow2 = layoutShadow2;
        this.layoutShareChat = layoutShareChat;
        this.layoutSpeech = layoutSpeech;
        this.loginPromptView = loginPromptView;
        this.refreshLayout = refreshLayout;
        this.statusBarGradientMask = statusBarGradientMask;
        this.titleBar = titleBar;
        this.topGgGradient = topGgGradient;
        this.ttsPopClose = ttsPopClose;
        this.ttsPopLayout = ttsPopLayout;
        this.ttsPopPlayNext = ttsPopPlayNext;
        this.ttsPopPlayPre = ttsPopPlayPre;
        this.ttsStateImageView = ttsStateImageView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the caller must add getRoot where it belongs.
     */
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and attached separately, because
     * LayoutInflater returns the parent rather than the new view when it attaches, and bind needs
     * the new root. When attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a check fails the nesting unwinds to the
        // throw with id still naming the missing view. For example, if layoutSpeech is absent, the
        // message names layoutSpeech and the ten lookups after it never run.
        int id = R.id.blurTarget;
        // findChildViewById searches the descendants of rootView, and each result is cast to its
        // declared type. A view that has the right ID but the wrong class therefore fails with a
        // ClassCastException, not with the missing-view exception.
        FrameLayout blurTarget = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (blurTarget != null) {
            id = R.id.botChatRv;
            ChatRV botChatRv = (ChatRV) ViewBindings.findChildViewById(rootView, id);
            if (botChatRv != null) {
                id = R.id.bottomGgGradient;
                RView bottomGgGradient = (RView) ViewBindings.findChildViewById(rootView, id);
                if (bottomGgGradient != null) {
                    id = R.id.btnHistoryEnd;
                    ChatHistoryEndView btnHistoryEnd = (ChatHistoryEndView) ViewBindings.findChildViewById(rootView, id);
                    if (btnHistoryEnd != null) {
                        id = R.id.btnSkipThink;
                        RTextView btnSkipThink = (RTextView) ViewBindings.findChildViewById(rootView, id);
                        if (btnSkipThink != null) {
                            id = R.id.chatBg;
                            ImageView chatBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (chatBg != null) {
                                id = R.id.exoPlayerView;
                                ExoPlayerView exoPlayerView = (ExoPlayerView) ViewBindings.findChildViewById(rootView, id);
                                if (exoPlayerView != null) {
                                    id = R.id.layoutChatContent;
                                    FadingConstraintLayout layoutChatContent = (FadingConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (layoutChatContent != null) {
                                        id = R.id.layoutChatOpenRemark;
                                        // The lookup and the cast expect the stub itself to still
                                        // be in the tree, as it is right after fragment_chat is
                                        // inflated.
                                        ViewStub layoutChatOpenRemark = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                                        if (layoutChatOpenRemark != null) {
                                            id = R.id.layoutCrop;
                                            // The included layout is found as a plain View,
                                            // because the ID belongs to the include's root. The
                                            // raw view is not stored; only the binding built from
                                            // it on the next line is kept.
                                            View layoutCrop = ViewBindings.findChildViewById(rootView, id);
                                            if (layoutCrop != null) {
                                                // This nested bind runs before layoutInput is looked
                                                // up, so whatever it requires of the crop layout is
                                                // checked at this point in the order.
                                                FragmentChatCropBinding bindLayoutCrop = FragmentChatCropBinding.bind(layoutCrop);
                                                id = R.id.layoutInput;
                                                ChatInputLayout layoutInput = (ChatInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (layoutInput != null) {
                                                    id = R.id.layoutShadow2;
                                                    RView layoutShadow2 = (RView) ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutShadow2 != null) {
                                                        id = R.id.layout_share_chat;
                                                        View layoutShareChat = ViewBindings.findChildViewById(rootView, id);
                                                        if (layoutShareChat != null) {
                                                            // The included share layout is wrapped the same way
                                                            // as layoutCrop, and its binding replaces the raw
                                                            // view in the constructor call.
                                                            ShareLayoutBottomPopBinding bindLayoutShareChat = ShareLayoutBottomPopBinding.bind(layoutShareChat);
                                                            id = R.id.layoutSpeech;
                                                            SpeechLayout layoutSpeech = (SpeechLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutSpeech != null) {
                                                                id = R.id.loginPromptView;
                                                                ChatLoginPromptView loginPromptView = (ChatLoginPromptView) ViewBindings.findChildViewById(rootView, id);
                                                                if (loginPromptView != null) {
                                                                    id = R.id.refreshLayout;
                                                                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (refreshLayout != null) {
                                                                        id = R.id.statusBarGradientMask;
                                                                        RView statusBarGradientMask = (RView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (statusBarGradientMask != null) {
                                                                            id = R.id.titleBar;
                                                                            View titleBar = ViewBindings.findChildViewById(rootView, id);
                                                                            if (titleBar != null) {
                                                                                // The title bar's included root is wrapped in
                                                                                // FragmentChatV2TitleBinding before the remaining
                                                                                // RView and ImageView lookups run.
                                                                                FragmentChatV2TitleBinding bindTitleBar = FragmentChatV2TitleBinding.bind(titleBar);
                                                                                id = R.id.topGgGradient;
                                                                                RView topGgGradient = (RView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (topGgGradient != null) {
                                                                                    id = R.id.tts_pop_close;
                                                                                    ImageView ttsPopClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (ttsPopClose != null) {
                                                                                        id = R.id.tts_pop_layout;
                                                                                        BlurView ttsPopLayout = (BlurView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ttsPopLayout != null) {
                                                                                            id = R.id.tts_pop_play_next;
                                                                                            ImageView ttsPopPlayNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (ttsPopPlayNext != null) {
                                                                                                id = R.id.tts_pop_play_pre;
                                                                                                ImageView ttsPopPlayPre = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ttsPopPlayPre != null) {
                                                                                                // ttsStateImageView is the last required view, and
                                                                                                // the binding is built only once it is also found.
                                                                                                id = R.id.ttsStateImageView;
                                                                                                ChatTtsStateImageView ttsStateImageView = (ChatTtsStateImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ttsStateImageView != null) {
                                                                                                // The root is cast to ConstraintLayout only after
                                                                                                // every child succeeds, so a wrong root type shows
                                                                                                // up only when all twenty-four children are present.
                                                                                                return new FragmentChatBinding((ConstraintLayout) rootView, blurTarget, botChatRv, bottomGgGradient, btnHistoryEnd, btnSkipThink, chatBg, exoPlayerView, layoutChatContent, layoutChatOpenRemark, bindLayoutCrop, layoutInput, layoutShadow2, bindLayoutShareChat, layoutSpeech, loginPromptView, refreshLayout, statusBarGradientMask, bindTitleBar, topGgGradient, ttsPopClose, ttsPopLayout, ttsPopPlayNext, ttsPopPlayPre, ttsStateImageView);
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check above fails. getResourceName gives the full package:type/entry
        // name, so a missing tts_pop_close appears with its underscore spelling.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
