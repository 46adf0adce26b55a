package com.dordadex.tools.activity;

import android.content.Intent;
import android.view.View;

import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityMainBinding;
import com.yl.vlibrary.ad.Ad_Screen_Utils;

/**
 * 工具首页：每个按钮通过对应的 action 打开一个工具。
 */
public class ToolsMainActivity extends BaseActivity<ToolsActivityMainBinding> {

    @Override
    protected ToolsActivityMainBinding getViewBinding() {
        return ToolsActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
        bind(binding.flashlight, ".tools.flashlight");
        bind(binding.screenlight, ".tools.screenlight");
        bind(binding.phontBig, ".tools.photomagnifier");
        bind(binding.cameraBig, ".tools.cameramagnifier");
        bind(binding.fontBig, ".tools.fontmagnifier");
        bind(binding.audioCreate, ".tools.audiorecord");
        bind(binding.audioHistory, ".tools.audiorecords");
        bind(binding.videoCreate, ".tools.videorecord");
        bind(binding.videoHistory, ".tools.videorecords");
        bind(binding.editor, ".tools.note");
        bind(binding.editorHistory, ".tools.notehistory");
        bind(binding.bianqianEdit, ".tools.customform");
        bind(binding.bianqianHistory, ".tools.formhistory");
    }

    private void bind(View button, String action) {
        button.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + action);
            startActivity(intent);
        });
    }

    @Override
    public void setOthers() {
        new Ad_Screen_Utils().init(this);
    }
}
