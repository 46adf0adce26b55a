/*
 * Collects feedback text and an optional contact from two input fields, then posts them as a form
 * body to the feedback endpoint together with the app id, package name, version name, channel and
 * app label. The send button refuses empty content before submitData runs. The response callback
 * clears the loading indicator, shows the server message, and closes the screen only when the
 * returned code is 0.
 */
package com.ralrelix.book.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.views.shape.ShapeEditText;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.base.mclibrary.bean.BaseModel;
import com.ralrelix.book.http.Constant;
import com.ralrelix.book.http.RequestBodyUtil;
import com.ralrelix.book.http.RtRxOkHttp;
import com.yl.vlibrary.app.LApp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {


    /**
     * Feedback text read through Utils.getText; an empty value blocks submission, so no request or
     * loading indicator is ever started for it.
     */
    ShapeEditText edContent;

    /**
     * Contact value, sent as it stands with no check, so an empty contact is submitted as an empty
     * string.
     */
    ShapeEditText etPhone;

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_feedback);
        edContent = (ShapeEditText) findView(R.id.et_content);
        etPhone = (ShapeEditText) findView(R.id.et_phone);
    }

    @Override
    public void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findView(R.id.iv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for the send button: empty content shows a prompt toast and returns before
                // submitData.
                if (TextUtils.isEmpty(Utils.getText(edContent))) {
                    toastMsg("请输入反馈内容");
                    return;
                }
                submitData();
            }
        });
    }


    @Override
    public void setOthers() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the loading indicator first, then gathers user input and app metadata into one map
     * that becomes the form body of the request.
     */
    private void submitData() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appId", Constant.APP_ID);
        params.put("feedbackContent", Utils.getText(edContent));
        params.put("contact", Utils.getText(etPhone));

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            // The app's own package info is looked up only to reach its label resource id.
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Resolving the label id through getResources gives the displayed app name, sent as
        // appName, rather than the package name sent separately.
        int labelRes = pi.applicationInfo.labelRes;
        params.put("packageName", getPackageName());
        params.put("version", Utils.getVersionName(this));
        params.put("market", LApp.getChannel());
        params.put("appName", getResources().getString(labelRes));
        // The form body built from params goes into the setFeedback observable, which createRtRx
        // runs with the lambda below as its callback; the trailing 1 is passed as it stands.
        Observable observable = RtRxOkHttp.getApiService().setFeedback(RequestBodyUtil.createRequestFormBody(params));
        RtRxOkHttp.getInstance().createRtRx(observable, (o, status, state) -> {
            // Dismissed before the status check, so the indicator clears on the failure path too.
            dismissLoading();
            if (status) {
                BaseModel model = (BaseModel) o;
                toastMsg(model.msg);
                // Only code 0 closes the screen; any other code leaves the input in place so the
                // user can edit and send again.
                if (model.code == 0) {
                    finish();
                }
            }
        }, 1);
    }
}
