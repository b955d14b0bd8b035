/*
 * Parses the share channel XML resource into a process-wide map of channel configs.
 * getChannelConfigs returns that shared map at once and, while it is empty, queues parseConfig on
 * a background executor, so early callers see the map fill in later. Each parse uses a fresh
 * parser object whose fields track the channel and channels group being read. parseDocument pulls
 * events and onStartTag collects attributes and params. onEndTag turns each closed channel into a
 * config and merges group-wide params into the group's channels when a channels element closes.
 */
package share.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import share.core.AnalyticsProvider;
import share.core.ResourceUtils;
import share.core.TaskExecutor;

//要增加新的配置字段,需要修改该类的标识字段

public class ShareConfigXmlParser {

    /**
     * Read from the share element's attributes and kept only on the parser instance that
     * parseConfig returns.
     */
    public String defaultImage;
    public String imageCachePath;

    public static String TAG = "ShareConfigXmlParser";
    public boolean inChannel = false;//标识是否在解析某一渠道
    public boolean inChannels = false;//标志是否在全局配置的channels标签内

    /**
     * These fields describe the channel being read. onEndTag clears most of them when the channel
     * closes, and the next channel element sets its name, tag and class again.
     */
    public String channelName = "";
    public String channelTag = "";
    public String channelClass = "";
    public String channelTitle = "";
    public String currentParamName = "";
    public String channelIcon = "";
    public String channelDisableIcon = "";
    public Map<String, String> channelParams = new HashMap<>();
    public Map<String, String> commonParams = new HashMap<>();//全局共用参数

    /**
     * Configs closed inside the current channels element, held only until that element closes so
     * the common params can be added to them.
     */
    public List<ShareChannelConfig> channelList = new ArrayList<>();

    /**
     * Shared across parser instances and keyed by channel name plus tag; a later channel with the
     * same key replaces the earlier one.
     */
    public static Map<String, ShareChannelConfig> channelConfigs = Collections.synchronizedMap(new HashMap<String, ShareChannelConfig>());

    public static Map<String, ShareChannelConfig> getChannelConfigs(final Context context) {
            // 如果MAP为空,在线程池中异步解析配置
            if (channelConfigs.isEmpty()) {
                // Every call made while the map is still empty queues a parse, and the later
                // parses rewrite the same keys.
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        parseConfig(context);
                    }
                });
            }
        return channelConfigs;
    }

    /**
     * Synchronized on the class so that two parses never interleave their writes into the shared
     * map.
     */
    public static synchronized ShareConfigXmlParser parseConfig(Context context) {
        AnalyticsProvider.log(TAG, "start parse channel config !");
        ShareConfigXmlParser channelXmlParse = new ShareConfigXmlParser();
        channelXmlParse.parseXmlResource(context,"share_sdk_channel_config");
        AnalyticsProvider.log(TAG, "channel config parse over !");
        AnalyticsProvider.log(TAG, channelConfigs.toString());
        return channelXmlParse;
    }
    
    public String getDefaultImage() {
        return defaultImage;
    }

    public String getImageCachePath() {
        return imageCachePath;
    }

    public void onEndTag(XmlPullParser parser) {
        String endTagName = parser.getName();
        if (endTagName.equals("channel")) {
            // A null or empty name makes the config constructor throw. That exception is not
            // caught in parseDocument and ends the parse, though parseXmlResource still closes the
            // parser in its finally block.
            ShareChannelConfig shareChannelConfig = new ShareChannelConfig(channelName, channelTag, channelClass, channelTitle, channelIcon, channelDisableIcon, channelParams);
            // Example: name "wechat" with tag "moments" gives the key "wechatmoments". The key
            // uses the raw name, while the config stores the name trimmed and lowercased.
            String key = channelName;
            if (!TextUtils.isEmpty(channelTag)) {
                key = key + channelTag;
            }
            channelConfigs.put(key, shareChannelConfig);
            if (inChannels) {
                channelList.add(shareChannelConfig);
            }
            channelDisableIcon = "";
            channelIcon = "";
            channelTitle = "";
            channelClass = "";
            channelName = "";
            // A new map is needed because the config just built keeps the old one by reference.
            channelParams = new HashMap<>();

            inChannel = false;
        } else if (endTagName.equals("channels")) {
            if (!channelList.isEmpty() && !commonParams.isEmpty()) {
                for (ShareChannelConfig shareChannelConfig : channelList) {
                    // putAll lets a common param replace a channel param of the same name; for
                    // example, common appId=b overrides channel appId=a.
                    shareChannelConfig.getKeys().putAll(commonParams);
                }
            }
            // Cleared so the next channels element starts with no inherited params or pending
            // configs.
            commonParams.clear();
            channelList.clear();
            inChannels = false;
        }
    }

    public void onStartTag(Context context,XmlPullParser parser) {
        String startTagName = parser.getName();
        if (startTagName.equals("share")) {
            defaultImage = parser.getAttributeValue(null, "defaultImage");
            imageCachePath = parser.getAttributeValue(null, "imageCachePath");

        } else if (startTagName.equals("channel")) {
            inChannel = true;
            // These attributes are read first. Param children named name, title, icon or
            // disableIcon, read later, then replace or set the matching fields.
            channelName = parser.getAttributeValue(null, "name");
            channelTag = parser.getAttributeValue(null, "tag");
            channelClass = parser.getAttributeValue(null,"class");
        } else if (inChannel && startTagName.equals("param")) {
            currentParamName = parser.getAttributeValue(null, "name");
            if (currentParamName.equals("name")) {
                channelName = parser.getAttributeValue(null, "value");
            } else if (currentParamName.equals("title")) {
                channelTitle = parser.getAttributeValue(null, "value");
            } else if (currentParamName.equals("icon")) {
                channelIcon = parser.getAttributeValue(null, "value");
            } else if (currentParamName.equals("disableIcon")) {
                channelDisableIcon = parser.getAttributeValue(null, "value");
            } else {
                // Any other param name becomes an entry in the channel's own parameter map.
                channelParams.put(currentParamName, parser.getAttributeValue(null, "value"));
            }
        } else if (startTagName.equals("channels")) {
            inChannels = true;
        } else if (inChannels && !inChannel && startTagName.equals("param")) {
            commonParams.put(parser.getAttributeValue(null, "name"),
                    parser.getAttributeValue(null, "value"));
        }
    }

    /**
     * 解析XML资源文件 res/xml/${xmlName}.xml
     *
     * @param xmlName XML文件名(不包含.xml)
     */
    public final void parseXmlResource(Context context,String xmlName) {
        // A result of 0 is treated as a missing resource: the error is logged and nothing is
        // parsed.
        int resId = ResourceUtils.getIdentifier(context,xmlName, "xml");
        if (resId == 0) {
            AnalyticsProvider.logError(TAG, String.format("res/xml/%s.xml is missing!", xmlName));
            return;
        }
        XmlResourceParser xmlParser = context.getResources().getXml(resId);
        try {
            parseDocument(context, xmlParser);
        } finally {
            xmlParser.close();
        }
    }

    /**
     * 解析XML文档
     *
     * @param parser 解析XML文档的XmlPullParser
     */
    public void parseDocument(Context context, XmlPullParser parser) {
        // -1 matches no event type, so the first pass only advances the parser to its first event.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                onStartTag(context,parser);
            } else if (eventType == XmlPullParser.END_TAG) {
                onEndTag(parser);
            }
            try {
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
