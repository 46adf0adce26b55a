/*
 * Settings screen that shows the app version and opens PermissionRemoveActivity. initView fills
 * the version row, setListener wires the back arrow and the permission row, and setOthers tints
 * the back icon to the title-bar color.
 */
package com.ralrelix.book.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.mclibrary.utils.currency.Utils;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * 设置页：版本号、权限管理
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_setting);
        ((TextView) findView(R.id.tv_item_1)).setText("版本号v" + Utils.getVersionName(this));
    }

    @Override
    public void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.tv_item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is named explicitly because inside the anonymous listener this
                // refers to the listener, not a Context.
                openActivity(SettingActivity.this, PermissionRemoveActivity.class);
            }
        });
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
    }
}
