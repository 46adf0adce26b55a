/*
 * Bottom sheet of reading settings. It reads the current values from the Config singleton to mark
 * the chosen options. Each tap then updates the selection and reports the change to
 * SettingListener, or to PageModeListener for page mode. Brightness, typeface and page mode are
 * written to Config here, while background and line spacing go to the listener as an index and a
 * factor. Each option group is an array whose order matches the value sent, so an array index is
 * the setting itself.
 */
package com.ralrelix.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrelix.reader.Config;
import com.ralrelix.reader.R;

/**
 * 阅读设置：亮度(或跟随系统)、字号、字体、背景、行间距、翻页方式。选择即保存到Config并回调
 */
public class SettingTwoDialog extends Dialog {

    /**
     * Font size bounds and default are in sp, the unit shown in tvSize; the listener gets sizes
     * converted to pixels.
     */
    private static final int FONT_SIZE_MIN = 12;
    private static final int FONT_SIZE_MAX = 40;
    private static final int FONT_SIZE_DEFAULT = 20;
    /**
     * Line-spacing factors for the small, middle and big views, in that order; the tapped index
     * picks the value sent.
     */
    private static final float[] LINE_SPACES = {0.3f, 0.5f, 0.8f};

    private final Activity mContext;
    private final Config config;
    private SettingListener mSettingListener;
    private PageModeListener mPageModeListener;
    private TextView tvSize;
    private CheckBox cbSystemLight;
    private SeekBar sbBrightness;
    private TextView[] typefaceViews;
    private View[] bgViews;
    private TextView[] spaceViews;
    private TextView[] pageModeViews;
    private int currentFontSize;

