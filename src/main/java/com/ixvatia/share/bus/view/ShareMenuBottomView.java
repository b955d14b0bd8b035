/*
 * Builds a grid of share-channel buttons inside a container, four per row, each showing a channel
 * icon and title. addChannelRows inflates one row per group of up to four items, fills it with
 * item layouts set up by bindChannelItem, and appends the row to the container; setChannels runs
 * it on this view. Every item sends clicks to the one given listener, and each bound item carries
 * its ShareParam as the view tag.
 */
package com.ixvatia.share.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvatia.share.R;

import java.util.List;

import share.ShareParam;

import share.config.ShareChannelConfig;

import share.error.ShareException;

import app.text.TextViewUtils;
import share.core.ResourceUtils;
import sharecore.ChannelClickListener;

public class ShareMenuBottomView extends LinearLayout {
    public ShareMenuBottomView(Context context) {
        super(context);
    }

    public ShareMenuBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannels(final List<ShareParam> shareParam,final ChannelClickListener channelClickListener){
        addChannelRows(getContext(),this, shareParam,channelClickListener);
    }

    /**
     * Above four items the row count is rounded up: 6 items gives 6 % 4 = 2, so 6 / 4 + 1 = 2
     * rows. Up to four items always uses a single row.
     */
    public static void addChannelRows(Context context, LinearLayout containerLayout, List<ShareParam> shareParams, final ChannelClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(context);

        int totalItems = shareParams.size();
        int rows;
        if (totalItems > 4) {
            rows = (totalItems % 4 == 0) ? totalItems / 4 : (totalItems / 4 + 1);
        }else {
            rows = 1;
        }
        int itemIndex = 0;

        for (int row = 0; row < rows; row++) {

            LinearLayout rowLayout = (LinearLayout) inflater.inflate( R.layout.item_poster_share_channel_container, containerLayout, false);

            int currentRowItems;
            // A single row sets its weight sum to the item count, so the items share the full
            // width. Multi-row grids use 4 for every row, so a last row of 2 items fills only
            // half.
            if(rows == 1){
                currentRowItems = totalItems;
                rowLayout.setWeightSum(totalItems);
            }else {
                currentRowItems = 4;
                rowLayout.setWeightSum(4);
            }

            // fewer items in the row means wider side padding
            int index = (4 - currentRowItems) * (4 - currentRowItems) + 1;
            // For example, 3 items gives (4 - 3)^2 + 1 = 2, so 12dp on each side, and 4 items
            // gives 6dp. An empty list gives one empty row with 102dp.
            int padding = TextViewUtils.dpToPx(context, (6 * index));
            rowLayout.setPadding(padding, 0, padding, 0);

            // itemIndex is not reset per row, so each row continues from where the previous one
            // stopped.
            for (int i = 0; i < 4 && itemIndex < totalItems; i++,itemIndex++) {
                LinearLayout  shareItem = (LinearLayout) inflater.inflate(R.layout.item_poster_share_channel, rowLayout, false);
                shareItem.setOnClickListener(listener);

                bindChannelItem(context,shareItem,shareParams.get(itemIndex));
                rowLayout.addView(shareItem);
            }
            containerLayout.addView(rowLayout);
        }
    }

    public static void bindChannelItem(Context context,LinearLayout shareItem,ShareParam shareParam){
        ImageView iconView = shareItem.findViewById(R.id.iv_poster_channle_icon);
        TextView titleView = shareItem.findViewById(R.id.tv_poster_channle_name);

        ShareChannelConfig channelConfig = null;
        try {
            channelConfig = shareParam.getChannelConfig();
        } catch (ShareException e) {
            e.printStackTrace();
        }
        // If the config lookup threw, the item keeps its layout defaults and no tag is set on it.
        if(channelConfig != null){
            shareItem.setTag(shareParam);
            titleView.setText(channelConfig.getTitle());
            int resId;
            if(shareParam.isEnabled()){
                resId = ResourceUtils.getResId(context,channelConfig.getIcon(),"drawable");
            }else{
                resId = ResourceUtils.getResId(context,channelConfig.getDisableIcon(),"drawable");
            }
            iconView.setBackgroundResource(resId);
        }
    }
}
