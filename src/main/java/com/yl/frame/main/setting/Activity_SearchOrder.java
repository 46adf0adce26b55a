/*
 * Runs a feedback form. initData binds the title bar and three inputs, and the commit button calls
 * save. save checks the order number and the phone, then sends one combined message. The button
 * stays disabled while the request is pending and comes back only on failure, because success
 * closes the screen.
 */
package com.yl.frame.main.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * Ad feedback: the order number of a purchase made through an ad, with a description and a phone,
 * sent through UserInfo.toProblem for the order to be looked into.
 */
public class Activity_SearchOrder extends BaseActivity {
    /**
     * These view references are filled in initData and stay null until it runs, so nothing may use
     * them earlier.
     */
    ImageView ivBack;
    TextView tvTitle;
    EditText etOrder;
    EditText etContent;
    EditText etPhone;
    TextView btnCommit;

    @Override
    protected int intiLayout() {
        return R.layout.activity_search_order;
    }

    @Override
    protected void initData() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        etOrder = findViewById(R.id.et_order);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        btnCommit = findViewById(R.id.btn_commit);
        tvTitle.setText("广告反馈");
        // Tints the back icon with the title bar's title colour so it matches the title text.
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

    /**
     * All three fields are trimmed first, so an order of only spaces counts as empty. The
     * description is never checked, so an empty one still submits.
     */
    private void save() {
        String order = etOrder.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(order)) {
            Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
            return;
        }
        // This check runs only after the order check passes, so a tap shows at most one error
        // toast. AppUtil.regexPhoneNum decides what counts as valid.
        if (!AppUtil.regexPhoneNum(phone)) {
            Toast.makeText(this, "联系的手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate report while the first
        // is pending.
        btnCommit.setEnabled(false);
        // The order number goes into a bracketed tag placed before the description. For example,
        // order 123 with content x becomes the tag holding 123, followed directly by x.
        new UserInfo().toProblem("【广告反馈 订单号:" + order + "】" + content, phone, new UserInfo.Success() {
            @Override
            public void Success(String result, String iv) {
                Toast.makeText(Activity_SearchOrder.this, "提交成功，我们会尽快核实处理", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                // Re-enabling the button lets the user retry, and the callback's msg is shown as
                // it is.
                btnCommit.setEnabled(true);
                Toast.makeText(Activity_SearchOrder.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
