package router2;

import annotation.Nullable2;

/**
 * Activity 跳转回调。
 */
public interface JumpCallback {

    /**
     * 跳转回调。
     *
     * @param path 跳转路径。
     */
    void onJump(@Nullable2 String path);
}