    public SettingTwoDialog(Activity context) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        config = Config.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_two);
        Window win = getWindow();
        if (win != null) {
            // Pins the window to the bottom edge at full screen width, with its height taken from
            // the content.
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);

        sbBrightness = findViewById(R.id.sb_brightness);
        cbSystemLight = findViewById(R.id.cb_system_light);
        tvSize = findViewById(R.id.tv_size);
        typefaceViews = new TextView[]{findViewById(R.id.tv_typeface_default), findViewById(R.id.tv_typeface_serif), findViewById(R.id.tv_typeface_monospace)};
        bgViews = new View[]{findViewById(R.id.iv_bg_default), findViewById(R.id.iv_bg_1), findViewById(R.id.iv_bg_2), findViewById(R.id.iv_bg_3)};
        spaceViews = new TextView[]{findViewById(R.id.tv_space_small), findViewById(R.id.tv_space_middle), findViewById(R.id.tv_space_big)};
        pageModeViews = new TextView[]{findViewById(R.id.tv_simulation), findViewById(R.id.tv_cover), findViewById(R.id.tv_slide), findViewById(R.id.tv_none)};

        sbBrightness.setMax(100);
        // Config stores brightness as 0 to 1 and the bar uses 0 to 100, so 0.45 shows as 45.
        sbBrightness.setProgress((int) (config.getLight() * 100));
        cbSystemLight.setChecked(config.isSystemLight());
        // Config keeps the font size in pixels. Dividing by scaledDensity and adding 0.5 before
        // the cast rounds to sp, e.g. 62 px at density 3 gives 20.67 + 0.5, so 21.
        currentFontSize = (int) (config.getFontSize() / mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        tvSize.setText(String.valueOf(currentFontSize));
        selectTypeface(config.getTypefacePath());
        select(bgViews, config.getBookBgType());
        // An unknown stored spacing falls back to the middle view; see spaceIndex.
        select(spaceViews, spaceIndex(config.getLineSpace()));
        // The stored page mode is used directly as an index, so a value outside 0 to 3 leaves no
        // option marked.
        select(pageModeViews, config.getPageMode());

        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled. Progress 0 is raised to 1 so the brightness sent is
                // never 0: 0 gives 0.01 and 45 gives 0.45.
                if (fromUser) {
                    changeBright(false, Math.max(progress, 1) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cbSystemLight.setOnCheckedChangeListener((buttonView, isChecked) ->
                changeBright(isChecked, Math.max(sbBrightness.getProgress(), 1) / 100f));
        findViewById(R.id.tv_subtract).setOnClickListener(v -> {
            // Steps stop at 12 and 40 sp; at a bound the button does nothing.
            if (currentFontSize > FONT_SIZE_MIN) {
                setFontSize(currentFontSize - 1);
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            if (currentFontSize < FONT_SIZE_MAX) {
                setFontSize(currentFontSize + 1);
            }
        });
        findViewById(R.id.tv_size_default).setOnClickListener(v -> setFontSize(FONT_SIZE_DEFAULT));
        // Same order as typefaceViews, so index i maps a view to its Config key.
        final String[] typefaces = {Config.FONTTYPE_DEFAULT, Config.FONTTYPE_SERIF, Config.FONTTYPE_MONOSPACE};
        for (int i = 0; i < typefaceViews.length; i++) {
            final String typeface = typefaces[i];
            typefaceViews[i].setOnClickListener(v -> {
                config.setTypeface(typeface);
                selectTypeface(typeface);
                if (mSettingListener != null) {
                    // The listener gets the Typeface that Config builds for the key, not the key
                    // itself.
                    mSettingListener.changeTypeFace(config.getTypeface(typeface));
                }
            });
        }
        for (int i = 0; i < bgViews.length; i++) {
            final int type = i;
            bgViews[i].setOnClickListener(v -> {
                select(bgViews, type);
                if (mSettingListener != null) {
                    mSettingListener.changeBookBg(type);
                }
            });
        }
        for (int i = 0; i < spaceViews.length; i++) {
            final int index = i;
            spaceViews[i].setOnClickListener(v -> {
                select(spaceViews, index);
                if (mSettingListener != null) {
                    mSettingListener.changeSpaceLine(LINE_SPACES[index]);
                }
            });
        }
        for (int i = 0; i < pageModeViews.length; i++) {
            final int pageMode = i;
            pageModeViews[i].setOnClickListener(v -> {
                config.setPageMode(pageMode);
                select(pageModeViews, pageMode);
                if (mPageModeListener != null) {
                    mPageModeListener.changePageMode(pageMode);
                }
            });
        }
    }

    /**
     * Shared by the bar and the checkbox. The manual level is saved only when not following the
     * system, but the brightness value is passed to the listener either way.
     */
    private void changeBright(boolean isSystem, float brightness) {
        config.setSystemLight(isSystem);
        if (!isSystem) {
            config.setLight(brightness);
        }
        // setChecked fires the checkbox listener, which calls this method again with the same
        // mode. The box already matches by then, so the guard stops the recursion there.
        if (cbSystemLight.isChecked() != isSystem) {
            cbSystemLight.setChecked(isSystem);
        }
        if (mSettingListener != null) {
            mSettingListener.changeSystemBright(isSystem, brightness);
        }
    }

    private void setFontSize(int fontSize) {
        currentFontSize = fontSize;
        tvSize.setText(String.valueOf(fontSize));
        if (mSettingListener != null) {
            // Converted back to pixels for the listener: 21 sp at density 3 gives 63 px.
            mSettingListener.changeFontSize((int) (fontSize * mContext.getResources().getDisplayMetrics().scaledDensity));
        }
    }

    private void selectTypeface(String typeface) {
        // The constants call equals, so a null or unknown path falls through to the default view
        // at index 0.
        if (Config.FONTTYPE_SERIF.equals(typeface)) {
            select(typefaceViews, 1);
        } else if (Config.FONTTYPE_MONOSPACE.equals(typeface)) {
            select(typefaceViews, 2);
        } else {
            select(typefaceViews, 0);
        }
    }

    private int spaceIndex(float space) {
        for (int i = 0; i < LINE_SPACES.length; i++) {
            // Exact float match against the table: 0.8 gives 2, while something like 0.6 matches
            // none and returns 1, the middle view.
            if (LINE_SPACES[i] == space) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Marks only views[index] and clears all the others; an index out of range clears the whole
     * group.
     */
    private void select(View[] views, int index) {
        for (int i = 0; i < views.length; i++) {
            views[i].setSelected(i == index);
        }
    }

    public void setPageModeListener(PageModeListener pageModeListener) {
        this.mPageModeListener = pageModeListener;
    }

    public void setSettingListener(SettingListener settingListener) {
        this.mSettingListener = settingListener;
    }

    public interface PageModeListener {
        void changePageMode(int pageMode);
    }

    public interface SettingListener {
        void changeSystemBright(Boolean isSystem, float brightness);

        void changeFontSize(int fontSize);

        void changeTypeFace(Typeface typeface);

        void changeBookBg(int type);

        void changeSpaceLine(float space);
    }
}
