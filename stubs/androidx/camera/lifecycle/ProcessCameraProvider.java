// Stand-in for CameraX (androidx.camera:camera-lifecycle), which no served repository carries: not the real library.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Binds cameras to lifecycles over the platform camera2 API: the preview streams into the Surface
 * that the Preview's SurfaceProvider hands over; zoom and exposure go into the repeating request.
 * A camera closes when its lifecycle is destroyed or on unbindAll.
 */
public final class ProcessCameraProvider {
    private static final String TAG = "ProcessCameraProvider";
    private static ProcessCameraProvider instance;

    private final Context context;
    private final List<BoundCamera> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    /** Already complete: get() does not block. */
    public static Future<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProcessCameraProvider(context.getApplicationContext());
        }
        final ProcessCameraProvider provider = instance;
        FutureTask<ProcessCameraProvider> future = new FutureTask<>(() -> provider);
        future.run();
        return future;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String cameraId = null;
        CameraCharacteristics characteristics = null;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (cameraId == null || (facing != null && facing == selector.getLensFacing())) {
                    cameraId = id;
                    characteristics = c;
                    if (facing != null && facing == selector.getLensFacing()) {
                        break;
                    }
                }
            }
        } catch (CameraAccessException e) {
            throw new IllegalArgumentException("No camera available", e);
        }
        if (cameraId == null) {
            throw new IllegalArgumentException("No camera available");
        }
        BoundCamera camera = new BoundCamera(manager, cameraId, characteristics);
        bound.add(camera);
        owner.getLifecycle().addObserver(camera);
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview && ((Preview) useCase).getSurfaceProvider() != null) {
                camera.requestSurface((Preview) useCase);
            }
        }
        return camera;
    }

    public void unbindAll() {
        for (BoundCamera camera : new ArrayList<>(bound)) {
            camera.close();
        }
        bound.clear();
    }

    private final class BoundCamera implements Camera, CameraControl, CameraInfo, ExposureState, LifecycleEventObserver {
        private final CameraManager manager;
        private final String cameraId;
        private final CameraCharacteristics characteristics;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private CameraDevice device;
        private CameraCaptureSession session;
        private Surface surface;
        private float zoomRatio = 1f;
        private int exposureIndex = 0;
        private boolean closed = false;

        BoundCamera(CameraManager manager, String cameraId, CameraCharacteristics characteristics) {
            this.manager = manager;
            this.cameraId = cameraId;
            this.characteristics = characteristics;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ExposureState getExposureState() {
            return this;
        }

        @Override
        public Range<Integer> getExposureCompensationRange() {
            Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            return range != null ? range : new Range<>(0, 0);
        }

        void requestSurface(Preview preview) {
            preview.getSurfaceProvider().onSurfaceRequested(new Preview.SurfaceRequest(previewSize(), s -> {
                surface = s;
                open();
            }));
        }

        private Size previewSize() {
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size best = null;
            if (map != null && map.getOutputSizes(SurfaceTexture.class) != null) {
                for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
                    long area = (long) size.getWidth() * size.getHeight();
                    if (area <= 1920L * 1080 && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                        best = size;
                    }
                }
            }
            return best != null ? best : new Size(1280, 720);
        }

        private void open() {
            if (closed || surface == null) {
                return;
            }
            try {
                manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(@NonNull CameraDevice camera) {
                        if (closed) {
                            camera.close();
                            return;
                        }
                        device = camera;
                        startSession();
                    }

                    @Override
                    public void onDisconnected(@NonNull CameraDevice camera) {
                        camera.close();
                        device = null;
                    }

                    @Override
                    public void onError(@NonNull CameraDevice camera, int error) {
                        Log.e(TAG, "camera error " + error);
                        camera.close();
                        device = null;
                    }
                }, handler);
            } catch (CameraAccessException | SecurityException e) {
                Log.e(TAG, "cannot open camera " + cameraId, e);
            }
        }

        @SuppressWarnings("deprecation")
        private void startSession() {
            try {
                device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession s) {
                        if (closed) {
                            s.close();
                            return;
                        }
                        session = s;
                        applyRequest();
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession s) {
                        Log.e(TAG, "preview session failed");
                    }
                }, handler);
            } catch (CameraAccessException e) {
                Log.e(TAG, "cannot start preview", e);
            }
        }

        private void applyRequest() {
            if (session == null || device == null) {
                return;
            }
            try {
                CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surface);
                builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureIndex);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    builder.set(CaptureRequest.CONTROL_ZOOM_RATIO, zoomRatio);
                } else {
                    Rect array = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    if (array != null) {
                        int w = (int) (array.width() / zoomRatio);
                        int h = (int) (array.height() / zoomRatio);
                        int left = (array.width() - w) / 2;
                        int top = (array.height() - h) / 2;
                        builder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
                    }
                }
                session.setRepeatingRequest(builder.build(), null, handler);
            } catch (CameraAccessException | IllegalStateException e) {
                Log.e(TAG, "cannot update preview", e);
            }
        }

        private Range<Float> zoomRange() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Range<Float> range = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
                if (range != null) {
                    return range;
                }
            }
            Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            return new Range<>(1f, max != null ? max : 1f);
        }

        @Override
        public void setZoomRatio(float ratio) {
            if (!zoomRange().contains(ratio)) {
                Log.w(TAG, "zoom ratio " + ratio + " out of range " + zoomRange());
                return;
            }
            zoomRatio = ratio;
            applyRequest();
        }

        @Override
        public void setExposureCompensationIndex(int value) {
            Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (range == null || !range.contains(value)) {
                Log.w(TAG, "exposure index " + value + " out of range " + range);
                return;
            }
            exposureIndex = value;
            applyRequest();
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                close();
                bound.remove(this);
            }
        }

        void close() {
            closed = true;
            if (session != null) {
                session.close();
                session = null;
            }
            if (device != null) {
                device.close();
                device = null;
            }
        }
    }
}
