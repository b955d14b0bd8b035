/*
 * Holds one delay: half a second, as 500,000,000 nanoseconds.
 */
package safearea;

public final class DelayConstants 
{

	public static final long HALF_SECOND_NANOS = 500_000_000L;

}
