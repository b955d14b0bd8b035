/*
 * Builds a mobile browser User-Agent string by drawing one entry from each of three fixed lists
 * and placing the three entries in a template. The draws are independent, so the output is one of
 * 4 × 6 × 4 = 96 strings.
 */
package com.ixvatia.crawler;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

/**
 * User-Agent 随机生成器
 */
public final class UserAgentGenerator {
    
    @NotNull
    public static final UserAgentGenerator INSTANCE = new UserAgentGenerator();
    
    // Android 版本
    @NotNull
    public static final List<String> OS_VERSIONS = CollectionsKt.listOf("14", "13", "12", "11");
    
    // 浏览器类型
    @NotNull
    public static final List<String> BROWSERS = CollectionsKt.listOf(
            "Chrome", "Firefox", "Safari", "QQBrowser", "UCBrowser", "BaiduBrowser"
    );
    
    // 版本号
    @NotNull
    public static final List<String> WEBKIT_VERSIONS = CollectionsKt.listOf(
            "58.0.3029.83", "67.0", "12.1.2", "54.0.2952.71"
    );
    
    /**
     * 生成随机的移动端 User-Agent
     */
    @NotNull
    public String randomUserAgent() {
        // All three draws use Kotlin's shared default random source.
        Random random = Random.Default;
        String osVersion = CollectionsKt.random(OS_VERSIONS, random);
        String browser = CollectionsKt.random(BROWSERS, random);
        String webkit = CollectionsKt.random(WEBKIT_VERSIONS, random);
        
        // Example: drawing "13", "Firefox" and "67.0" gives "Mozilla/5.0 (Linux; Android 13;
        // Firefox; 67.0) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.3".
        return "Mozilla/5.0 (Linux; Android " + osVersion + "; " + browser + "; " + webkit + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.3";
    }
}
