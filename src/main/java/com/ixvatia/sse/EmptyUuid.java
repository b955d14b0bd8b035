/*
 * Declares a shared singleton instance and a fixed UUID-format string constant; the class has no
 * behavior.
 */
package com.ixvatia.sse;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 空UUID
 */
public final class EmptyUuid {
    @NotNull
    public static final EmptyUuid INSTANCE = new EmptyUuid();
    @NotNull
    public static final String ZERO_UUID = "00000000-0000-0000-0000-000000000000";
}
