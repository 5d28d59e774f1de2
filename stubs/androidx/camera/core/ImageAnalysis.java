// Stand-in for CameraX 1.0 (androidx.camera, not served by any registry): only the members zxing-lite calls.
// The camera is a device this machine lacks: binding use cases reports that no camera is available.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/** Hands each camera frame to its analyzer on the given executor. */
public final class ImageAnalysis extends UseCase {

    private final int backpressureStrategy;
    private final int targetAspectRatio;
    private final Size targetResolution;
    private Executor executor;
    private Analyzer analyzer;

    ImageAnalysis(Builder builder) {
        backpressureStrategy = builder.backpressureStrategy;
        targetAspectRatio = builder.targetAspectRatio;
        targetResolution = builder.targetResolution;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int backpressureStrategy;
        private int targetAspectRatio;
        private Size targetResolution;

        public Builder setBackpressureStrategy(int strategy) {
            backpressureStrategy = strategy;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
