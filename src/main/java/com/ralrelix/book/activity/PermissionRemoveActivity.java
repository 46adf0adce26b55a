/*
 * A settings screen whose one switch reflects the storage permission. Switching it on requests the
 * permission through the inherited manager. Switching it off cannot revoke anything in the app, so
 * it records the preference "removePermission" as true and opens the system app-details page where
 * the user can revoke the permission. setOthers resets that flag to false, and onResume resyncs
 * the switch with the real permission state, for example after the user returns from system
 * settings.
 */
package com.ralrelix.book.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.reader.util.SPUtils;
import com.yl.vlibrary.app.LConstant;

public class PermissionRemoveActivity extends BaseActivity {

    ImageView ivBack;
    Switch stStorage;

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_permission);
        ivBack = findView(R.id.iv_back);
        stStorage = findView(R.id.st_storage);

    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, isChecked already reflects the new
                // position, so true means the user has just turned the switch on.
                if (stStorage.isChecked()){
                    manager.workwithPermission(new String[]{LConstant.getStorePermission()}, new RuntimePermissionsManager.RequestCallback() {
                        @Override
                        public void requestSuccess() {
                            stStorage.setChecked(true);
                        }

                        @Override
                        public void requestFailed() {
                            // The switch is not reset here; onResume later sets it from the actual
                            // permission state.
                            manager.showDialog();
                        }
                    });
                }else{
                    // The flag is stored as true before the settings page opens.
                    SPUtils.saveBoolean(PermissionRemoveActivity.this,"removePermission",true);

                    Intent intent = new Intent();
                    // This action string opens the system page for one app, and the package URI
                    // selects this app's page.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void setOthers() {
        // The flag is cleared each time the screen is set up, so it only stays true after a
        // switch-off on this visit.
        SPUtils.saveBoolean(PermissionRemoveActivity.this,"removePermission",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is always driven by the actual permission, so changes made in system settings
        // show up when the user returns.
        if (!manager.checkPermission(new String[]{LConstant.getStorePermission()})){
            stStorage.setChecked(false);
        }else{
            stStorage.setChecked(true);
        }
    }
}
