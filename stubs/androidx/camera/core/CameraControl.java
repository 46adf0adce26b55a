// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

/**
 * Controls of a bound camera. As in CameraX, a value outside the camera's range is not applied.
 */
public interface CameraControl {
    void setZoomRatio(float ratio);

    void setExposureCompensationIndex(int value);
}
