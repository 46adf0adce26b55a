/*
 * A confirmation and text-entry dialog whose layout, button labels and click handling are all
 * chosen by a type string passed to one of many constructors. Each constructor stores text, flags
 * and one callback interface, and onCreate then calls setViews. setViews inflates one shared
 * layout, shows or hides the title, message, input field, loading image and colour row for that
 * type, and may request a feed ad. Button click listeners are attached only after a Handler delay.
 * The type string, the stored callback and the colour picked in the swatch row decide what each
 * button reports back.
 */
package com.yl.vlibrary.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.vlibrary.R;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.SpManager;
import com.yl.vlibrary.utils.VLibFileUtil;

import java.io.File;
import java.util.List;

/**
 * 取消dialog
 */
public class CustomCancelDialog extends Dialog {

    /**
     * Context used for resources, toasts and ad calls; the device_update and wifi_password
     * branches cast it to Activity to post toasts, so those types need an Activity here.
     */
    private Context mContext;
    private LayoutInflater inflater;
    private Listener listener;
    private ListenerRespond listenerRespond;
    private Listener_Input listener_input;
    private Listener_Save listener_save;
    private Listener_Clip listener_clip;
    private Listener_InputColor listener_inputColor;
    private View contentView;
    /**
     * When true, and the ad check passes, the dialog cannot be cancelled by touch or back, and a
     * left or right tap clears the "confirm" ad tag.
     */
    private boolean showAD = true;
    private TextView tvContent;
    /**
     * Default message, kept by constructors that ignore empty content; constructors that assign
     * s_content directly can set it to empty or null instead.
     */
    private String s_content = "请确定";
    private String s_title = "";
    /**
     * Type key matched against literal strings in setViews and in both click handlers; empty means
     * a plain confirm dialog.
     */
    private String s_type = "";
    /**
     * Pre-fill text for the device_update and wifi_password inputs; the other constructors leave
     * it as the empty string, which still passes the null check and sets the field to "".
     */
    private String input_text = "";
    private ListenerCut listenerCut;
    private String s_content_hint = "";
    /**
     * Existing folder names; for add_file, a trimmed input equal to any entry is rejected before
     * the callback.
     */
    private List<String> list;
    /**
     * When false the left button is hidden whatever the type.
     */
    private boolean b1 = true;

    /**
     * Plain confirm callback; the right button calls it and dismisses when no type-specific branch
     * matched, and the left button calls it for noRemind and the PDF types.
     */
    public interface Listener {
        void callBack();
    }

    /**
     * Receives false from the left button and true from the right; the reference is cleared after
     * one call so a second tap reports nothing.
     */
    public interface ListenerRespond {
        void success(boolean b);
    }

    /**
     * Gets false from the left tap, where the dialog stays open, and true from the right tap,
     * which dismisses.
     */
    public interface Listener_Save {
        void callBack(boolean b);
    }

    /**
     * Handed the dialog's views so the caller can update them: called with false while the clip
     * layout is built and with true when the right button is tapped.
     */
    public interface Listener_Clip {
        void callBack(TextView tvContent, TextView tvRight, TextView tvLeft, ImageView iv, boolean b);
    }

    /**
     * Receives the trimmed input; for file_manager_rename the original file's suffix is appended
     * first.
     */
    public interface Listener_Input {
        void callBack(String inputText);
    }

    /**
     * Left tap passes false without dismissing; right tap passes true and dismisses.
     */
    public interface ListenerCut {
        void callBack(boolean result);
    }

    /**
     * Used by add_watermark and add_text to return the trimmed text together with the colour
     * picked from the swatch row.
     */
    public interface Listener_InputColor {
        void callBack(String inputText, int input_color);
    }


