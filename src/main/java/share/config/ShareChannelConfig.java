/*
 * Holds one share channel's settings as read from configuration. The constructor rejects an empty
 * name and normalizes it; every other value and the parameter map are stored and returned exactly
 * as given.
 */
package share.config;

import android.text.TextUtils;

import java.util.Map;

/**
 * 渠道配置类
 */

public class ShareChannelConfig {
    public String className;
    public String tag;
    public String icon;
    public String title;
    public String name;
    public String disableIcon;
    /**
     * The map is kept by reference, so the XML parser can later add common parameters into it
     * through getKeys.
     */
    public Map<String, String> keys;

    /**
     * 构造方法
     * @param name 渠道的标识
     * @param tag 渠道的标签,与name一起组成配置的key
     * @param className 渠道的分享类名
     * @param title 渠道的名称
     * @param icon 渠道的图标
     * @param disableIcon 渠道不可用的图标
     * @param keys 配置渠道的一些参数,如appId等
     */
    public ShareChannelConfig(String name, String tag,String className,String title,String icon,String disableIcon,Map<String, String> keys) {

        // A null or empty name throws, and the message points to the share_sdk_channel_config
        // resource.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(String.format("渠道name配置错误，请检查%s文件 !", "share_sdk_channel_config"));
        }

        // The name is normalized for lookups, so " WeChat " becomes "wechat"; the tag and the
        // other values stay untouched.
        this.name = name.trim().toLowerCase();
        this.tag = tag;
        this.className = className;
        this.title = title;
        this.icon = icon;
        this.disableIcon = disableIcon;
        this.keys = keys;
    }

    /**
     * 获取分享类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 获取渠道在不可用时的图标
     */
    public String getDisableIcon() {
        return disableIcon;
    }

    /**
     * 获取渠道的图标值
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 获取渠道的一些参数 如appId和appSecret
     */
    public Map<String, String> getKeys() {
        // Returns the stored map itself, so changes made through it are seen by every holder of
        // this config.
        return keys;
    }

    /**
     * 获取渠道的标识
     */
    public String getName() {
        return name;
    }

    /**
     * 获取渠道的标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取渠道的名称
     */
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // tag and className are left out of this text.
        return "ChannelConfig{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", disableIcon='" + disableIcon + '\'' +
                ", keys=" + keys +
                '}';
    }
}
