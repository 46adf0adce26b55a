package com.base.mclibrary.utils.function;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.base.mclibrary.dialog.PromptThemeDialog;

/**
 * Runtime permission requests. workwithPermission calls back at once when everything is already
 * granted; otherwise it asks the system and keeps the callback in requestCallback, which the
 * activity's onRequestPermissionsResult calls. The callback is shared, so a request made by a
 * fragment's manager is answered through its activity's manager.
 */
public class RuntimePermissionsManager {
    public static final int REQUEST_CODE = 10010;

    private Activity activity;
    public static RequestCallback requestCallback;

    public RuntimePermissionsManager(Activity activity) {
        this.activity = activity;
    }

    public interface RequestCallback {
        void requestSuccess();

        void requestFailed();
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) return false;
        }
        return true;
    }

    public void workwithPermission(String[] permissions, RequestCallback callback) {
        if (checkPermission(permissions)) {
            requestCallback = null;
            if (callback != null) callback.requestSuccess();
            return;
        }
        requestCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Tells the user the permission was refused and offers the app's settings page.
     */
    public void showDialog() {
        PromptThemeDialog dialog = new PromptThemeDialog(activity, "权限被拒绝，部分功能无法使用，请前往设置中开启相关权限", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show();
        dialog.setRightText("去设置");
    }
}
