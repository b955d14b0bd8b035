package share.core;

/**
 * Processor facts the share module sizes its work by.
 */
public final class CpuUtils {

    private CpuUtils() {
    }

    /** The number of processors the runtime may use. */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
