/*
 * A final class with no fields or methods.
 */
package com.ixvatia.core_third.pay;

public final class PayConfig {
}
