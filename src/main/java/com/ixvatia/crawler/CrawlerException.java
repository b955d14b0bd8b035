/*
 * Checked exception that carries only an optional message and no cause.
 */
package com.ixvatia.crawler;

import androidx.annotation.Nullable;

/**
 * 爬虫异常
 */
public final class CrawlerException extends Exception {
    public CrawlerException(@Nullable String message) {
        super(message);
    }
}
