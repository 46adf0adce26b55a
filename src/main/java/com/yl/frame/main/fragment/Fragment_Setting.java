/*
 * Builds the settings page. initData fills in the version, an optional filing number and a spacer
 * height. A banner ad is shown under the tag "setting" on every resume and cancelled by the same
 * tag on pause. onClick routes each row to a screen, a dialog or an outside link. Recalling
 * authorization clears the ad switch and the open_no_first flag, then restarts at SplashActivity
 * and finishes the host activity.
 */
package com.yl.frame.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.mclibrary.utils.function.ToastUtils;
import com.yl.frame.R;
import com.yl.frame.app.BaseFragment;
import com.yl.frame.app.Constant;
import com.yl.frame.main.SplashActivity;
import com.yl.frame.main.custom.AuthorizationDialog;
import com.yl.frame.main.setting.Activity_Authorization;
import com.yl.frame.main.setting.Activity_ProblemFeedback;
import com.yl.frame.utils.OpenPageUtils;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.SpManager;

public class Fragment_Setting extends BaseFragment {
    @BindView(R.id.ll_problem_feedback)
    LinearLayout llProblemFeedback;
    @BindView(R.id.ll_security)
    LinearLayout llSecurity;
    @BindView(R.id.ll_authorization)
    LinearLayout llAuthorization;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.ll_recall_authorization)
    LinearLayout llRecallAuthorization;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_filing)
    TextView tvFiling;
    @BindView(R.id.ll_encrypt)
    LinearLayout llEncrypt;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.view_space)
    View viewSpace;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initData(Bundle bundle) {
        llProblemFeedback.setVisibility(View.VISIBLE);
        // Shows the version name with a leading "v", for example "v1.2.0".
        tvAppVersion.setText("v" + AppUtil.getAppVersionName(getActivity()));

        // The number shows only when the string is non-empty and is not the literal #{filing}
        // text; otherwise the view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(getString(R.string.filing))&&!getString(R.string.filing).equals("#{filing}")) {
            tvFiling.setText("备案号:"+getString(R.string.filing));
            tvFiling.setVisibility(View.VISIBLE);
        }
        // The spacer fills the width and takes its height from LApp, read once when the data is
        // set up.
        viewSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LApp.getInstance().getSpaceHeight()));
    }

    @Override
    public void onResume() {
        super.onResume();
        new Ad_Feed_Utils().show_ad(getActivity(), mBannerContainer, "setting");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same tag as onResume, so the ad shown there is the one cancelled here.
        Ad_Feed_Utils.cancelTag("setting");
    }

    @OnClick({R.id.ll_problem_feedback, R.id.ll_security, R.id.ll_authorization, R.id.ll_recall_authorization, R.id.ll_encrypt, R.id.tv_filing, R.id.ll_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_problem_feedback:
                startActivity(new Intent(getActivity(), Activity_ProblemFeedback.class));
                break;
            case R.id.ll_security:
                // The callback of the "privacy" dialog opens the system app-details page for this
                // package, where permissions can be changed.
                new AuthorizationDialog(getActivity(), "privacy", new AuthorizationDialog.Listener() {
                    @Override
                    public void callBack() {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                }).show();
                break;
            case R.id.ll_authorization:
                startActivity(new Intent(getActivity(), Activity_Authorization.class));
                break;
            case R.id.ll_recall_authorization:
                recallAuthorization();
                break;
            case R.id.tv_filing: {
            // startActivity throws when no app can handle the view intent; the toast reports that
            // instead of crashing.
            try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(getActivity(), "链接有误");
                }
            }

                break;
            case R.id.ll_encrypt:
                // Opens the detail page with code 1005 and every text argument empty.
                OpenPageUtils.openDetails(getActivity(), 1005, "", "", "", "", "", "", "");
                break;
        }
    }

    /**
     * Counter for onpen. Each call uses num modulo 7 as the index, so 0 picks 10001, 6 picks 10007
     * and 9 picks 10003.
     */
    int num = 0;
    private void onpen() {
        int[] all=new int[]{10001,10002,10003,10004,10005,10006,10007};
        int xb = num%7;
        OpenPageUtils.openDetails(getActivity(),all[xb], "", "", "", "", "", "", "");
        num++;
    }

    private void recallAuthorization() {
        new AuthorizationDialog(getActivity(), "authorizatio", new AuthorizationDialog.Listener() {
            @Override
            public void callBack() {
                // Cleared before the restart so the splash flow starts with the ad switch off.
                Constant. REQUEST_AD_SWITCH = false;
                SharedPreferences.Editor edit = SpManager.startWrite(getActivity(), Constant. SP_NAME);
                // Resets the flag that the privacy dialog spans read, so after the restart they
                // call AppUtil.addPrivateAction2 again.
                edit.putBoolean("open_no_first", false);
                 // commit writes synchronously, so the flag is stored before the splash screen
                 // reads it.
                 edit .commit();

                toSplash();
            }
        }).show();
    }

    private void toSplash() {
        startActivity(new Intent(getActivity(), SplashActivity.class));
        // Finishing the host stops back navigation from returning to the old settings screen.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
