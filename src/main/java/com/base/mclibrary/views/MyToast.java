/*
 * Wraps a Toast around a custom inflated view centred on screen, keeping the TextView so one
 * instance can be shown again with new text.
 */
package com.base.mclibrary.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.R;

/**
 * Toast with the library's look. One instance can be shown again with a new message.
 */
public class MyToast {
    private Toast toast;
    private TextView tvMsg;

    private MyToast(Context context, String msg, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.mc_toast, null);
        tvMsg = view.findViewById(R.id.mc_tv_toast);
        tvMsg.setText(msg);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        // Gravity CENTER with zero offsets puts the toast in the middle of the screen instead of
        // its default lower position.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static MyToast makeText(Context context, String msg, int duration) {
        return new MyToast(context, msg, duration);
    }

    public void setMsg(String msg) {
        // Changes the text in place, so a toast already on screen shows the new message.
        tvMsg.setText(msg);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
