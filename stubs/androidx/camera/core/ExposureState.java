// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

import android.util.Range;

/**
 * The exposure compensation a camera takes; [0, 0] where it takes none.
 */
public interface ExposureState {
    Range<Integer> getExposureCompensationRange();
}
