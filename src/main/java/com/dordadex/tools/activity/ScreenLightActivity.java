/*
 * Turns the screen into a light. Seven colour swatches choose the fill painted on a card, and a
 * power button toggles this window's brightness between maximum and the system setting.
 * changeLight marks the chosen swatch by showing only its indicator view and tinting the card, and
 * setOthers starts on swatch 1. If the brightness override is still on at destroy, it is undone.
 */
package com.dordadex.tools.activity;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityScreenlightBinding;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

public class ScreenLightActivity extends BaseActivity<ToolsActivityScreenlightBinding> {

    /**
     * Fill colours in swatch order. Swatch n uses entry n − 1, so the array must stay aligned with
     * rlView1 through rlView7.
     */
    String[] colors = {"#ffffff", "#03b1d3", "#f636bf", "#e3291a", "#ff9209", "#ffe001", "#37c65d"};

    @Override
    protected ToolsActivityScreenlightBinding getViewBinding() {
        return ToolsActivityScreenlightBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.rlView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(1);
            }
        });
        binding.rlView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(2);
            }
        });
        binding.rlView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(3);
            }
        });
        binding.rlView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(4);
            }
        });
        binding.rlView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(5);
            }
        });
        binding.rlView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(6);
            }
        });
        binding.rlView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLight(7);
            }
        });
        binding.ivPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeScreenLight();
            }
        });
    }

    /**
     * True while the window brightness is forced to maximum. changeScreenLight flips it, and the
     * power icon tint follows it.
     */
    boolean isFull = false;

    private void changeScreenLight() {
        if (!isFull) {
            isFull = true;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Brightness 1f is the maximum and applies only to this window, not to the system
            // setting.
            params.screenBrightness = 1f;
            getWindow().setAttributes(params);
            ThemeUtils.RenderIcon(binding.ivPower, Color.parseColor("#FFD40EF6"));
        } else {
            ThemeUtils.RenderIcon(binding.ivPower, getResources().getColor(R.color.black));
            isFull = false;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // A value of -1f drops the override, so the window follows the user's system
            // brightness again.
            params.screenBrightness = -1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(binding.ivPower, getResources().getColor(R.color.black));
        changeLight(1);
        new Ad_Screen_Utils().init(this);
    }

    public void changeLight(int lightNum) {
        // Uses INVISIBLE rather than GONE so the hidden indicators keep their space and the layout
        // does not shift between selections.
        binding.view1.setVisibility(lightNum == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.view2.setVisibility(lightNum == 2 ? View.VISIBLE : View.INVISIBLE);
        binding.view3.setVisibility(lightNum == 3 ? View.VISIBLE : View.INVISIBLE);
        binding.view4.setVisibility(lightNum == 4 ? View.VISIBLE : View.INVISIBLE);
        binding.view5.setVisibility(lightNum == 5 ? View.VISIBLE : View.INVISIBLE);
        binding.view6.setVisibility(lightNum == 6 ? View.VISIBLE : View.INVISIBLE);
        binding.view7.setVisibility(lightNum == 7 ? View.VISIBLE : View.INVISIBLE);
        // lightNum must be 1 to 7. For example, changeLight(3) shows only view3 and tints the card
        // with colors[2]. Any other value throws ArrayIndexOutOfBoundsException here, after the
        // indicators have already been updated.
        ThemeUtils.RenderViewGroup(binding.cardView, Color.parseColor(colors[lightNum - 1]));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling the toggle while full resets the brightness to the system value and sets the
        // flag back to false.
        if (isFull) {
            changeScreenLight();
        }
    }
}
