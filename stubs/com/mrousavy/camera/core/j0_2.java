// Stand-in for react-native-vision-camera's error for a path that is not a usable directory (shortened
// name com.mrousavy.camera.core.j0_2); the library lives only as an npm package.
package com.mrousavy.camera.core;

public class j0_2 extends Exception {
    private final String path;

    public j0_2(String path) {
        super("Path is not a directory: " + path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