    /**
     * Every constructor uses the CustomDialog style and keeps the inflater for setViews; nothing
     * is laid out until the dialog is first created.
     */
    public CustomCancelDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, ListenerCut listenerCut) {
        super(context, R.style.CustomDialog);
        this.listenerCut = listenerCut;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * An empty or null message keeps the default "请确定".
     */
    public CustomCancelDialog(Context context, String s_content, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the previous overload, the message is stored as given, so null or empty replaces the
     * default.
     */
    public CustomCancelDialog(Context context, String s_content, Listener listener, boolean show_ad) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.showAD = show_ad;
        this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String s_content, Boolean b, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.showAD = b;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        if (!TextUtils.isEmpty(type)) this.s_type = type;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, Listener listener, boolean show_ad) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.showAD = show_ad;
        this.s_content = s_content;
        this.s_type = type;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, ListenerRespond listenerRespond) {
        super(context, R.style.CustomDialog);
        this.listenerRespond = listenerRespond;
        this.mContext = context;
        this.s_type = type;
        this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, Listener_Clip listener_clip) {
        super(context, R.style.CustomDialog);
        this.listener_clip = listener_clip;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        if (!TextUtils.isEmpty(type)) this.s_type = type;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        if (!TextUtils.isEmpty(type)) this.s_type = type;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, Listener_Input listener_input, String input_text) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        this.s_type = type;
        this.s_content = s_content;
        this.input_text = input_text;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Saving prompts never show an ad, so showAD is forced off here.
     */
    public CustomCancelDialog(Context context, String type, String s_content, Listener_Save listener_save) {
        super(context, R.style.CustomDialog);
        this.listener_save = listener_save;
        this.s_type = type;
        this.mContext = context;
        this.s_content = s_content;
        this.showAD = false;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, String s_content_hint, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        if (!TextUtils.isEmpty(type)) this.s_type = type;
        if (!TextUtils.isEmpty(s_content_hint)) this.s_content_hint = s_content_hint;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The title is stored only by these two six-argument overloads; in every other case s_title
     * stays empty and the title view starts hidden.
     */
    public CustomCancelDialog(Context context, String type, String s_title, String s_content, String s_content_hint, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        this.s_content = s_content;
        this.s_type = type;
        this.s_title = s_title;
        this.s_content_hint = s_content_hint;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_title, String s_content, String s_content_hint, Listener_InputColor listener_inputColor) {
        super(context, R.style.CustomDialog);
        this.listener_inputColor = listener_inputColor;
        this.mContext = context;
        this.s_content = s_content;
        this.s_type = type;
        this.s_title = s_title;
        this.s_content_hint = s_content_hint;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The raw List is stored as List<String>; only add_file reads it, for the duplicate-name
     * check.
     */
    public CustomCancelDialog(Context context, String type, String s_content, String s_content_hint, List list, Listener_Input listener_input) {
        super(context, R.style.CustomDialog);
        this.listener_input = listener_input;
        this.mContext = context;
        this.s_content = s_content;
        this.s_type = type;
        this.s_content_hint = s_content_hint;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public CustomCancelDialog(Context context, String type, String s_content, boolean b, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        if (!TextUtils.isEmpty(type)) this.s_type = type;
        this.showAD = b;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes boolean b1, not Boolean, so this overload sets the left-button flag, while the Boolean
     * one with the same argument order sets showAD.
     */
    public CustomCancelDialog(Context context, String s_content, boolean b1, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.mContext = context;
        this.b1 = b1;
        if (!TextUtils.isEmpty(s_content)) this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }


    public CustomCancelDialog(Context context, String type, String s_content, boolean b, Listener_Clip listener_clip) {
        super(context, R.style.CustomDialog);
        this.listener_clip = listener_clip;
        this.mContext = context;
        this.s_content = s_content;
        this.s_type = type;
        this.showAD = b;
        inflater = LayoutInflater.from(context);
    }

    /**
     * No callback is set, so the right button does nothing; the left button only dismisses.
     */
    public CustomCancelDialog(Context context, String s_content, boolean b1) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.b1 = b1;
        this.s_content = s_content;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The layout is built here, in the dialog's first onCreate, not in the constructors, so fields
     * set after construction but before show() are still applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
    }

    /**
     * Host view passed to Ad_Feed_Utils when a feed ad is requested.
     */
    private FrameLayout mFeedContainer;

    /**
     * Runs in four stages: bind views and default texts, apply the type-specific layout, set the
     * window width and cancel rules, then post a delayed task that attaches both button listeners.
     */
    private void setViews() {
        contentView = inflater.inflate(R.layout.v_layout_dialog_custom, null);
        setContentView(contentView);
        tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        EditText et_input = contentView.findViewById(R.id.et_input);
        ImageView iv_load = contentView.findViewById(R.id.iv_load);
        LinearLayout ll_color = contentView.findViewById(R.id.ll_color);
        mFeedContainer = contentView.findViewById(R.id.feed_container);
        // Set before the type branches, because several of them hide tvContent and move s_content
        // into the title instead.
        tvContent.setText(s_content);
        if (!b1) {
            //如果不需要左边按钮，则强制不显示
            tvLeft.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(s_title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_title);
        }
        // The chain compares s_type against one literal at a time, so exactly one layout branch
        // applies; an empty type only hides the input.
        if (TextUtils.isEmpty(this.s_type)) et_input.setVisibility(View.GONE);
        else if ("input".equals(this.s_type)) {
            et_input.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            // In input mode the message becomes the title; with empty content the title keeps
            // whatever the earlier s_title check set.
            if (!TextUtils.isEmpty(this.s_content)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(this.s_content);
            }
        } else if ("clip".equals(this.s_type)) {
            tvContent.setGravity(Gravity.CENTER);
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            // The caller gets the views with false before the loading image is shown, so it can
            // change text or the image while both buttons stay hidden.
            listener_clip.callBack(tvContent, tvRight, tvLeft, iv_load, false);
            iv_load.setVisibility(View.VISIBLE);
            GlideLoadUtils.loadResource(mContext, mContext.getDrawable(R.mipmap.image_loading), iv_load);

        } else if ("rename".equals(this.s_type)) {
            tvContent.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(this.s_content);
            tv_title.setTextSize(14);
            et_input.setVisibility(View.VISIBLE);
            et_input.setHint(s_content_hint);
        } else if ("uncaught".equals(this.s_type)) {
            tv_title.setText("操作异常");
            tv_title.setTextSize(14);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setText(s_content);
            tvContent.setTextSize(14);
            tvLeft.setVisibility(View.GONE);
            // Crash report dialog: no ad and no delay, so the single right button works at once.
            showAD = false;
            delayMillis = 0;
        } else if ("device_update".equals(this.s_type)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            et_input.setHint("请输入新的名称");
            // Pre-fill only when text was given; the length limit (20 here, 30 for wifi) is
            // applied before setText, so longer pre-fill is truncated by the filter, and the
            // cursor is placed at the end.
            if (input_text != null) {
                setEtLength(et_input, 20);
                et_input.setText(input_text);
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                et_input.setSelection(et_input.getText().toString().length());
            }
        } else if ("wifi_password".equals(this.s_type)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            // Password variation masks the typed characters.
            et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_input.setHint("请输入wifi密码");
            if (input_text != null) {
                setEtLength(et_input, 30);
                et_input.setText(input_text);
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                et_input.setSelection(et_input.getText().toString().length());
            }
        } else if ("add_watermark".equals(this.s_type) || "add_text".equals(this.s_type)) {
            // Replaces any existing filters with a single 20-character limit, as setEtLength does
            // for other types.
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};//最大输入长度
            et_input.setFilters(filters);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_title);
            if (!TextUtils.isEmpty(s_content)) {
                et_input.setText(s_content);
            }
            et_input.setVisibility(View.VISIBLE);
            et_input.setHint(s_content_hint);
            tvContent.setVisibility(View.GONE);
            ll_color.setVisibility(View.VISIBLE);

            TextView tv1 = contentView.findViewById(R.id.tv1);
            TextView tv2 = contentView.findViewById(R.id.tv2);
            TextView tv3 = contentView.findViewById(R.id.tv3);
            TextView tv4 = contentView.findViewById(R.id.tv4);
            TextView tv5 = contentView.findViewById(R.id.tv5);
            TextView tv6 = contentView.findViewById(R.id.tv6);
            TextView tv7 = contentView.findViewById(R.id.tv7);
            TextView tv8 = contentView.findViewById(R.id.tv8);
            // Black is the default colour returned by the right button if no swatch is tapped.
            int_color = mContext.getResources().getColor(R.color.black);
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.black);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported colour is white, while the field shows gray so the typed text
                    // stays visible in the dialog.
                    int_color = mContext.getResources().getColor(R.color.white);
                    et_input.setTextColor(mContext.getResources().getColor(R.color.gray));
                    et_input.setHintTextColor(mContext.getResources().getColor(R.color.gray));
                }
            });
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.wathet);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.green);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.yellow2);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.lightPink);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.orangeRed);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
            tv8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int_color = mContext.getResources().getColor(R.color.violet);
                    et_input.setTextColor(int_color);
                    et_input.setHintTextColor(int_color);
                }
            });
        } else if ("add_file".equals(this.s_type)) {
            tvContent.setText(s_content);
            et_input.setVisibility(View.VISIBLE);
            et_input.setHint(s_content_hint);
        } else if ("cancel".equals(this.s_type)) {
            tv_title.setText(s_title);
            tvContent.setVisibility(View.GONE);
        } else if (this.s_type != null && ("PHOTO2PDF".equals((this.s_type)) || ("WORD2PDF").equals(this.s_type))) {
            iv_load.setVisibility(View.VISIBLE);
            GlideLoadUtils.loadResource(mContext, R.mipmap.image_loading, iv_load);
        } else if (this.s_type != null && this.s_type.equals("delete")) {
            tv_title.setText(s_content);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else if (this.s_type != null && this.s_type.equals("file_manager_rename")) {
            tv_title.setText(s_content);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            // s_content_hint holds the full file path here; the field is pre-filled with the name
            // only, and the suffix is added back on confirm.
            et_input.setText(VLibFileUtil.getSimpleName(new File(s_content_hint)));
            et_input.setSelection(et_input.getText().toString().length());
        } else if (this.s_type != null && this.s_type.equals("zipToFile")) {
            tv_title.setText(s_content);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else if (this.s_type.equals("save")) {
            tv_title.setText(s_content);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            // Same layout as delete, with the left button relabelled as the "don't save" choice.
            tvLeft.setText("不保存");
        } else if (this.s_type.equals("del")) {
            tv_title.setText(s_content);
            tv_title.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else if (this.s_type.equals("isRespond")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
            // respond, isRespond and noRemind cannot be dismissed by touch or back, so the user
            // must choose a button.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } else if (this.s_type.equals("respond")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
            tvLeft.setText("没有反应");
            tvRight.setText("有反应");
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } else if (this.s_type.equals("noRemind")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
            tvLeft.setText("不在提醒");
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }
        // These cut and sizing types skip both the delay and the full-width window; every other
        // type is stretched to the screen width.
        if ("sizing".equals(this.s_type) || "cut_time".equals(this.s_type) || "cut_zip".equals(this.s_type) || "cut_pts".equals(this.s_type)) {
            delayMillis = 0;
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(s_content);
            tvContent.setVisibility(View.GONE);
        } else {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Factor 1.0 gives the full display width, for example 1080 px on a 1080 px-wide
            // screen.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 1.0); // 宽度
            dialogWindow.setAttributes(lp);
        }
        // The ad check decides both the delay and whether the dialog can be cancelled.
        ADUtils aUtlis = new ADUtils("GMNativeAd", mContext);
        // With ads active the dialog is locked open until a button is tapped; otherwise the button
        // delay is dropped.
        if (aUtlis.regex() && showAD) {
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        } else {
            delayMillis = 0;
        }
        // Applied after the ad block, so a crash dialog is never cancellable, even when ads are
        // off.
        if ("uncaught".equals(this.s_type)) {
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }
        // Matched on the exact message text: the exit prompt is moved to the title, whatever type
        // was given.
        if (s_content != null) {
            if (s_content.equals("确认退出？")) {
                tvContent.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(s_content);
            }
        }
        // Conditions are evaluated left to right, so isHuaWeiAndBack runs, and zeroes delayMillis,
        // only when the ad check and showAD both pass; it returns false, so this branch does not
        // request a feed ad.
        if (new ADUtils("GMNativeAd", mContext).regex() && showAD && isHuaWeiAndBack() && !isCustomApp()) {
            Ad_Feed_Utils mPow = new Ad_Feed_Utils();
            mPow.show_ad(mContext, mFeedContainer, "confirm");
        }
        // Copies held for the anonymous classes below.
        TextView finalTvLeft = tvLeft;
        TextView finalTvRight = tvRight;
        // setViews runs from onCreate on the thread that shows the dialog, so this handler posts
        // to that thread's looper and the views can be touched in run().
        Handler myHandler = new Handler(Looper.myLooper());
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a non-zero delay, this swaps the loading image for the finished message
                // after the wait.
                if (s_type != null && ("PHOTO2PDF".equals((s_type)) || ("WORD2PDF").equals(s_type))) {
                    iv_load.setVisibility(View.GONE);
                    tvContent.setText("保存完成");
                }
                // Listeners are attached only when the delayed task runs, so taps before then do
                // nothing.
                finalTvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type-specific action runs first, then the shared close logic below.
                        if ("respond".equals(s_type) && listenerRespond != null) {
                            listenerRespond.success(false);
                            listenerRespond = null;
                        } else if ("noRemind".equals(s_type)) {
                            // Stores the "noRemind" flag through SpManager under
                            // LConstant.SP_NAME, then calls the plain callback once and clears it.
                            SharedPreferences.Editor editor = SpManager.startWrite(mContext, LConstant.SP_NAME);
                            editor.putBoolean("noRemind", true);
                            editor.commit();
                            if (listener != null) {
                                listener.callBack();
                                listener = null;
                            }
                        } else if (s_type != null && ("PHOTO2PDF".equals((s_type)) || ("WORD2PDF").equals(s_type))) {
                            // The PDF types dismiss here, and dismiss again in the fallback below
                            // when neither listenerCut nor listener_save is set.
                            if (listener != null) listener.callBack();
                            CustomCancelDialog.this.dismiss();
                        }
                        // With listenerCut or listener_save the left tap only reports false and
                        // leaves the dialog open, so the caller must dismiss it.
                        if (listenerCut != null) {
                            listenerCut.callBack(false);
                        } else if (listener_save != null) {
                            listener_save.callBack(false);
                        } else {
                            CustomCancelDialog.this.dismiss();
                        }
                        // Clears the "confirm" feed-ad tag whenever this dialog was set to show
                        // ads.
                        if (showAD) {
                            Ad_Feed_Utils.cancelTag("confirm");
                        }
                    }
                });
                finalTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception thrown by a branch or callback is caught and ignored, and
                        // the dialog stays as it was.
                        try {
                            if (s_type.equals("file_manager_rename")) {
                                if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    // Builds the candidate name from the trimmed input plus the
                                    // original suffix and compares it with the sibling names in
                                    // the same folder; for example, input "a" on "/x/b.txt" is
                                    // rejected if "/x" already has "a.txt".
                                    String parentPath = new File(s_content_hint).getParent();
                                    List<String> listFileNames = VLibFileUtil.getFileNames(parentPath);
                                    // A null or empty name list counts as no clash.
                                    if (listFileNames != null && listFileNames.size() != 0 && listFileNames.contains(et_input.getText().toString().trim() + VLibFileUtil.getSuffix(new File(s_content_hint)))) {
                                        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake); //加载动画资源文件
                                        et_input.startAnimation(shake); //给组件播放动画效果
                                    } else {
                                        if (listener_input != null)
                                            listener_input.callBack(et_input.getText().toString().trim() + VLibFileUtil.getSuffix(new File(s_content_hint)));
                                        CustomCancelDialog.this.dismiss();
                                    }
                                    // Clears the "custom" tag for any non-empty input, whether it
                                    // was accepted or shaken.
                                    Ad_Feed_Utils.cancelTag("custom");
                                } else {
                                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake); //加载动画资源文件
                                    et_input.startAnimation(shake); //给组件播放动画效果
                                }
                            } else if ("device_update".equals(s_type)) {
                                if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    if (mContext != null) {
                                        // The toast is posted through the Activity, which is why
                                        // these types need mContext to be one.
                                        Activity mActivity = (Activity) mContext;
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mActivity, "输入不能为空!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    listener_input.callBack(et_input.getText().toString().trim());
                                    CustomCancelDialog.this.dismiss();
                                }
                            } else if ("wifi_password".equals(s_type)) {
                                if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    if (mContext != null) {
                                        Activity mActivity = (Activity) mContext;
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mActivity, "输入不能为空!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    listener_input.callBack(et_input.getText().toString().trim());
                                    CustomCancelDialog.this.dismiss();
                                }
                            } else if ("add_watermark".equals(s_type) || "add_text".equals(s_type)) {
                                // Empty input shakes the field; otherwise the text and int_color
                                // go to listener_inputColor and the dialog closes.
                                if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    listener_inputColor.callBack(et_input.getText().toString().trim(), int_color);
                                    CustomCancelDialog.this.dismiss();
                                } else {
                                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake); //加载动画资源文件
                                    et_input.startAnimation(shake); //给组件播放动画效果
                                }
                            } else if ("add_file".equals(s_type)) {
                                // add_file never dismisses itself: an empty or duplicate name sets
                                // a hint and a toast, and a valid name is only passed to the
                                // callback, which must close the dialog.
                                String inputStr = et_input.getText().toString().trim();
                                if (TextUtils.isEmpty(inputStr)) {
                                    et_input.setHint("文件夹名称不能为空！");
                                    Toast.makeText(mContext, "文件夹名称不能为空！", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Matches whole trimmed names exactly, so "Docs" and "docs"
                                    // count as different.
                                    if (list != null && list.size() > 0 && list.contains(inputStr)) {
                                        et_input.setHint("文件夹名称已存在，请重新输入");
                                        Toast.makeText(mContext, "文件夹名称已存在，请重新输入", Toast.LENGTH_SHORT).show();
                                    } else
                                        listener_input.callBack(et_input.getText().toString().trim());
                                }
                            } else if ("rename".equals(s_type)) {
                                // Like add_file, rename leaves the dialog open after a valid
                                // callback.
                                if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    listener_input.callBack(et_input.getText().toString().trim());
                                } else {
                                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake); //加载动画资源文件
                                    et_input.startAnimation(shake); //给组件播放动画效果
                                }
                            } else if (listener != null) {
                                // For all remaining types, the first non-null callback in this
                                // order handles the tap: listener, listener_input, listener_clip,
                                // listenerCut, listener_save, listenerRespond.
                                listener.callBack();
                                CustomCancelDialog.this.dismiss();
                            } else if (listener_input != null) {
                                listener_input.callBack(et_input.getText().toString().trim());
                                CustomCancelDialog.this.dismiss();
                            } else if (listener_clip != null) {
                                listener_clip.callBack(tvContent, finalTvRight, finalTvLeft, iv_load, true);
                                CustomCancelDialog.this.dismiss();
                            } else if (listenerCut != null) {
                                listenerCut.callBack(true);
                                CustomCancelDialog.this.dismiss();
                            } else if (listener_save != null) {
                                listener_save.callBack(true);
                                CustomCancelDialog.this.dismiss();
                                Ad_Feed_Utils.cancelTag("custom");
                            } else if (listenerRespond != null) {
                                listenerRespond.success(true);
                                listenerRespond = null;
                                CustomCancelDialog.this.dismiss();
                            }
                            // Runs after any branch that did not throw, including the ones that
                            // keep the dialog open.
                            if (showAD) {
                                Ad_Feed_Utils.cancelTag("confirm");
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }, delayMillis);
    }


    /**
     * True only when both the app id and the channel equal fixed strings; it is evaluated only
     * after the other ad conditions pass.
     */
    private boolean isCustomApp() {
        return LApp.getInstance().getAppid().equals("APP_ID_PLACEHOLDER") && LApp.getChannel().equals("tengxun");
    }

    // 始终返回false，并清除延时
    private boolean isHuaWeiAndBack() {
        // Called only from the ad condition, so the delay is cleared as a side effect of that
        // check.
        delayMillis = 0;
        return false;
    }

    /**
     * Initialised from LConstant.delayMillis at construction; setViews may set it to 0 before
     * posting the listener task.
     */
    int delayMillis = LConstant.delayMillis;
    /**
     * Colour picked in the swatch row; set to black when the colour row is built and read only by
     * the add_watermark and add_text confirm.
     */
    private int int_color;

    /**
     * A positive len replaces all existing input filters with one maximum-length filter, for
     * example 20 means at most 20 characters; zero or a negative value leaves the field unchanged.
     */
    public void setEtLength(EditText et, int len) {
        int limit = len;
        if (limit > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(limit)};
            et.setFilters(filters);
        }
    }
}
