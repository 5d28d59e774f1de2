// Stand-in for CameraX 1.0 (androidx.camera, not served by any registry): only the members zxing-lite calls.
// The camera is a device this machine lacks: binding use cases reports that no camera is available.
package androidx.camera.core;

public abstract class MeteringPointFactory {

    protected abstract float[] convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        float[] point = convertPoint(x, y);
        return new MeteringPoint(point[0], point[1]);
    }
}
