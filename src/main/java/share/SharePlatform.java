/*
 * Names share targets by string identifier, tests an identifier against each target, and collects
 * identifiers into an ordered list through ShareListBuilder. Each isX method compares one constant
 * with the argument, ignoring case. Each builder add method appends one constant and returns the
 * same builder for chaining.
 */
package share;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台
 */
public class SharePlatform {

    /**
     * 微信
     */
    public static final String WECHAT = "wechat";

    /**
     * 微信朋友圈
     */
    public static final String WECHAT_MOMENTS = "wcmoments";

    /**
     * 微信好友
     */
    public static final String WECHAT_FRIEND = "wcfriend";

    /**
     * 微信小程序
     */
    public static final String WECHAT_MINI = "wcmini";

    /**
     * QQ好友
     */
    public static final String QQ = "qq";

    /**
     * QQ空间
     */
    public static final String QZONE = "qzone";

    /**
     * 微博
     */
    public static final String WEIBO = "weibo";

    /**
     * 企业微信好友
     */
    public static final String WORK = "wwork";

    /**
     * 企业微信小程序
     */
    public static final String WORK_MINI = "wworkmini";

    /**
     * 复制链接
     */
    public static final String COPY_LINK = "copylink";

    /**
     * 保存图片
     */
    public static final String SAVE_IMAGE = "saveimage";

    /**
     * 系统分享
     */
    public static final String SYSTEM_SHARE = "systemshare";

    /**
     * 图片附件分享
     */
    public static final String CHAT_IMAGE_SHARE = "chatImageShare";

    /**
     * 微信
     *
     * @param platform 平台标识
     * @return 是否为微信
     */
    public static final boolean isWechat(String platform) {
        // The call is made on the constant, so a null platform returns false instead of throwing,
        // and "WeChat" matches as well as "wechat".
        return WECHAT.equalsIgnoreCase(platform);
    }

    /**
     * 微信朋友圈
     *
     * @param platform 平台标识
     * @return 是否朋友圈
     */
    public static final boolean isWechatMoments(String platform) {
        // Matches only "wcmoments": isWechat is false for it, so a caller that accepts any WeChat
        // target must test each identifier.
        return WECHAT_MOMENTS.equalsIgnoreCase(platform);
    }

    /**
     * 微信好友
     *
     * @param platform 平台标识
     * @return 是否好友
     */
    public static final boolean isWechatFriend(String platform) {
        return WECHAT_FRIEND.equalsIgnoreCase(platform);
    }

    /**
     * 微信小程序
     *
     * @param platform 平台标识
     * @return 是否小程序
     */
    public static final boolean isWechatMini(String platform) {
        // Separate from WORK_MINI, which has its own check and value.
        return WECHAT_MINI.equalsIgnoreCase(platform);
    }

    /**
     * QQ好友
     *
     * @param platform 平台标识
     * @return 是否QQ好友
     */
    public static final boolean isQq(String platform) {
        return QQ.equalsIgnoreCase(platform);
    }

    /**
     * QQ空间
     *
     * @param platform 平台标识
     * @return 是否QQ空间
     */
    public static final boolean isQzone(String platform) {
        return QZONE.equalsIgnoreCase(platform);
    }

    /**
     * 微博
     *
     * @param platform 平台标识
     * @return 是否微博
     */
    public static final boolean isWeibo(String platform) {
        return WEIBO.equalsIgnoreCase(platform);
    }

    /**
     * 企业微信好友
     *
     * @param platform 平台标识
     * @return 是否企业微信好友
     */
    public static final boolean isWork(String platform) {
        // The whole string is compared, not a prefix, so "wworkmini" does not match here.
        return WORK.equalsIgnoreCase(platform);
    }

    /**
     * 企业微信小程序
     *
     * @param platform 平台标识
     * @return 是否企业微信小程序
     */
    public static final boolean isWorkMini(String platform) {
        return WORK_MINI.equalsIgnoreCase(platform);
    }

    /**
     * 复制链接
     *
     * @param platform 平台标识
     * @return 是否复制链接
     */
    public static final boolean isCopyLink(String platform) {
        return COPY_LINK.equalsIgnoreCase(platform);
    }

    /**
     * 保存图片
     *
     * @param platform 平台标识
     * @return 是否保存图片
     */
    public static final boolean isSaveImage(String platform) {
        return SAVE_IMAGE.equalsIgnoreCase(platform);
    }

    /**
     * 系统分享
     *
     * @param platform 平台标识
     * @return 是否系统分享
     */
    public static final boolean isSystemShare(String platform) {
        return SYSTEM_SHARE.equalsIgnoreCase(platform);
    }

    /**
     * 创建分享列表builder
     *
     * @return 分享列表builder
     */
    public static ShareListBuilder newBuilder() {
        // Each call returns a new builder with its own empty list, so builders from separate calls
        // never share entries.
        return new ShareListBuilder();
    }

    /**
     * 生成分享集合
     */
    public static class ShareListBuilder {
        /**
         * Entries keep insertion order, and duplicates are allowed: adding WECHAT twice gives two
         * entries.
         */
        public List<String> platforms;

        public ShareListBuilder() {
            this.platforms = new ArrayList<>();
        }

        /**
         * Accepts any string, including null or identifiers not defined in this class, without
         * checking it.
         */
        public ShareListBuilder addPlatform(String platform) {
            platforms.add(platform);
            return this;
        }

        /**
         * Chaining newBuilder().addWechat().addQq() produces ["wechat", "qq"].
         */
        public ShareListBuilder addWechat() {
            platforms.add(WECHAT);
            return this;
        }

        public ShareListBuilder addWechatMoments() {
            platforms.add(WECHAT_MOMENTS);
            return this;
        }

        public ShareListBuilder addWechatFriend() {
            platforms.add(WECHAT_FRIEND);
            return this;
        }

        public ShareListBuilder addWechatMini() {
            platforms.add(WECHAT_MINI);
            return this;
        }

        public ShareListBuilder addQq() {
            platforms.add(QQ);
            return this;
        }

        public ShareListBuilder addQzone() {
            platforms.add(QZONE);
            return this;
        }

        public ShareListBuilder addWeibo() {
            platforms.add(WEIBO);
            return this;
        }

        public ShareListBuilder addWork() {
            platforms.add(WORK);
            return this;
        }

        public ShareListBuilder addCopyLink() {
            platforms.add(COPY_LINK);
            return this;
        }

        public ShareListBuilder addSaveImage() {
            platforms.add(SAVE_IMAGE);
            return this;
        }

        public ShareListBuilder addSystemShare() {
            platforms.add(SYSTEM_SHARE);
            return this;
        }

        public List<String> getPlatforms() {
            // Returns the builder's own list, not a copy: later add calls show up in a list
            // obtained earlier, and callers can change it directly.
            return platforms;
        }
    }
}
