/*
 * Toggles a stored launcher-mode flag and shows its state. The switch handler writes 0 or 1. While
 * no lock password is stored, it will not turn the flag on and opens SoftWareLockManagerActivity
 * instead. showState redraws the label and the button text from the stored flag. It runs after
 * each tap and in onResume, so changes made on other screens appear here, such as
 * SoftWareLockManagerActivity resetting the flag when it clears the password.
 */
package com.yl.frame.main.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * Icon disguise: turns the calculator disguise on (SPUtils "launcherModel" 1) or off (0). While it
 * is on, coming back to the app shows CalculatorLauncherActivity, which lets the user in when the
 * lock password is typed and "=" pressed, so a lock password is needed first.
 */
public class IconDisguiseInfoActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    TextView tvState;
    TextView btnSwitch;

    @Override
    protected int intiLayout() {
        return R.layout.activity_icon_disguise;
    }

    @Override
    protected void initData() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvState = findViewById(R.id.tv_state);
        btnSwitch = findViewById(R.id.btn_switch);
        tvTitle.setText("图标伪装");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero value counts as on, so this branch writes 0 even if some other
                // number was stored.
                if (SPUtils.getInt(IconDisguiseInfoActivity.this, "launcherModel", 0) != 0) {
                    SPUtils.saveInt(IconDisguiseInfoActivity.this, "launcherModel", 0);
                    Toast.makeText(IconDisguiseInfoActivity.this, "已关闭计算器伪装", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(SPUtils.getString(IconDisguiseInfoActivity.this, "lock_password", ""))) {
                    // Reached only while the flag is 0 and the stored password is empty. The flag
                    // stays 0, and the lock settings screen opens so a password can be set first.
                    Toast.makeText(IconDisguiseInfoActivity.this, "请先设置软件加锁密码", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(IconDisguiseInfoActivity.this, SoftWareLockManagerActivity.class));
                } else {
                    SPUtils.saveInt(IconDisguiseInfoActivity.this, "launcherModel", 1);
                    Toast.makeText(IconDisguiseInfoActivity.this, "已开启计算器伪装", Toast.LENGTH_SHORT).show();
                }
                showState();
            }
        });
    }

    /**
     * Re-reads the flag on every return. For example, after setting a password in the lock
     * settings screen, the button still offers to turn the disguise on until it is tapped again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        if (SPUtils.getInt(this, "launcherModel", 0) != 0) {
            tvState.setText("计算器伪装已开启：切回本软件时显示计算器，输入软件加锁密码后按“=”进入。");
            btnSwitch.setText("关闭伪装");
        } else {
            tvState.setText("计算器伪装未开启。开启后，切回本软件时显示计算器，输入软件加锁密码后按“=”进入。");
            btnSwitch.setText("开启伪装");
        }
    }
}
