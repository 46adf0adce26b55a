/*
 * Shows the feedback menu with three choices. The ad row opens a dialog whose agree action leads
 * to order search. The report and complaint rows refresh the network type first; when offline,
 * they show a contact dialog instead of the online form. The contact phone comes from decrypting a
 * string resource into a JSON list of company records and picking the first record whose remark
 * contains the app channel.
 */
package com.yl.frame.main.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.bean.YlPolicyCompany;
import com.yl.frame.main.dialog.AdFeedBackDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.aes.AESSecurityUtil;

import java.util.List;

public class Activity_FeedType extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected int intiLayout() {
        return R.layout.activity_feed_type;
    }

    @Override
    protected void initData() {
        // These rows are wired by hand with findViewById, unlike ivBack, which is a ButterKnife
        // field.
        findViewById(R.id.ll_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showADReback();
            }
        });
        findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network type is re-read on every tap and stored on the shared LApp instance
                // before it is checked. A value of -1 is treated as offline, so the contact dialog
                // replaces the online problem form.
                LApp.getInstance().networkType = Utils.getNetworkType(Activity_FeedType.this);
                if (LApp.getInstance().networkType == -1) {
                    showContantsUs();
                } else {
                    Intent intent = new Intent(Activity_FeedType.this, Activity_ProblemFeedback.class);
                    startActivity(intent);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_tousu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LApp.getInstance().networkType = Utils.getNetworkType(Activity_FeedType.this);
                if (LApp.getInstance().networkType == -1) {
                    showContantsUs();
                } else {
                    Intent intent = new Intent(Activity_FeedType.this, Activity_Report.class);
                    startActivity(intent);
                }
            }
        });
        tvTitle.setText("问题反馈");
        // Tints the back arrow with the title-bar title color so the icon matches the theme.
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
    }

    private void showContantsUs() {
        // The phone is final so the anonymous listener can capture it. It is "" whenever the
        // lookup in getPhone fails or finds no match.
        final String phone = getPhone();
        PromptThemeDialog promptThemeDialog = new PromptThemeDialog(Activity_FeedType.this, "请通过下述联系方式联系我们", phone, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                copyText(Activity_FeedType.this, phone);
            }

            @Override
            public void onClose() {

            }
        });
        promptThemeDialog.show();
        // The right button is relabelled to copy, and its onSure copies the shown phone to the
        // clipboard.
        promptThemeDialog.setRightText("复制");
    }

    //实现文本复制功能
    public static boolean copyText(Context context, String text) {
        android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("tishi", text);
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private String getPhone() {
        try {
            // Any failure in decryption, parsing or a null remark is caught below, so the method
            // returns "" instead of crashing.
            String json = AESSecurityUtil.getInstance().decrypt(getResources().getString(R.string.companys));
            List<YlPolicyCompany> ylPolicyCompanyList = JSON.parseArray(json, YlPolicyCompany.class);
            // This is a linear scan where the first match wins, using substring matching. For
            // example, channel "xm" matches a remark of "xm" and also one of "xm2", whichever
            // comes first in the list.
            for (int i = 0; i < ylPolicyCompanyList.size(); i++) {
                if (ylPolicyCompanyList.get(i).getRemark().contains(LApp.getChannel())) {
                    return ylPolicyCompanyList.get(i).getPhone();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the dialog's agree callback is handled here, and it opens Activity_SearchOrder. Any
     * other outcome is left to AdFeedBackDialog itself.
     */
    private void showADReback() {
        AdFeedBackDialog adFeedBackDialog = new AdFeedBackDialog(this, R.style.CustomDialog);
        adFeedBackDialog.setOnUserClick(new AdFeedBackDialog.onUserClick() {
            @Override
            public void agree() {
                Intent intent = new Intent(Activity_FeedType.this, Activity_SearchOrder.class);
                startActivity(intent);
            }
        });
        adFeedBackDialog.show();
    }

}
