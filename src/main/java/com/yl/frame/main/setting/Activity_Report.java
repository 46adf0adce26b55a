/*
 * Handles the report form. initData finds the views, sets the title and back-icon tint, wires back
 * to finish and wires commit to save. save checks, in order, the chosen reason, non-empty content
 * and the phone format, and stops with a toast at the first failure. Only then does it disable the
 * button and send the report through UserInfo.toProblem. Success closes the screen; failure
 * re-enables the button and shows the returned message.
 */
package com.yl.frame.main.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * Complaint / report form: a reason, the content and a phone, sent through UserInfo.toProblem with
 * the reason in front of the content.
 */
public class Activity_Report extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    RadioGroup rgType;
    EditText etContent;
    EditText etPhone;
    TextView btnCommit;

    @Override
    protected int intiLayout() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rgType = findViewById(R.id.rg_type);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        btnCommit = findViewById(R.id.btn_commit);
        tvTitle.setText("投诉举报");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // With no reason chosen, getCheckedRadioButtonId returns -1, for which findViewById gives
        // null, so that case is caught here.
        RadioButton checked = findViewById(rgType.getCheckedRadioButtonId());
        if (checked == null) {
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "举报的内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtil.regexPhoneNum(phone)) {
            Toast.makeText(this, "联系的手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before sending so a second tap cannot submit twice while the request is
        // pending. Only fail turns it back on, because success leaves the screen.
        btnCommit.setEnabled(false);
        // The reason label is wrapped before the content, so a reason labelled A with content abc
        // is sent as "【举报:A】abc".
        new UserInfo().toProblem("【举报:" + checked.getText() + "】" + content, phone, new UserInfo.Success() {
            @Override
            public void Success(String result, String iv) {
                Toast.makeText(Activity_Report.this, "举报提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                btnCommit.setEnabled(true);
                Toast.makeText(Activity_Report.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
