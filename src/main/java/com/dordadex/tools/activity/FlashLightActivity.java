/*
 * Drives the device torch through CameraManager with three buttons: on, off, and a strobe that
 * toggles the torch every 50 ms from a Handler loop. Each button press first goes through a
 * camera-permission request, and its action runs only in the granted callback. The fields
 * isFlashOn and isStrobeMode hold the shared state. On and off stop a running strobe first, and
 * starting a strobe turns a lit torch off first. updateButtonStates mirrors isStrobeMode into the
 * buttons, and onDestroy switches the torch off.
 */
package com.dordadex.tools.activity;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityFlashlightBinding;
import com.dordadex.tools.port.CallBack;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

public class FlashLightActivity extends BaseActivity<ToolsActivityFlashlightBinding> {

    private static final int CAMERA_PERMISSION_REQUEST = 100;
    private Button btnOn, btnOff, btnStrobe;
    private CameraManager cameraManager;
    private String cameraId;
    /**
     * Set only after a setTorchMode call returns without an exception. stopStrobeMode also clears
     * it, because it always leaves the torch off.
     */
    private boolean isFlashOn = false;
    /**
     * While true, the strobe runnable keeps rescheduling itself on each tick, and the on and off
     * buttons are disabled.
     */
    private boolean isStrobeMode = false;
    /**
     * The handler and runnable are created anew by each startStrobeMode. They are kept in fields
     * so stopStrobeMode can remove the pending tick.
     */
    private Handler strobeHandler;
    private Runnable strobeRunnable;

