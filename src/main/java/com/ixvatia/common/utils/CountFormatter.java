/*
 * Shortens a count for display: under 1000, negatives included, it prints as is; thousands and
 * millions are divided down and suffixed k or m; a billion and up gives max.
 */
package com.ixvatia.common.utils;

import app.ui.resources.DimenUtils;

import org.jetbrains.annotations.NotNull;

public final class CountFormatter {

    @NotNull
    public static final CountFormatter INSTANCE = new CountFormatter();

    @NotNull
    public final String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count); // 可以直接显示
        }

        if (1000 <= count && count < 1000000) { // 大于等于1k小于1m展示 // 1k = 1000 1m = 1000k = 1000000
            // For 2500 this yields 2.5, which DimenUtils.formatDecimal renders before the k.
            double tempNum = (double) count / 1000;
            return DimenUtils.formatDecimal(tempNum) + "k"; // k为小写
        }

        if (1000000 <= count && count < 1000000000) { // 大于等于1m小于1000m // 1000m = 1000000000
            double tempNum = (double) count / 1000000;
            return DimenUtils.formatDecimal(tempNum) + "m"; // m为小写
        } else {
            // 超出范围
            return "max";
        }
    }
}
