/*
 * Holds display texts, image URLs and share links as a Parcelable bean, exposed both as public
 * fields and through getters and setters. The image list can be grown in place with addImgUrls and
 * addImgUrlFirst, which create the list on first use. writeToParcel and the Parcel constructor
 * handle all fourteen fields in one shared order, which differs from the declaration order, so the
 * two must be edited together.
 */
package com.ixvatia.share.bus.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 渲染参数
 */
public class RenderParamBean implements Parcelable {
    //促销描述
    public String promDesc;
    //名称
    public String name;
    //正文
    public String content;
    //图片URL列表
    public List<String> imgUrls;
    //卡片图片URL
    public String cardImgUrl;
    //小卡片图片URL
    public String smallCardImgUrl;
    //店铺名称
    public String storeName;
    //小程序分享路径
    public String miniShareUrl;
    //WAP分享链接
    public String wapShareUrl;
    //二维码图片
    public String qrCodeImage;
    //头部LOGO
    public String headLogoImg;
    //尾部LOGO
    public String footLogoImg;
    //免责声明
    public String disclaimer;
    //用户图片URL
    public String userImg;



    /**
     * Leaves every field null; imgUrls stays null until setImgUrls or one of the add methods runs.
     */
    public RenderParamBean() {
    }

    public String getUserImg() {
        return userImg;
    }

    public String getWapShareUrl() {
        return wapShareUrl;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as absent, so an empty URL also
     * returns false here.
     */
    public boolean hasCardImgUrl() {
        return !TextUtils.isEmpty(cardImgUrl);
    }

    /**
     * Returns true for a null list as well as an empty one, so callers can test this before
     * getImgUrls without a separate null check.
     */
    public boolean isImgUrlsEmpty() {
        return imgUrls == null || imgUrls.isEmpty();
    }

    public boolean hasSmallCardImgUrl() {
        return !TextUtils.isEmpty(smallCardImgUrl);
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public void setSmallCardImgUrl(String smallCardImgUrl) {
        this.smallCardImgUrl = smallCardImgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setFootLogoImg(String footLogoImg) {
        this.footLogoImg = footLogoImg;
    }

    public void setHeadLogoImg(String headLogoImg) {
        this.headLogoImg = headLogoImg;
    }

    /**
     * Stores the given list itself, not a copy, so later addImgUrls or addImgUrlFirst calls also
     * change the caller's list.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Appends the given URLs after any existing ones and keeps their order: [a] plus [b, c] gives
     * [a, b, c].
     */
    public void addImgUrls(java.util.List<String> imgUrls) {
        // Creates the list lazily, so a bean built with the no-argument constructor can be filled
        // by repeated add calls.
        if (this.imgUrls == null) {
            this.imgUrls = new java.util.ArrayList<>();
        }
        this.imgUrls.addAll(imgUrls);
    }

    /**
     * Inserts at index 0 and shifts the existing entries right: with [a, b], adding x gives [x, a,
     * b].
     */
    public void addImgUrlFirst(String imgUrl) {
        if (this.imgUrls == null) {
            this.imgUrls = new java.util.ArrayList<>();
        }
        this.imgUrls.add(0,imgUrl);
    }

    public void setMiniShareUrl(String miniShareUrl) {
        this.miniShareUrl = miniShareUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromDesc(String promDesc) {
        this.promDesc = promDesc;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setWapShareUrl(String wapShareUrl) {
        this.wapShareUrl = wapShareUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getFootLogoImg() {
        return footLogoImg;
    }

    public String getHeadLogoImg() {
        return headLogoImg;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getMiniShareUrl() {
        return miniShareUrl;
    }

    public String getName() {
        return name;
    }

    public String getPromDesc() {
        return promDesc;
    }

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public String getSmallCardImgUrl() {
        return smallCardImgUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields. Strings are quoted, so a null one appears as 'null', while
        // imgUrls uses the list's own format.
        return "RenderParamBean{" +
                "promDesc='" + promDesc + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", imgUrls=" + imgUrls +
                ", storeName='" + storeName + '\'' +
                ", miniShareUrl='" + miniShareUrl + '\'' +
                ", wapShareUrl='" + wapShareUrl + '\'' +
                ", qrCodeImage='" + qrCodeImage + '\'' +
                ", headLogoImg='" + headLogoImg + '\'' +
                ", footLogoImg='" + footLogoImg + '\'' +
                ", disclaimer='" + disclaimer + '\'' +
                ", userImg='" + userImg + '\'' +
                ", cardImgUrl='" + cardImgUrl + '\'' +
                ", smallCardImgUrl='" + smallCardImgUrl + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild a bean on the receiving side, and it delegates to
     * the Parcel constructor.
     */
    public static final Creator<RenderParamBean> CREATOR = new Creator<RenderParamBean>() {
        @Override
        public RenderParamBean createFromParcel(Parcel in) {
            return new RenderParamBean(in);
        }

        @Override
        public RenderParamBean[] newArray(int size) {
            return new RenderParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is promDesc, name, content, imgUrls, storeName, the two share URLs, qrCodeImage,
     * the two logos, disclaimer and userImg, with the two card image URLs last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promDesc);
        dest.writeString(this.name);
        dest.writeString(this.content);
        // writeStringList pairs with createStringArrayList in the constructor; reading this slot
        // with readString would misalign every later field.
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.storeName);
        dest.writeString(this.miniShareUrl);
        dest.writeString(this.wapShareUrl);
        dest.writeString(this.qrCodeImage);
        dest.writeString(this.headLogoImg);
        dest.writeString(this.footLogoImg);
        dest.writeString(this.disclaimer);
        dest.writeString(this.userImg);
        // The card image URLs come last even though they are declared before storeName, and any
        // new field has to be added at the same position on both sides.
        dest.writeString(this.cardImgUrl);
        dest.writeString(this.smallCardImgUrl);
    }


    /**
     * Reads in exactly the order writeToParcel wrote, so each value lands in its own field; a
     * field missing from one side shifts all later values.
     */
    public RenderParamBean(Parcel in) {
        this.promDesc = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.storeName = in.readString();
        this.miniShareUrl = in.readString();
        this.wapShareUrl = in.readString();
        this.qrCodeImage = in.readString();
        this.headLogoImg = in.readString();
        this.footLogoImg = in.readString();
        this.disclaimer = in.readString();
        this.userImg = in.readString();
        this.cardImgUrl = in.readString();
        this.smallCardImgUrl = in.readString();
    }

}
