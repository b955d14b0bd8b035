/*
 * Carries channel choices between Android components as a Parcelable: two string lists and one
 * current string, with plain getters and setters. writeToParcel writes the object out, and CREATOR
 * rebuilds it through the Parcel constructor. The two sides stay compatible only while they handle
 * the fields in the same order.
 */
package com.ixvatia.share.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelSelect implements Parcelable {

    public java.util.List<String> selectedChannels;
    public java.util.List<String> availableChannels;
    public String currentChannel;

    public java.util.List<String> getSelectedChannels() {
        return selectedChannels;
    }

    public java.util.List<String> getAvailableChannels() {
        return availableChannels;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setSelectedChannels(java.util.List<String> selectedChannels) {
        this.selectedChannels = selectedChannels;
    }

    public void setAvailableChannels(java.util.List<String> availableChannels) {
        this.availableChannels = availableChannels;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public static final Creator<ChannelSelect> CREATOR = new Creator<ChannelSelect>() {
        @Override
        public ChannelSelect createFromParcel(Parcel in) {
            return new ChannelSelect(in);
        }

        @Override
        public ChannelSelect[] newArray(int size) {
            return new ChannelSelect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as selected, then available, then current, and the Parcel constructor
        // reads them in exactly this order. Changing one side alone mixes up the fields.
        dest.writeStringList(selectedChannels);
        dest.writeStringList(availableChannels);
        dest.writeString(currentChannel);
    }

    public ChannelSelect() { }

    public ChannelSelect(Parcel in) {
        // createStringArrayList builds a new ArrayList, so the restored object does not share its
        // list with the sender.
        selectedChannels = in.createStringArrayList();
        availableChannels = in.createStringArrayList();
        currentChannel = in.readString();
    }
}
