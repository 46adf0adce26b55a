/*
 * Manages the stored lock password with a single button whose action depends on the current state.
 * On each tap, hasPassword chooses between savePassword and clearPassword. showState empties both
 * inputs and reshapes the form, hiding the confirmation field while a password is stored. It runs
 * at start and after each successful save or clear, so the form matches the stored value.
 */
package com.yl.frame.main.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * Software lock settings: with no password stored, sets one (entered twice); with one stored,
 * clears it after the current password is entered. The password is SPUtils "lock_password",
 * which SplashActivity checks before opening the home screen.
 */
public class SoftWareLockManagerActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    TextView tvState;
    EditText etPassword;
    EditText etPasswordAgain;
    TextView btnSave;

    @Override
    protected int intiLayout() {
        return R.layout.activity_software_lock_manager;
    }

    @Override
    protected void initData() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvState = findViewById(R.id.tv_state);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        btnSave = findViewById(R.id.btn_save);
        tvTitle.setText("软件加锁");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPassword()) {
                    clearPassword();
                } else {
                    savePassword();
                }
            }
        });
        showState();
    }

    /**
     * An empty stored string means no password, and clearPassword writes an empty string rather
     * than removing the key.
     */
    private boolean hasPassword() {
        return !TextUtils.isEmpty(SPUtils.getString(this, "lock_password", ""));
    }

    /**
     * Emptying the fields here keeps a just-saved password from staying on screen and being reused
     * as input for the clear step.
     */
    private void showState() {
        etPassword.setText("");
        etPasswordAgain.setText("");
        if (hasPassword()) {
            tvState.setText("已开启软件加锁，打开软件时需要输入密码。输入当前密码可关闭加锁。");
            etPassword.setHint("请输入当前密码");
            etPasswordAgain.setVisibility(View.GONE);
            btnSave.setText("关闭加锁");
        } else {
            tvState.setText("未开启软件加锁。设置密码后，打开软件时需要输入密码。");
            etPassword.setHint("请输入密码(至少4位)");
            etPasswordAgain.setVisibility(View.VISIBLE);
            btnSave.setText("设置密码");
        }
    }

    /**
     * Checks run in order: empty, then shorter than four characters, then different from the
     * confirmation. For example, 123 fails on length before the confirmation is compared. Length
     * is counted after trimming, so surrounding spaces do not count.
     */
    private void savePassword() {
        String password = etPassword.getText().toString().trim();
        String again = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 4) {
            Toast.makeText(this, "密码至少4位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(again)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored under the key that SoftWareLockActivity and IconDisguiseInfoActivity both read.
        SPUtils.saveString(this, "lock_password", password);
        Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
        showState();
    }

    private void clearPassword() {
        String password = etPassword.getText().toString().trim();
        // Only the current password clears the lock. A wrong entry leaves the typed text in place
        // and the stored state unchanged.
        if (!password.equals(SPUtils.getString(this, "lock_password", ""))) {
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        SPUtils.saveString(this, "lock_password", "");
        // the calculator disguise is opened with this password, so it ends with it
        SPUtils.saveInt(this, "launcherModel", 0);
        Toast.makeText(this, "已关闭软件加锁", Toast.LENGTH_SHORT).show();
        showState();
    }
}
