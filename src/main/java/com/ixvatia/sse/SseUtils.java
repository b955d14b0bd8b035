/*
 * Declares a final class with no fields or methods.
 */
package com.ixvatia.sse;

public final class SseUtils {
}
