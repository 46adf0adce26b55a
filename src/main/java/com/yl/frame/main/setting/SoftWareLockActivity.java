/*
 * Compares the typed password with the stored lock password. On a match it either reports success
 * to its caller or opens the home screen, depending on the mode read in initData. A wrong entry
 * clears the field and keeps the screen open.
 */
package com.yl.frame.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.main.Activity_Main;

/**
 * Password lock. Extra "mode": false (start of the app) opens the home screen once the password
 * stored in SPUtils "lock_password" is entered; true only returns RESULT_OK to the caller.
 */
public class SoftWareLockActivity extends BaseActivity {
    /**
     * Read once in initData. A missing extra gives false, which is the home-screen path.
     */
    boolean mode;
    EditText etPassword;
    TextView btnUnlock;

    @Override
    protected int intiLayout() {
        return R.layout.activity_software_lock;
    }

    @Override
    protected void initData() {
        mode = getIntent().getBooleanExtra("mode", false);
        etPassword = findViewById(R.id.et_password);
        btnUnlock = findViewById(R.id.btn_unlock);
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlock();
            }
        });
    }

    private void unlock() {
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no password stored, this compares against an empty string, and the empty-input
        // check above means no input can match.
        if (!password.equals(SPUtils.getString(this, "lock_password", ""))) {
            etPassword.setText("");
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode) {
            // The caller receives RESULT_OK only if it started this screen for a result. Leaving
            // with the back key keeps the default RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
        } else {
            startActivity(new Intent(this, Activity_Main.class));
        }
        finish();
    }
}
