/*
 * Runs after the image permission request from a form row: on grant it opens a system chooser for
 * image content, and on denial it does nothing.
 */
package com.dordadex.tools.adapter;

import android.app.Activity;
import android.content.Intent;

import com.yl.vlibrary.utils.PermissionManager;

class FormImagePermissionCallback implements PermissionManager.PermissionCallBack {

    final FormAdapter.FormViewHolder holder;

    FormImagePermissionCallback(FormAdapter.FormViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // The adapter's context must be an Activity for this cast to succeed. A holder at position
        // 2 gets request code 1002, so the result handler can recover the row.
        Activity activity = (Activity) holder.adapter.context;
        // 请求码为条目位置加 1000
        activity.startActivityForResult(
                Intent.createChooser(intent, "选择图片"),
                holder.getAdapterPosition() + 1000
        );
    }

    @Override
    public void onDenied() {

    }

}
