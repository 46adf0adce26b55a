/*
 * Collects a problem description and a contact phone and submits them through UserInfo.toProblem.
 * The text field can be prefilled from the "msg" intent extra. Input is validated locally before
 * any request is made. The success and failure callbacks are posted to the UI thread, where
 * success closes the screen and failure shows the returned message.
 */
package com.yl.frame.main.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.mclibrary.views.shape.ShapeEditText;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.ThemeUtils;

public class Activity_ProblemFeedback extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.relativeTitle)
    RelativeLayout relativeTitle;
    @BindView(R.id.btn_commit)
    ShapeTextView btnCommit;
    @BindView(R.id.et_problem)
    ShapeEditText etProblem;
    @BindView(R.id.et_tel)
    ShapeEditText etTel;

    @Override
    protected void initData() {
        tvTitle.setText("意见反馈");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // If no "msg" extra is given, getStringExtra returns null and the field stays empty.
        etProblem.setText(getIntent().getStringExtra("msg"));
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_set_problem_layout;
    }

    @OnClick({R.id.iv_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                save();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty content, then empty phone, then
     * phone format. Input is trimmed first, so "   " counts as empty.
     */
    private void save() {
        String content = etProblem.getText().toString().trim();
        String phone = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "反馈的内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtil.regexPhoneNum(phone)) {
            Toast.makeText(this, "联系的手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo userInfo = new UserInfo();
        // Both callbacks post through runOnUiThread before showing toasts or finishing. This keeps
        // them working on whatever thread UserInfo calls them from.
        userInfo.toProblem(content, phone, new UserInfo.Success() {
            @Override
            public void Success(String url, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_ProblemFeedback.this, "问题提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            }

            // On failure the screen stays open with its input kept, so the user can retry. The
            // toast shows the message passed back by UserInfo.
            @Override
            public void fail(int http_code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_ProblemFeedback.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
