// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

/**
 * A camera bound to a lifecycle.
 */
public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
