// Stand-in for CameraX 1.0 (androidx.camera, not served by any registry): only the members zxing-lite calls.
// The camera is a device this machine lacks: binding use cases reports that no camera is available.
package androidx.camera.core;

/** A point of the preview, normalised to 0..1 on both axes. */
public class MeteringPoint {

    private final float x;
    private final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
