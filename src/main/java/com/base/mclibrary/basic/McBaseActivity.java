/*
 * Base activity adding a typed view lookup, short toasts for non-empty text, a single loading
 * dialog that is created once and reused, and keyboard hiding.
 */
package com.base.mclibrary.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.base.mclibrary.dialog.LoadingDialog;

/**
 * Base of the app's activities: typed findView, toast, loading box and keyboard helpers.
 */
public class McBaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    public void toastMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * Shows the loading box, or updates its message when it is already showing.
     */
    public void showLoading(String msg) {
        // No dialog is opened once the activity is finishing or destroyed, since its window can no
        // longer host one.
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A null message shows the dialog's default text.
        loadingDialog.setMsg(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // With no view focused, the decor view's token is used, so the call still targets this
            // window.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
