/*
 * Holds one lazily built, process-wide thread pool and lets callers tune it, shut it down or
 * remove queued tasks from it. Every helper except shutdownExecutor goes through getExecutor, so
 * calling any of them can create the pool.
 */
package share.core;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 共享线程池
 */
public class TaskExecutor {

    public static volatile ThreadPoolExecutor executor;

    public static final int CORE_POOL_SIZE = CpuUtils.getCpuCount();
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
    public static final long KEEP_ALIVE_SECONDS = 3;

    /**
     * These mutable sizes are read only when getExecutor builds a pool, so changes apply to the
     * next pool after shutdownExecutor.
     */
    public static int corePoolSize = CORE_POOL_SIZE;
    public static int maxPoolSize = MAX_POOL_SIZE;

    // 获取线程池实例
    public static ThreadPoolExecutor getExecutor(){
        // The volatile read skips the lock once the pool exists, and the second read inside the
        // lock stops two threads from building two pools. The deque has no capacity bound, so once
        // all core threads are busy, tasks wait in it rather than starting extra threads.
        ThreadPoolExecutor result = executor;
        if(result == null){
            synchronized (TaskExecutor.class){
                result = executor;
                if(result==null){
                    executor = result =new ThreadPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>());
                }
            }
        }
        return result;
    }

    // 设置核心线程数量
    public static ThreadPoolExecutor setCorePoolSize2(int size) {
        ThreadPoolExecutor pool = getExecutor();
        pool.setCorePoolSize(size);
        return pool;
    }

    public static ThreadPoolExecutor setKeepAliveTime2(long time, TimeUnit unit) {
        ThreadPoolExecutor pool = getExecutor();
        pool.setKeepAliveTime(time, unit);
        return pool;
    }

    public static ThreadPoolExecutor resizeCorePool(int corePoolSize) {
        ThreadPoolExecutor pool = getExecutor();
        pool.setCorePoolSize(corePoolSize);
        return pool;
    }

    /**
     * shutdown lets queued tasks finish, and clearing the field makes the next getExecutor build a
     * fresh pool.
     */
    public static void shutdownExecutor() {
        synchronized (TaskExecutor.class){
            if(executor != null){
                executor.shutdown();
                executor = null;
            }
        }
    }

    public static boolean removeTask(Runnable task) {
        return getExecutor().remove(task);
    }

}
