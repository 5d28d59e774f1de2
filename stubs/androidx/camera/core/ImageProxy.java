// Stand-in for CameraX 1.0 (androidx.camera, not served by any registry): only the members zxing-lite calls.
// The camera is a device this machine lacks: binding use cases reports that no camera is available.
package androidx.camera.core;

import java.nio.ByteBuffer;

/** One camera frame. */
public interface ImageProxy extends AutoCloseable {

    @Override
    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
