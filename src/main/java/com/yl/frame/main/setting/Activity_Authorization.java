/*
 * Shows the authorization settings page. Its rows open the user-info collection, user agreement,
 * privacy policy and third-party sharing-list screens, and one row revokes privacy consent.
 * ButterKnife binds the views in onCreate, and every tap on a bound row goes through the single
 * onClick switch. Revoking asks for confirmation first. On confirm, it clears the "open_no_first"
 * flag in the preference file named Constant.SP_NAME and restarts the app flow at SplashActivity.
 */
package com.yl.frame.main.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.app.Constant;
import com.yl.frame.app.MyApplication;
import com.yl.frame.main.SplashActivity;
import com.yl.frame.utils.LogK;
import com.yl.vlibrary.utils.SpManager;

public class Activity_Authorization extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @BindView(R.id.ll_privacy_policy)
    LinearLayout llPrivacyPolicy;
    @BindView(R.id.ll_recall_authorization)
    LinearLayout llRecallAuthorization;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_protocol_share)
    LinearLayout llProtocolShare;

    @Override
    protected void initData() {
        tvTitle.setText("授权管理");
        // The sharing-list row is hidden only when isPurity() is true and Constant.GMSplashAd is
        // false; in the other three combinations it stays visible.
        if (MyApplication.getInstances().isPurity() && !Constant.GMSplashAd) {
            llProtocolShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_set_authorization_layout;
    }

    /**
     * ll_userinfo has no bound field but is still wired for clicks. llVideo is bound but not
     * listed here, so tapping it does nothing on this page.
     */
    @OnClick({R.id.iv_back, R.id.ll_userinfo, R.id.ll_user_agreement, R.id.ll_privacy_policy, R.id.ll_recall_authorization, R.id.ll_protocol_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_userinfo:
                Intent intent5 = new Intent(this, UserInfoCollectionActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_user_agreement:
                Intent intent = new Intent(this, Activity_Teamwork.class);
                startActivity(intent);
                break;
            case R.id.ll_privacy_policy:
                Intent intent2 = new Intent(this, Activity_WebView.class);
                // The privacy page passes only a type of "assets" and no URL, while the sharing
                // list below also passes an explicit asset URL in "s_url"; Activity_WebView
                // decides from these extras what to load.
                intent2.putExtra("type", "assets");
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            case R.id.ll_protocol_share:
                Intent intent4 = new Intent(this, Activity_WebView.class);
                intent4.putExtra("type", "protocol_share");
                intent4.putExtra("title", "第三方共享清单");
                intent4.putExtra("s_url", "file:///android_asset/url_protocol_share.html");
                startActivity(intent4);
                break;
            case R.id.ll_recall_authorization:
                recallAuthorization();
                break;
        }

    }

    private void recallAuthorization() {
        LogK.e(Constant.SP_NAME);

        // The negative button only dismisses the dialog, so the preference is untouched unless the
        // user confirms.
        new AlertDialog.Builder(this)
                .setTitle("撤回隐私政策授权")
                .setMessage("如您撤回本软件隐私政策的授权，我们将无法在为您提供相应的服务，请谨慎考虑之后在进行操作。")
                .setNegativeButton("暂不撤回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确认撤回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor edit = SpManager.startWrite(Activity_Authorization.this, Constant.SP_NAME);
                        // commit() writes synchronously, so the flag is already stored as false
                        // when the splash screen starts and reads the preferences.
                        edit.putBoolean("open_no_first", false);
                        edit.commit();

                        toSplash();
                    }
                })
                .show();
    }

    /**
     * Finishing after startActivity removes this page from the back stack, so pressing back from
     * the splash screen does not return here.
     */
    private void toSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
