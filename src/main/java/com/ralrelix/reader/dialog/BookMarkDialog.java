/*
 * Shows a centred, full-width bookmark prompt with a feed ad beneath it. The add and close views
 * get setEnabled(true) 1500 ms after onCreate. Add calls the registered listener, if any, then
 * dismisses, while close only dismisses. The ad is requested into flContent during onCreate, and
 * the ad object returned on success is kept in gmNativeAd.
 */
package com.ralrelix.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ralrelix.reader.R;
import com.ralrelix.reader.util.ADRecordUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;

public class BookMarkDialog extends Dialog {

    Activity mContext;

    OnBookMarkAddListener onBookMarkAddListener;

    TTFeedAd gmNativeAd;

    FrameLayout flContent;

    LinearLayout llBottom;

    final String TAG = "BookMarkDialog";

    public BookMarkDialog(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_mark);
        Window win = this.getWindow();
        if (win != null) {
//      LayoutParams ：布局参数。WRAP_CONTENT :自适应 MATCH_PARENT :填充父布局
            win.setGravity(Gravity.CENTER);
            // Width fills the screen and height wraps the content; the attributes must be written
            // back with setAttributes to take effect.
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度填充屏幕
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
            win.setAttributes(lp);
        }
        flContent = findViewById(R.id.fl_content);
        llBottom = findViewById(R.id.ll_bottom);
        // The no-argument Handler binds to the current thread's Looper, here the one running
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tv_add).setEnabled(true);
                findViewById(R.id.tv_close).setEnabled(true);
            }
        }, 1500L);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // The listener runs before dismiss and is read at click time, so it may be set any time
        // before the tap.
        findViewById(R.id.tv_add).setOnClickListener((v) -> {
            if (onBookMarkAddListener != null) {
                onBookMarkAddListener.bookMarkAdd();
            }

            dismiss();
        });


        loadAd();


    }

    private void loadAd() {
        ADRecordUtils.recordAd(getContext(), "阅读页面章节结束信息流");
        Ad_Feed_Utils fu = new Ad_Feed_Utils();
        // Renders the ad into flContent, so loadAd must follow the findViewById that assigns it.
        fu.show_ad(mContext, flContent, "txt_book_mark", 0, new Ad_Feed_Utils.Listener() {

            @Override
            public void success(TTFeedAd tNativeAd) {


                gmNativeAd = tNativeAd;


            }
        });
    }

    public void setOnBookMarkAddListener(OnBookMarkAddListener onBookMarkAddListener) {
        this.onBookMarkAddListener = onBookMarkAddListener;
    }

    public interface OnBookMarkAddListener {
        void bookMarkAdd();
    }


}
