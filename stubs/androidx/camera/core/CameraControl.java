// Stand-in for CameraX 1.0 (androidx.camera, not served by any registry): only the members zxing-lite calls.
// The camera is a device this machine lacks: binding use cases reports that no camera is available.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {

    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<?> startFocusAndMetering(FocusMeteringAction action);
}
