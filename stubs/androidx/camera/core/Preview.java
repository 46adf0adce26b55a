// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

/**
 * Preview use case: the bound camera asks the SurfaceProvider for a Surface of a resolution and
 * streams into it.
 */
public final class Preview extends UseCase {

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    /**
     * A request for a Surface of the given resolution; the provider answers with provideSurface.
     */
    public static final class SurfaceRequest {
        public interface Listener {
            void onSurface(Surface surface);
        }

        private final Size resolution;
        private final Listener listener;

        public SurfaceRequest(Size resolution, Listener listener) {
            this.resolution = resolution;
            this.listener = listener;
        }

        public Size getResolution() {
            return resolution;
        }

        public void provideSurface(Surface surface) {
            listener.onSurface(surface);
        }
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
