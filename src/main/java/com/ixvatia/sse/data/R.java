package com.ixvatia.sse.data;

/**
 * 类似 R 常量注册表
 */
public final class R {
    private R() {
    }
}
