/*
 * Shows the back camera as a live preview with two vertical sliders, one for zoom and one for
 * exposure. Each slider's 0–100 progress is mapped to currentZoom (1–3) or currentExposure (−12 to
 * 12). Those values are pushed to the bound Camera only when it is not null. The camera is bound
 * to this activity's lifecycle only after camera permission is granted. Until then, slider changes
 * update the fields and the zoom label but do not reach the camera. All bindings are released in
 * onDestroy.
 */
package com.dordadex.tools.activity;

import android.Manifest;
import android.os.Bundle;
import android.util.Range;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.dordadex.tools.R;
import com.dordadex.tools.view.VerticalSeekBar;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.concurrent.ExecutionException;

public class CameraMagnifierActivity extends AppCompatActivity {

    private PreviewView previewView;
    private VerticalSeekBar zoomSeekBar;
    private TextView zoomText;

    private VerticalSeekBar brightnessSeekBar;

    private float currentZoom = 1.0f;
    private float currentExposure = 0.0f;

    /**
     * Stays null until bindCamera runs, which happens only after permission is granted; applyZoom
     * and applyBrightness check for this.
     */
    private Camera camera;

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    /**
     * An internal scale for the slider, not the device's range; applyBrightness maps it onto the
     * camera's own compensation range.
     */
    private static final float MIN_EXPOSURE = -12f;
    private static final float MAX_EXPOSURE = 12f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_activity_camera_magnifier);

        previewView = findViewById(R.id.previewView);
        zoomSeekBar = findViewById(R.id.zoom_seekbar);
        brightnessSeekBar = findViewById(R.id.brightness_seekbar);
        zoomText = findViewById(R.id.zoom_text);
        // 设置亮度条初始值为50%
        brightnessSeekBar.setProgress(50);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setupZoomControls();
        setupBrightnessControls();

        // startCamera runs only from onGranted; on denial the preview stays empty and the sliders
        // keep working without effect.
        PermissionManager.requestPermission(Manifest.permission.CAMERA, "为了正常使用相机放大镜功能，我们需要您的相机权限，请授权相机权限", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                startCamera();
            }

            @Override
            public void onDenied() {
                Toast.makeText(CameraMagnifierActivity.this, "需要相机权限才能使用相机放大镜功能", Toast.LENGTH_SHORT).show();
            }
        });
        // Shows the starting value "1.0x" before any slider movement.
        updateZoomDisplay();

        ThemeUtils.RenderIcon((ImageView) findViewById(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        Ad_Screen_Utils adScreenUtils = new Ad_Screen_Utils();
        adScreenUtils.init(this);
    }

    /* ================== 放大倍数 ================== */

    private void setupZoomControls() {

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Linear mapping from progress: 0 gives 1.0x, 50 gives 2.0x, 100 gives 3.0x.
                currentZoom = MIN_ZOOM + (progress / 100f) * (MAX_ZOOM - MIN_ZOOM);
                applyZoom();
                updateZoomDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    /* ================== 亮度（曝光） ================== */

    private void setupBrightnessControls() {
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Linear mapping from progress: 0 gives −12, 50 gives 0, 100 gives 12.
                currentExposure = MIN_EXPOSURE + (progress / 100f) * (MAX_EXPOSURE - MIN_EXPOSURE);
                applyBrightness();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /* ================== 显示逻辑 ================== */

    private void updateZoomDisplay() {
        zoomText.setText(String.format("%.1fx", currentZoom));
    }

    /* ================== 应用效果 ================== */

    private void applyZoom() {
        if (camera != null) {
            // The ratio is passed as is; nothing here checks it against the camera's supported
            // zoom range.
            camera.getCameraControl().setZoomRatio(currentZoom);
        }
    }

    private void applyBrightness() {
        if (camera != null) {
            Range<Integer> range = camera.getCameraInfo().getExposureState().getExposureCompensationRange();
            // Converts back to a 0–1 fraction and spreads it over the device range. With progress
            // 75 the exposure is 6 and the fraction 0.75, so a range of −4 to 4 gives round(−4 +
            // 0.75 × 8) = 2.
            float fraction = (currentExposure - MIN_EXPOSURE) / (MAX_EXPOSURE - MIN_EXPOSURE);
            int exposureIndex = Math.round(range.getLower() + fraction * (range.getUpper() - range.getLower()));
            camera.getCameraControl().setExposureCompensationIndex(exposureIndex);
        }
    }

    /* ================== CameraX ================== */

    private void startCamera() {
        try {
            ProcessCameraProvider cameraProvider =
                    ProcessCameraProvider.getInstance(this).get();
            bindCamera(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Toast.makeText(this, "相机启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindCamera(ProcessCameraProvider provider) {

        Preview preview = new Preview.Builder().build();

        CameraSelector selector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Binding to this activity ties the camera to its lifecycle; the returned Camera is stored
        // so later slider changes can reach it.
        camera = provider.bindToLifecycle(this, selector, preview);
    }

    /* ================== 生命周期 ================== */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ProcessCameraProvider provider =
                    ProcessCameraProvider.getInstance(this).get();
            // Releases every use case bound through the process-wide provider, not only the
            // preview bound here.
            provider.unbindAll();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
