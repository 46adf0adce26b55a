/*
 * Shows a page built from a template that LApp looks up by the "pageId" intent extra. The
 * template's freeze count, dark flag, background colour and component list are handed to a
 * TemplateView, which is refreshed on every onResume. Results from started activities are
 * forwarded by reflection to components of two specific class names. On destroy, each component's
 * view is detached and its reference cleared.
 */
package com.yl.frame.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.view.TemplateView;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.app.LApp;

public class TemplateActivity  extends BaseActivity {

    TvTemplate data;
    Long pagId;
    TemplateView tvTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's creation
        // runs.
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and the lookup then decides whether a page
        // exists.
        pagId = intent.getLongExtra("pageId", -1);
        tvTemplate = findViewById(R.id.tv_template);
        loadData();
    }

    private void loadData() {
        data = LApp.getInstance().getSecondTemplate(pagId);
        // A missing template shows an error toast and closes the screen.
        if (data != null) {
            // An isDark of 1 switches the status bar to dark icons; any other value keeps them
            // light.
            ImmersionBar.with(this).statusBarDarkFont(data.getIsDark() == 1).init();
            tvTemplate.setVisibility(View.VISIBLE);
            tvTemplate.setFreezeNum(data.getFreezeNum());
            tvTemplate.setIsDark(data.getIsDark());
            tvTemplate.setBackgroundColor(data.getBackgroundColor());
            tvTemplate.setNewData(data.getList());
        } else {
            Toast.makeText(this, "页面错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTemplate.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (data != null) {
            // Detaches each component view from its parent. If the parent is null or not a
            // LinearLayout, the exception is caught and model.view is still cleared.
            for (BaseAssemblyBean model : data.getList()) {
                try {
                    if (model.view != null) {
                        View view = (View) model.view;
                        ((LinearLayout) view.getParent()).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.view = null;
            }
        }
        data = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customViewResult(requestCode, resultCode, data);
    }

    /**
     * 将页面返回结果转发给自定义组件
     */
    private void customViewResult(int requestCode, int resultCode, Intent dataa) {
        try {
            // Checks the field data, which holds the template, not the Intent parameter dataa.
            // Templates of type 999 get no forwarding.
            if (data != null&&data.getType()!=999) {
                for (BaseAssemblyBean model : data.getList()) {
                    if (model.view != null) {
                        // Matches components by class name and calls their onActivityResult
                        // through reflection. Because one try covers the whole loop, a failure
                        // stops forwarding to the remaining components.
                        if (model.view.getClass().getName().equals("com.ralrelix.book.view.BookShelfView")) {
                            model.view.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class).invoke(model.view, requestCode, resultCode, dataa);
                        }else if(model.view.getClass().getName().equals("com.mj.videoclip.view.VideoAssemblyView")){
                            model.view.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class).invoke(model.view, requestCode, resultCode, dataa);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int intiLayout() {
        return R.layout.activity_template_second;
    }



}
