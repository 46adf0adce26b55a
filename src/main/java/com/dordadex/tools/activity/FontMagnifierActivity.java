/*
 * Lets the user pick one of four font-size levels from a list and writes the chosen scale to the
 * system FONT_SCALE setting. The parallel arrays fontScales, fontScaleNames and fontSizesInSp
 * define the levels by index. getFontSizeInSp and getCurrentFontName find a scale in fontScales
 * within 0.01 and read the sp size or name at the same index. currentFontScale is the shared
 * state: loadCurrentSystemFontSize reads it from the system on setup and on every resume, the
 * adapter callbacks and resetToDefault change it, and applySystemFontSize writes it back. Writing
 * needs the write-settings grant, which the hint panel, the permission dialog and onActivityResult
 * handle.
 */
package com.dordadex.tools.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.adapter.FontScaleAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityFontMagnifierBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class FontMagnifierActivity extends BaseActivity<ToolsActivityFontMagnifierBinding> {

    /**
     * Holds the last scale read from the system or picked in the list. It need not equal a table
     * value; a system scale such as 1.3 is kept as read.
     */
    private float currentFontScale;
    /**
     * Entry i here pairs with entry i of fontScaleNames and fontSizesInSp. The three arrays must
     * stay the same length, because initViews and the lookups index all three with one counter.
     */
    private float[] fontScales = {1.0f, 1.15f, 1.35f, 1.6f}; // 默认、中、大、特大
    private String[] fontScaleNames = {"默认", "中", "大", "特大"};
    private int[] fontSizesInSp = {14, 16, 19, 22}; // 对应的sp值
    private static final int REQUEST_WRITE_SETTINGS = 1001;
    private FontScaleAdapter fontScaleAdapter;
    /**
     * Set from getSystemValueFromFontScale. In this class it is only written to the log.
     */
    private int currentSystemFontSize; // 当前系统字体设置档次

    @Override
    protected void onResume() {
        super.onResume();
        // 应用回到前台时重新加载系统字体设置
        android.util.Log.d("FontMagnifier", "应用回到前台，重新加载系统字体设置");
        // Re-reading here picks up changes made in the system settings while the activity was in
        // the background.
        loadCurrentSystemFontSize();
    }

    @Override
    protected ToolsActivityFontMagnifierBinding getViewBinding() {
        return ToolsActivityFontMagnifierBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkSystemPermission();
        // This must follow initView, because loadCurrentSystemFontSize calls into the
        // fontScaleAdapter created in initViews.
        loadCurrentSystemFontSize();
        setupListeners();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText("字体放大");
        new Ad_Screen_Utils().init(this);
        new Ad_Feed_Utils().show_ad(this,binding.mFeedContainer,getClass().getName());
    }

    private void initViews() {
        // 设置RecyclerView
        binding.recyclerFontScales.setLayoutManager(new LinearLayoutManager(this));

        // 创建字体缩放数据
        List<FontScaleAdapter.FontScaleItem> fontScaleItems = new ArrayList<>();
        for (int i = 0; i < fontScales.length; i++) {
            fontScaleItems.add(new FontScaleAdapter.FontScaleItem(
                fontScaleNames[i],
                fontScales[i],
                fontSizesInSp[i]
            ));
        }

        // 创建适配器
        fontScaleAdapter = new FontScaleAdapter(this, fontScaleItems);
        binding.recyclerFontScales.setAdapter(fontScaleAdapter);

        // 设置监听器
        fontScaleAdapter.setOnFontScaleSelectedListener(new FontScaleAdapter.OnFontScaleSelectedListener() {
            @Override
            public void onFontScaleSelected(FontScaleAdapter.FontScaleItem item, int position) {
                // Selecting only records the scale. fontScales[position] assumes the adapter's
                // positions follow the order of the items built above.
                currentFontScale = fontScales[position];
                // 选择后只预览，不立即应用
            }

            @Override
            public void onApplyFontScale(FontScaleAdapter.FontScaleItem item, int position) {
                // Below API 23 nothing is applied and no message is shown. On newer systems the
                // scale is written only with the write grant; otherwise a hint toast appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(FontMagnifierActivity.this)) {
                        currentFontScale = item.getScale();
                        applySystemFontSize();
                    } else {
                        toastMsg("请先授权系统设置权限");
                    }
                }
            }
        });
    }

    private void checkSystemPermission() {
        // The hint panel shows only when the write grant is missing. Below API 23 its visibility
        // is left as the layout sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                binding.llTishi.setVisibility(View.VISIBLE);
            } else {
                binding.llTishi.setVisibility(View.GONE);
            }
        }
    }

    private void loadCurrentSystemFontSize() {
        // Any exception is caught and leaves currentFontScale at 1.0 without refreshing the
        // selection or preview. That includes fontScaleAdapter still being null.
        try {
            // 获取当前系统字体设置
            currentFontScale = getAccurateSystemFontScale();

            // 映射到对应的系统档次值（理论值）
            currentSystemFontSize = getSystemValueFromFontScale(currentFontScale);

            // 获取当前对应的sp字体大小
            int currentFontSize = getFontSizeInSp(currentFontScale);

            android.util.Log.d("FontMagnifier", "系统字体缩放: " + currentFontScale +
                ", 字体大小: " + currentFontSize + "sp, 系统值: " + currentSystemFontSize);

            // 设置默认选中项
            fontScaleAdapter.setCurrentScale(currentFontScale);

            // 更新当前字体预览
            updateCurrentFontDisplay();

        } catch (Exception e) {
            e.printStackTrace();
            currentFontScale = 1.0f;
        }
    }

    /**
     * 获取精确的系统字体缩放值
     * @return 精确的字体缩放值
     */
    private float getAccurateSystemFontScale() {
        try {
            // 方法1：从系统设置直接获取
            float systemScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, -1.0f);
            if (systemScale != -1.0f) {
                android.util.Log.d("FontMagnifier", "从系统设置获取字体缩放: " + systemScale);
                return systemScale;
            }
        } catch (Exception e) {
            android.util.Log.e("FontMagnifier", "获取系统字体缩放失败: " + e.getMessage());
        }

        try {
            // 方法2：从Configuration获取
            float configScale = getResources().getConfiguration().fontScale;
            android.util.Log.d("FontMagnifier", "从Configuration获取字体缩放: " + configScale);
            return configScale;
        } catch (Exception e) {
            android.util.Log.e("FontMagnifier", "获取Configuration失败: " + e.getMessage());
        }

        try {
            // 方法3：从DisplayMetrics计算
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            // scaledDensity carries the font scale on top of density, so the quotient is the scale
            // alone; for example, 3.9 / 3.0 gives 1.3.
            float metricsScale = metrics.scaledDensity / metrics.density;
            android.util.Log.d("FontMagnifier", "从DisplayMetrics计算字体缩放: " + metricsScale);
            return metricsScale;
        } catch (Exception e) {
            android.util.Log.e("FontMagnifier", "获取DisplayMetrics失败: " + e.getMessage());
        }

        // 默认返回1.0f
        android.util.Log.w("FontMagnifier", "使用默认字体缩放: 1.0f");
        return 1.0f;
    }

    /**
     * 根据实际字体大小(sp)找到对应的缩放值
     * @param fontSizeInSp 实际字体大小(sp)
     * @return 对应的缩放值
     */
    private float getScaleFromFontSize(int fontSizeInSp) {
        for (int i = 0; i < fontSizesInSp.length; i++) {
            if (fontSizesInSp[i] == fontSizeInSp) {
                return fontScales[i];
            }
        }

        // 如果找不到，根据sp值推算缩放
        if (fontSizeInSp <= 15) return 1.0f;      // 默认
        else if (fontSizeInSp <= 17) return 1.15f;  // 中
        else if (fontSizeInSp <= 20) return 1.35f;  // 大
        else return 1.6f;                         // 特大
    }

    private float getFontScaleFromSystemValue(int systemValue) {
        // Levels 0 to 3 map to the table scales. Any other level falls back to the current
        // Configuration font scale, which is not checked against the table.
        switch (systemValue) {
            case 0: return 1.0f;    // 默认
            case 1: return 1.15f;   // 中
            case 2: return 1.35f;   // 大
            case 3: return 1.6f;    // 特大
            default:
                // 对于未知值，尝试从当前配置获取
                android.util.Log.w("FontMagnifier", "未知的系统字体值: " + systemValue + ", 使用当前配置值");
                return getResources().getConfiguration().fontScale;
        }
    }

    private int getSystemValueFromFontScale(float fontScale) {
        // 使用更宽松的匹配范围
        if (Math.abs(fontScale - 1.0f) < 0.1f) return 1;      // 默认
        if (Math.abs(fontScale - 1.15f) < 0.1f) return 2;     // 中
        if (Math.abs(fontScale - 1.3f) < 0.1f) return 3;      // 大
        if (Math.abs(fontScale - 1.55f) < 0.1f) return 4;     // 特大

        // 如果都不匹配，返回最接近的值
        android.util.Log.w("FontMagnifier", "未知的字体缩放值: " + fontScale + ", 返回最接近的档次");
        // This is reached only when no range matched. For example, 0.85 is 0.15 from 1.0 and
        // returns 0 here, while 2.0 returns 3.
        if (fontScale <= 1.1) return 0;                        // 小于1.1当作默认
        if (fontScale <= 1.2) return 1;                        // 1.1-1.2当作默认
        if (fontScale <= 1.4f) return 2;                       // 1.2-1.4当作中
        return 3;                                              // 大于1.4当作特大
    }

    private void setupListeners() {

        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefault();
            }
        });

        binding.btnGrantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only explains the need. The settings screen opens from onSure, and
                // closing the dialog does nothing.
                new PromptThemeDialog(FontMagnifierActivity.this, "字体放大功能需要系统设置权限，请授权开启", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        requestSystemPermission();
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
            }
        });
    }

    private int getCheckedRadioButtonIndex() {
        return -1;
    }

    private void saveFontScale() {
    }

    private void updateCurrentFontDisplay() {
        String currentFontName = getCurrentFontName();
        int currentFontSize = getFontSizeInSp(currentFontScale);

        binding.currentFontText.setText("当前系统字体: " + currentFontName + " (" + currentFontSize + "sp)");

        // 使用当前系统字体大小显示预览文本
        binding.currentFontText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, currentFontSize);

        android.util.Log.d("FontMagnifier", "显示当前字体: " + currentFontName +
            ", 大小: " + currentFontSize + "sp, 缩放: " + currentFontScale);
    }

    private String getCurrentFontName() {
        for (int i = 0; i < fontScales.length; i++) {
            // The 0.01 tolerance absorbs float noise in the stored setting. A scale like 1.3
            // matches nothing and shows the first name.
            if (Math.abs(fontScales[i] - currentFontScale) < 0.01f) {
                return fontScaleNames[i];
            }
        }
        return fontScaleNames[0]; // 默认
    }

    private void applySystemFontSize() {
        try {
            // 获取对应的实际字体大小(sp)
            int fontSizeInSp = getFontSizeInSp(currentFontScale);
            android.util.Log.d("FontMagnifier", "应用字体设置 - 缩放: " + currentFontScale + ", 字体大小: " + fontSizeInSp + "sp");

            // 使用标准的字体缩放设置
            Settings.System.putFloat(getContentResolver(), Settings.System.FONT_SCALE, currentFontScale);
            updateCurrentFontDisplay();
            fontScaleAdapter.updateCurrentSystemScale(currentFontScale);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            Toast.makeText(this, "应用字体设置失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private int getFontSizeInSp(float fontScale) {
        for (int i = 0; i < fontScales.length; i++) {
            // This is an exact table lookup within 0.01: 1.15 gives 16, and any scale outside the
            // table, such as 1.3, returns 14.
            if (Math.abs(fontScales[i] - fontScale) < 0.01f) {
                return fontSizesInSp[i];
            }
        }
        return 14; // 默认
    }

    private void updateConfigurationScale(float scale) {
    }

    private void resetToDefault() {
        // Resets the selection to the default level. Without the write grant, or below API 23,
        // only the list changes and the system setting stays as it is.
        currentFontScale = 1.0f;
        fontScaleAdapter.setCurrentScale(1.0f);

        // 如果有权限，直接应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
            applySystemFontSize();
        }
    }

    private void requestSystemPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI opens the write-settings page for this app. The result returns to
        // onActivityResult under REQUEST_WRITE_SETTINGS.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; the grant is re-read with canWrite. checkSystemPermission
        // updates the hint panel, and on success the system scale is reloaded.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            checkSystemPermission();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    // 权限获取成功，重新加载设置
                    loadCurrentSystemFontSize();
                    Toast.makeText(this, "权限获取成功，已重新加载系统字体设置", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "未获取到系统设置权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same class-name tag that setOthers passes to show_ad.
        Ad_Feed_Utils.cancelTag(getClass().getName());
    }
}
