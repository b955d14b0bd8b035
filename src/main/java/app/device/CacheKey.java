/*
 * Immutable value pairing a font size with a flag for an empty title. equals and hashCode compare
 * both fields, so keys built from the same pair are interchangeable in hash-based lookups. copy
 * and copy$default derive new keys without changing the original.
 */
package app.device;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存key
 */
public final class CacheKey {
    public final int fontSize;
    public final boolean isTitleEmpty;

    public CacheKey(int fontSize, boolean isTitleEmpty) {
        this.fontSize = fontSize;
        this.isTitleEmpty = isTitleEmpty;
    }

    // mask 的位为 1 时沿用 cacheKey 的值
    public static CacheKey copy$default(CacheKey cacheKey, int fontSize, boolean isTitleEmpty, int mask, Object obj) {
        // Each mask bit picks where one field comes from: bit 1 keeps the font size and bit 2
        // keeps the title flag from cacheKey. For example, mask 1 with arguments (18, true) on a
        // key (14, false) gives (14, true).
        int newFontSize;
        boolean newIsTitleEmpty;
        if ((mask & 1) != 0) {
            newFontSize = cacheKey.fontSize;
        } else {
            newFontSize = fontSize;
        }
        if ((mask & 2) != 0) {
            newIsTitleEmpty = cacheKey.isTitleEmpty;
        } else {
            newIsTitleEmpty = isTitleEmpty;
        }
        return cacheKey.copy(newFontSize, newIsTitleEmpty);
    }

    public final int component1() {
        return this.fontSize;
    }

    public final boolean component2() {
        return this.isTitleEmpty;
    }

    @NotNull
    public final CacheKey copy(int fontSize, boolean isTitleEmpty) {
        return new CacheKey(fontSize, isTitleEmpty);
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    @Override
    public boolean equals(@Nullable2 Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        if (this.fontSize != cacheKey.fontSize || this.isTitleEmpty != cacheKey.isTitleEmpty) {
            return false;
        }
        return true;
    }

    public final boolean isTitleEmpty() {
        return this.isTitleEmpty;
    }

    @Override
    public int hashCode() {
        // Mixes both fields: for (16, true) this is 16 * 31 + 1231 = 1727, and it agrees with
        // equals because both use the same two fields.
        return (Integer.hashCode(this.fontSize) * 31) + Boolean.hashCode(this.isTitleEmpty);
    }

    @Override
    @NotNull
    public String toString() {
        return "CacheKey(fontSize=" + this.fontSize + ", isTitleEmpty=" + this.isTitleEmpty + ")";
    }
}
