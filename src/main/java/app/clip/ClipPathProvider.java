/*
 * Holds one reusable Path that updatePath clears and refills from the factory for a given size. If
 * no factory is set, or the factory returns null, the path stays empty after the call.
 */
package app.clip;

import android.graphics.Path;

/**
 * @Description: 裁剪路径的提供类
 */
public class ClipPathProvider {

    public final Path path = new Path();
    public PathFactory factory = null;

    public Path getPath() {
        return path;
    }

    public void setFactory(PathFactory localFactory) {
        this.factory = localFactory;
    }

    public void updatePath(int width, int height) {
        path.reset();
        Path createPath = factory != null ? factory.createPath(width, height) : null;
        if (createPath != null) {
            path.set(createPath);
        }
    }

    /**
     * 创建剪切路径
     */
    public interface PathFactory {

        Path createPath(int width, int height);

    }

}
