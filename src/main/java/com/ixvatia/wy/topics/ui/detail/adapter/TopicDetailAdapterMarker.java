/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.ixvatia.wy.topics.ui.detail.adapter;

public interface TopicDetailAdapterMarker {
}