    @Override
    protected ToolsActivityFlashlightBinding getViewBinding() {
        return ToolsActivityFlashlightBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        initializeViews();
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setupClickListeners dereferences btnOn, btnOff and btnStrobe found by initializeViews,
        // so initView has to run before setListener.
        initializeCamera();
        setupClickListeners();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack,getResources().getColor(com.dordadex.tools.R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText("手电筒");
        new Ad_Screen_Utils().init(FlashLightActivity.this);
        new Ad_Feed_Utils().show_ad(this,binding.mFeedContainer,getClass().getName());
    }

    private void initializeViews() {
        btnOn = findViewById(R.id.btn_on);
        btnOff = findViewById(R.id.btn_off);
        btnStrobe = findViewById(R.id.btn_strobe);
    }

    /**
     * Uses the first camera id the system reports with a flash unit. If the list cannot be read
     * or no camera has a flash, cameraId stays null, and every torch call below checks for that
     * and does nothing.
     */
    private void initializeCamera() {
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String id : cameraIds) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Toast.makeText(this, "无法访问相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the permission request so each button can pass its action as a CallBack. The callback
     * gets next(true) on grant and next(false) on denial, each after a toast. The request is made
     * on every press, and the result is not cached.
     */
    private void checkCameraPermission(CallBack callBack){
        PermissionManager.requestPermission(Manifest.permission.CAMERA, "为了正常使用您的手电筒功能，我们需要您的相机权限，请授权相机权限", new PermissionManager.PermissionCallBack(){
            @Override
            public void onGranted() {
                // 权限已获取，可以使用相机功能
                Toast.makeText(FlashLightActivity.this, "相机权限已获取", Toast.LENGTH_SHORT).show();
                callBack.next(true);
            }

            @Override
            public void onDenied() {
                // 权限被拒绝
                Toast.makeText(FlashLightActivity.this, "需要相机权限才能使用手电筒功能", Toast.LENGTH_SHORT).show();
                callBack.next(false);
            }
        });
    }

    private void setupClickListeners() {
        btnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch is switched only in the granted branch. A denial shows only the toast
                // from checkCameraPermission.
                checkCameraPermission(new CallBack() {
                    @Override
                    public void next(boolean aBoolean) {
                        if(aBoolean){
                            turnOnFlash();
                        }
                    }
                });

            }
        });

        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission(new CallBack() {
                    @Override
                    public void next(boolean aBoolean) {
                        if(aBoolean){
                            turnOffFlash();
                        }
                    }
                });
            }
        });

        btnStrobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission(new CallBack() {
                    @Override
                    public void next(boolean aBoolean) {
                        if(aBoolean){
                            toggleStrobeMode();
                        }
                    }
                });

            }
        });
    }

    private void turnOnFlash() {
        // Stopping the strobe first removes the pending tick, which would otherwise flip the torch
        // back within 50 ms.
        if (isStrobeMode) {
            stopStrobeMode();
        }

        try {
            // With no flash camera found, nothing happens: no state change, no button update and
            // no toast.
            if (cameraManager != null && cameraId != null) {
                cameraManager.setTorchMode(cameraId, true);
                isFlashOn = true;
                updateButtonStates();
                Toast.makeText(this, "手电筒已开启", Toast.LENGTH_SHORT).show();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Toast.makeText(this, "无法开启手电筒", Toast.LENGTH_SHORT).show();
        }
    }

    private void turnOffFlash() {
        if (isStrobeMode) {
            stopStrobeMode();
        }

        // isFlashOn is cleared only when setTorchMode returns. On CameraAccessException it keeps
        // its old value and only the failure toast shows.
        try {
            if (cameraManager != null && cameraId != null) {
                cameraManager.setTorchMode(cameraId, false);
                isFlashOn = false;
                updateButtonStates();
                Toast.makeText(this, "手电筒已关闭", Toast.LENGTH_SHORT).show();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Toast.makeText(this, "无法关闭手电筒", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleStrobeMode() {
        if (isStrobeMode) {
            stopStrobeMode();
        } else {
            startStrobeMode();
        }
    }

    private void startStrobeMode() {
        // isStrobeMode is still false here, so turnOffFlash does not re-enter stopStrobeMode. It
        // only darkens the torch and clears isFlashOn before the loop starts.
        if (isFlashOn) {
            turnOffFlash();
        }

        isStrobeMode = true;
        // The no-argument Handler posts to the Looper of the calling thread, the UI thread here.
        // The ticks therefore read and write the flags on the same thread as the click handlers.
        strobeHandler = new Handler();

        strobeRunnable = new Runnable() {
            // This phase belongs to each runnable and starts false, so the first tick turns the
            // torch on. The sequence is on at 0 ms, off at 50 ms, on at 100 ms.
            private boolean isStrobeOn = false;

            @Override
            public void run() {
                // A tick that runs after stopStrobeMode sees false here and exits without touching
                // the torch or reposting.
                if (isStrobeMode) {
                    try {
                        if (cameraManager != null && cameraId != null) {
                            isStrobeOn = !isStrobeOn;
                            cameraManager.setTorchMode(cameraId, isStrobeOn);
                            // Reschedules only after a successful toggle. An exception stops strobe
                            // mode; a null id ends the loop while isStrobeMode stays true. At 50 ms per
                            // half-cycle this gives 10 on/off cycles per second.
                            strobeHandler.postDelayed(this, 50); // 50ms flash interval
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        stopStrobeMode();
                    }
                }
            }
        };

        strobeHandler.post(strobeRunnable);
        updateButtonStates();
        Toast.makeText(this, "爆闪模式已开启", Toast.LENGTH_SHORT).show();
    }

    private void stopStrobeMode() {
        // The flag is cleared before the callbacks are removed, so any tick that still runs exits
        // at its isStrobeMode check.
        isStrobeMode = false;
        if (strobeHandler != null && strobeRunnable != null) {
            strobeHandler.removeCallbacks(strobeRunnable);
        }

        try {
            // The torch is forced off even if the last tick left it on. Errors here are only
            // logged, and the button update and toast below still run.
            if (cameraManager != null && cameraId != null) {
                cameraManager.setTorchMode(cameraId, false);
                isFlashOn = false;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        updateButtonStates();
        Toast.makeText(this, "爆闪模式已关闭", Toast.LENGTH_SHORT).show();
    }

    private void updateButtonStates() {
        // During strobing only the strobe button stays enabled, and its label switches to the stop
        // text.
        btnOn.setEnabled(!isStrobeMode);
        btnOff.setEnabled(!isStrobeMode);
        btnStrobe.setText(isStrobeMode ? getResources().getString(com.dordadex.tools.R.string.btn_stop_strobe) : getResources().getString(com.dordadex.tools.R.string.btn_strobe));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag(getClass().getName());
        // stopStrobeMode already clears isFlashOn, so after it the check below is false and the
        // torch is not switched off twice.
        if (isStrobeMode) {
            stopStrobeMode();
        }
        if (isFlashOn) {
            turnOffFlash();
        }
    }
}
