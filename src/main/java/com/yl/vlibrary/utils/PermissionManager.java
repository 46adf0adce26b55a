/*
 * Requests one runtime permission on behalf of the top activity. A permission that is already
 * granted is reported at once. Otherwise a headless PermissionFragment is added; it shows the
 * optional purpose dialog, starts the system request (or, for all-files access on Android 11+, the
 * settings screen), turns the result into one callback and then removes itself. A request that
 * cannot be shown is reported as denied.
 */
package com.yl.vlibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yl.vlibrary.app.LApp;

/**
 * 运行时权限申请：通过当前Activity申请单个权限
 * 已授权时立即回调；否则显示用途说明并弹出系统授权(所有文件访问权限跳转系统设置页)，按结果回调
 */
public class PermissionManager {

    /**
     * Tag of the headless fragment; each request adds a new instance under it.
     */
    private static final String FRAGMENT_TAG = "vlibrary_permission_fragment";
    /**
     * Both result paths ignore results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x7A01;

    public interface PermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface OnPermissionCallback {
        void onPermissionsGranted(@NonNull String[] permissions);

        void onPermissionsDenied(@NonNull String[] permissions);

        void onPermissionsNeverAskAgain(@NonNull String[] permissions);
    }

    /**
     * Two-outcome form: never-ask-again is folded into onDenied, and a null callBack is allowed
     * here.
     */
    public static void requestPermission(String permission, String msg, final PermissionCallBack callBack) {
        requestPermission(permission, msg, new OnPermissionCallback() {
            @Override
            public void onPermissionsGranted(@NonNull String[] permissions) {
                if (callBack != null) callBack.onGranted();
            }

            @Override
            public void onPermissionsDenied(@NonNull String[] permissions) {
                if (callBack != null) callBack.onDenied();
            }

            @Override
            public void onPermissionsNeverAskAgain(@NonNull String[] permissions) {
                if (callBack != null) callBack.onDenied();
            }
        });
    }

    /**
     * The callback here must not be null, because it is called directly on every path.
     */
    public static void requestPermission(String permission, String msg, OnPermissionCallback callback) {
        String[] permissions = new String[]{permission};
        Activity activity = LApp.getTopActivity();
        // Falling back to the application context lets an already granted permission succeed even
        // without an activity; a null context skips the check.
        Context context = activity != null ? activity : LApp.getContext();
        if (context != null && isGranted(context, permission)) {
            callback.onPermissionsGranted(permissions);
            return;
        }
        // A null activity also fails instanceof, so a missing, non-FragmentActivity or finishing
        // activity is reported as denied.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            LogK.e("PermissionManager: no activity to request " + permission);
            callback.onPermissionsDenied(permissions);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Once the host has saved its state, the request is reported as denied instead of adding
        // the fragment.
        if (fm.isStateSaved()) {
            callback.onPermissionsDenied(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // These are plain fields rather than arguments, so a fragment the system recreates comes
        // back with callback null, which onCreate treats as abandoned.
        fragment.permission = permission;
        fragment.msg = msg;
        fragment.callback = callback;
        // Committing now moves the fragment to the host's state at once, so once the host is
        // created, onCreate starts the request during this call.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String permission) {
        // On Android 11+, all-files access is not a runtime grant, so
        // Environment.isExternalStorageManager decides it. Otherwise, or when that returns false,
        // checkSelfPermission decides.
        if (isManageStorage(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isManageStorage(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    /**
     * 不显示界面的Fragment，负责发起申请并接收结果
     */
    public static class PermissionFragment extends Fragment {
        String permission;
        String msg;
        OnPermissionCallback callback;
        private PermissionTopDialog topDialog;
        private boolean requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 被系统重建，已没有回调
                remove();
                return;
            }
            if (msg != null && msg.length() > 0) {
                topDialog = new PermissionTopDialog(requireActivity(), msg);
                topDialog.show();
            }
            // Set before launching so that finish will deliver the result.
            requested = true;
            // On Android 11+, all-files access is granted in a settings screen, whose return
            // arrives in onActivityResult instead of onRequestPermissionsResult.
            if (isManageStorage(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                try {
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    // If the per-app screen cannot be started, the general all-files list is
                    // opened with the same request code.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_CODE);
                }
            } else {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An empty grantResults, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // A denial with no rationale to show is taken as never-ask-again; a denial while a
            // rationale is still shown stays a plain denial.
            boolean neverAsk = !granted && !shouldShowRequestPermissionRationale(permission);
            finish(granted, neverAsk);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) return;
            // The settings screen's resultCode is ignored and access is checked again; this path
            // never reports never-ask-again.
            finish(isGranted(requireContext(), permission), false);
        }

        private void finish(boolean granted, boolean neverAsk) {
            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
            // The callback is taken and cleared before removal, so a second finish call delivers
            // nothing.
            OnPermissionCallback cb = callback;
            callback = null;
            remove();
            if (cb == null || !requested) return;
            String[] permissions = new String[]{permission};
            if (granted) {
                cb.onPermissionsGranted(permissions);
            } else if (neverAsk) {
                cb.onPermissionsNeverAskAgain(permissions);
            } else {
                cb.onPermissionsDenied(permissions);
            }
        }

        private void remove() {
            if (isAdded()) {
                // State loss is allowed because the result can arrive after the host has saved its
                // state.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
        }
    }
}
