// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

/**
 * What a bound camera can do.
 */
public interface CameraInfo {
    ExposureState getExposureState();
}
