/*
 * Describes a message for a list of targets, holding a title, content, link, image URL and type
 * string, and carries it across Android components as a Parcelable. The target list is created on
 * the first addTarget call. writeToParcel and the Parcel constructor share a field order, starting
 * with type, that must stay identical on both sides.
 */
package com.ixvatia.share.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TargetMessage implements Parcelable {

    //消息标题
    public String title;
    //消息内容
    public String content;
    //消息链接地址
    public String link;
    //图片链接
    public String imageUrl;
    //要通知的targets
    public List<String> targets;

    /**
     * Although it is declared last, type is written first in the parcel, ahead of title.
     */
    public String type;
    public TargetMessage() {

    }

    public List<String> getTargets() {
        return targets;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Treats a null list the same as an empty one.
     */
    public boolean isTargetsEmpty(){
        return targets == null || targets.isEmpty();
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    /**
     * Creates the list on first use and then appends. Duplicates are kept, so adding the same
     * target twice stores it twice.
     */
    public void addTarget(String target) {
        if(targets == null){
            targets = new ArrayList<>();
        }
        this.targets.add(target);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public static final Creator<TargetMessage> CREATOR = new Creator<TargetMessage>() {
        @Override
        public TargetMessage createFromParcel(Parcel in) {
            return new TargetMessage(in);
        }

        @Override
        public TargetMessage[] newArray(int size) {
            return new TargetMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is type, title, content, imageUrl, link, targets, and the Parcel constructor
        // reads the same sequence.
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(imageUrl);
        parcel.writeString(link);
        parcel.writeStringList(targets);
    }

    public TargetMessage(Parcel in) {
        type = in.readString();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        link = in.readString();
        targets = in.createStringArrayList();
    }
}
