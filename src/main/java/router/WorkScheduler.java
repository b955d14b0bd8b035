/*
 * Interface for queuing background work items, with a defaults holder that supplies the omitted
 * delay for the two delayed calls.
 */
package router;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface WorkScheduler
{
    public final class WorkSchedulerDefaults
    {
        /**
         * Default-argument bridge: a non-null $handler throws UnsupportedOperationException.
         * Otherwise, bit 1 of $mask means delay was omitted and becomes 0, so mask 1 with delay
         * 5000 queues with 0.
         */
        public static void enqueueAppUpdateDetectionWork(@NotNull WorkScheduler $this, long delay, int $mask, Object $handler) {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enqueueAppUpdateDetectionWork");
            }
            if (($mask & 1) != 0) {
                delay = 0L;
            }
            $this.enqueueAppUpdateDetectionWork(delay);
        }
        /**
         * Same rule as the update-detection helper, forwarding to enqueueSyncAsrTokenWork.
         */
        public static void enqueueSyncAsrTokenWork(@NotNull WorkScheduler $this, long delay, int $mask, Object $handler) {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enqueueSyncAsrTokenWork");
            }
            if (($mask & 1) != 0) {
                delay = 0L;
            }
            $this.enqueueSyncAsrTokenWork(delay);
        }
    }

    public void enqueueSyncAsrTokenWork(long delay);

    void enqueueSyncSplashScreenWork();
    
    void enqueueAppUpdateDetectionWork(long delay);
    
    void enqueueSyncUserInfoWork();

    void enqueueSyncFeedTabWork();

    /**
     * Takes both a non-null file and a non-null extra info string.
     */
    void enqueueAudioUploadWork(@NotNull File file, @NotNull String extraInfo);

    void enqueueSyncChatFreeQuotaWork();

    void enqueueSyncVipStatusWork();

    void enqueueSyncChatCoinFeeWork();

}
