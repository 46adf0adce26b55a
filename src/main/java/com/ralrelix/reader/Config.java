/*
 * Reader settings kept in the private SharedPreferences file named config. createConfig makes the
 * instance from the application context, and getInstance returns that instance, which stays null
 * until createConfig has run. Each getter reads its key with a default, and each setter writes
 * with apply, which commits asynchronously.
 */
package com.ralrelix.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * 阅读设置(亮度、翻页方式、日夜间、字号、字体、背景、行间距)，保存在SharedPreferences中
 */
public class Config {
    private final static String SP_NAME = "config";
    private final static String BOOK_BG_KEY = "bookbg";
    private final static String FONT_TYPE_KEY = "fonttype";
    private final static String FONT_SIZE_KEY = "fontsize";
    private final static String NIGHT_KEY = "night";
    private final static String LIGHT_KEY = "light";
    private final static String SYSTEM_LIGHT_KEY = "systemlight";
    private final static String PAGE_MODE_KEY = "pagemode";
    private final static String LINE_SPACE_KEY = "linespace";

    /**
     * An empty path, or any value other than serif or monospace, maps to Typeface.DEFAULT in
     * getTypeface.
     */
    public final static String FONTTYPE_DEFAULT = "";
    public final static String FONTTYPE_SERIF = "serif";
    public final static String FONTTYPE_MONOSPACE = "monospace";

    /**
     * setBookBg stores whatever it is given; nothing here limits the value to these four.
     */
    public final static int BOOK_BG_DEFAULT = 0;
    public final static int BOOK_BG_1 = 1;
    public final static int BOOK_BG_2 = 2;
    public final static int BOOK_BG_3 = 3;

    /**
     * Values stored by setPageMode; simulation, 0, is the default when nothing is saved.
     */
    public final static int PAGE_MODE_SIMULATION = 0;
    public final static int PAGE_MODE_COVER = 1;
    public final static int PAGE_MODE_SLIDE = 2;
    public final static int PAGE_MODE_NONE = 3;

    /**
     * volatile together with the synchronized accessors makes the instance written by createConfig
     * visible to other threads.
     */
    private static volatile Config config;
    private final SharedPreferences sp;
    private final Context mContext;

    private Config(Context mContext) {
        // The application context is kept, so the singleton does not hold on to the activity that
        // created it.
        this.mContext = mContext.getApplicationContext();
        sp = this.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Config getInstance() {
        return config;
    }

    /** Made once by the module's start, for the application it starts in. */
    public static synchronized Config createConfig(Context context) {
        // Each call replaces the instance; saved settings remain, since they live in the same
        // preferences file.
        config = new Config(context);
        return config;
    }

    public int getPageMode() {
        return sp.getInt(PAGE_MODE_KEY, PAGE_MODE_SIMULATION);
    }

    public void setPageMode(int pageMode) {
        sp.edit().putInt(PAGE_MODE_KEY, pageMode).apply();
    }

    public int getBookBgType() {
        return sp.getInt(BOOK_BG_KEY, BOOK_BG_DEFAULT);
    }

    public void setBookBg(int type) {
        sp.edit().putInt(BOOK_BG_KEY, type).apply();
    }

    public String getTypefacePath() {
        return sp.getString(FONT_TYPE_KEY, FONTTYPE_DEFAULT);
    }

    public Typeface getTypeface() {
        return getTypeface(getTypefacePath());
    }

    public Typeface getTypeface(String typeFacePath) {
        // Only the two named families are recognised; a file path or unknown string falls back to
        // Typeface.DEFAULT without loading anything.
        if (FONTTYPE_SERIF.equals(typeFacePath)) {
            return Typeface.SERIF;
        } else if (FONTTYPE_MONOSPACE.equals(typeFacePath)) {
            return Typeface.MONOSPACE;
        }
        return Typeface.DEFAULT;
    }

    public void setTypeface(String typefacePath) {
        sp.edit().putString(FONT_TYPE_KEY, typefacePath).apply();
    }

    /** 字号(px)，默认20sp */
    public float getFontSize() {
        // The default is 20sp converted to pixels on this device, e.g. 60px at scaled density 3. A
        // saved value is also in pixels, so it is not rescaled if the system font scale changes
        // later.
        return sp.getFloat(FONT_SIZE_KEY, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                mContext.getResources().getDisplayMetrics()));
    }

    public void setFontSize(float fontSize) {
        sp.edit().putFloat(FONT_SIZE_KEY, fontSize).apply();
    }

    /** 行间距：字号的倍数 */
    public float getLineSpace() {
        // The default 0.5 means half the font size; at a 60px font that is 30px between lines.
        return sp.getFloat(LINE_SPACE_KEY, 0.5f);
    }

    public void setLineSpace(float lineSpace) {
        sp.edit().putFloat(LINE_SPACE_KEY, lineSpace).apply();
    }

    /** true为夜间模式 */
    public boolean getDayOrNight() {
        // Defaults to false, day mode.
        return sp.getBoolean(NIGHT_KEY, false);
    }

    public void setDayOrNight(boolean isNight) {
        sp.edit().putBoolean(NIGHT_KEY, isNight).apply();
    }

    public boolean isSystemLight() {
        // Defaults to true until setSystemLight(false) is saved.
        return sp.getBoolean(SYSTEM_LIGHT_KEY, true);
    }

    public void setSystemLight(boolean isSystemLight) {
        sp.edit().putBoolean(SYSTEM_LIGHT_KEY, isSystemLight).apply();
    }

    /** 亮度 0~1 */
    public float getLight() {
        // Defaults to 0.5, the middle of the 0 to 1 range; setLight does not clamp, so values
        // outside it are stored as given.
        return sp.getFloat(LIGHT_KEY, 0.5f);
    }

    public void setLight(float light) {
        sp.edit().putFloat(LIGHT_KEY, light).apply();
    }
}
