// Stand-in for XUpdate's PromptEntity (com.xuexiang.xupdate.entity), which is not served here: how the
// update prompt looks and behaves.
package com.xuexiang.xupdate.entity;

public class PromptEntity {
    private int themeColor;
    private int buttonTextColor;
    private int topResId;
    private boolean supportBackgroundUpdate;

    public int getThemeColor() {
        return themeColor;
    }

    public PromptEntity setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public PromptEntity setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public int getTopResId() {
        return topResId;
    }

    public PromptEntity setTopResId(int topResId) {
        this.topResId = topResId;
        return this;
    }

    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }

    /** With background update the prompt closes once the download starts; otherwise it shows progress. */
    public PromptEntity setSupportBackgroundUpdate(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
        return this;
    }
}
