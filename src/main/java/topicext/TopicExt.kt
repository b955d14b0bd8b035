package topicext

import app.util.formatNullableCount
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.model.topic.Topic
import com.ixvatia.wy.topics.R

/** The line under a topic's title: how many have subscribed to it. */
fun Topic.getTopicDetailInfo(): String =
    StringUtils.getString(R.string.topic_subscribe_count_format, formatNullableCount(subscribedCount))

/** The label of a topic's subscribe button: "Subscribed" once subscribed, else "Subscribe". */
fun Topic.getTopicSubscribeText(): String =
    StringUtils.getString(if (subscribed()) R.string.topic_subscribed else R.string.topic_subscribe)
