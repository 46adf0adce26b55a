/*
 * Lists the converted files in the app's conversion folder, the folder FormatConversionActivity
 * downloads into, keeping only known book suffixes and sorting newest first. Loading is gated on
 * storage permission: with it, setOthers hides the permission panel and calls getData; without it,
 * the panel's button opens an explanation dialog and requests the permission, and a grant hides
 * the panel and loads. On Android 11 and later without all-files access, getData also shows a
 * second panel whose request reruns getData when granted.
 */
package com.ralrelix.book.activity;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.hjq.permissions.XXPermissions;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.FormatFileAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.FileBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.VLibSDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormatFileActivity extends BaseActivity {
    RecyclerView recyData;
    /**
     * Created with no data and the mode value 2 passed as it stands; getData fills it with
     * setNewData.
     */
    public FormatFileAdapter adapter;
    /**
     * The same eleven extensions that FormatConversionActivity offers as targets; matching is
     * exact and case-sensitive, so "a.EPUB" is not listed.
     */
    String[] suffix = {"epub", "azw3", "mobi", "pdf", "docx", "fb2", "kepub", "pdb", "rtf", "snb", "txt"};
    List<FileBean> listAll;
    /**
     * Shown both in the dialog and as a topic banner while the system request is pending.
     */
    String msg = "查看我的转换文件展示您的本地文件，为了获取您转换的文件，我们需要您授权文件存储权限。";

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_file_format);
        recyData = (RecyclerView) findView(R.id.recy_data);
        adapter = new FormatFileAdapter(null, 2);
    }

    @Override
    public void setListener() {
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        // The centered text view fills the list area whenever the adapter holds no items.
        adapter.setEmptyView(emptyView);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        if (manager.checkPermission(LConstant.getFileManagerPermission())) {
            findView(R.id.ll_permission).setVisibility(View.GONE);
            getData();
        } else {
            findView(R.id.ll_permission).setVisibility(View.VISIBLE);
            findView(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImportDialog();
                }
            });
        }
        loadAd();
        new Ad_Feed_Utils().show_ad(this, (FrameLayout) (findView(R.id.m_feed_container)), "format_file", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("format_file");
    }

    /**
     * 显示导入弹窗
     */
    private void showImportDialog() {
        PromptThemeDialog dialog = new PromptThemeDialog(this, msg, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // The banner stays up during the system request; both callbacks dismiss it.
                showTopicMsg(msg);
                manager.workwithPermission(new String[]{LConstant.getFileManagerPermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        findView(R.id.ll_permission).setVisibility(View.GONE);
                        dismissTopic();
                        getData();
                    }

                    @Override
                    public void requestFailed() {
                        dismissTopic();
                        manager.showDialog();
                    }
                });
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show();
    }

    private void getData() {
        // A fresh list on every call, so a reload after a permission grant replaces the entries
        // instead of appending.
        listAll = new ArrayList<>();
        showLoading();
        String filepath = VLibSDUtils.getMyCustomAppPath(this, "转换");
        File[] fileArr = new File(filepath).listFiles();
        // listFiles returns null when the folder is missing or unreadable; treating that as no
        // files leads to the empty view.
        if (fileArr == null) fileArr = new File[0];
        for (File file : fileArr) {
            if (!file.exists()) continue;
            // Paths without a dot or ending in one are skipped, so the suffix cut after the last
            // dot is never empty; "notes." is skipped.
            if (!file.getAbsolutePath().contains(".")) continue;
            if (file.getAbsolutePath().endsWith(".")) continue;
            if (Arrays.asList(suffix).contains(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1)) && new File(file.getAbsolutePath()).exists()) {
                // Names starting with a dot are skipped even when their suffix matches.
                if (new File(file.getAbsolutePath()).getName().startsWith(".")) {
                    continue;
                } else {
                    listAll.add(new FileBean(-1, file.getName(), file.getAbsolutePath(), file.length(), file.lastModified(), 0l, false));
                }
            }
        }
        if (!Utils.isEmptyList(listAll)) {
            // Descending by last-modified time, read again from disk for each comparison: a file
            // changed later sorts first, equal times compare as 0.
            Collections.sort(listAll, new Comparator<FileBean>() {
                @Override
                public int compare(FileBean fileBean, FileBean t1) {
                    if (new File(fileBean.getPath()).lastModified() > new File(t1.getPath()).lastModified()) {
                        return -1;
                    }
                    return new File(fileBean.getPath()).lastModified() == new File(t1.getPath()).lastModified() ? 0 : 1;
                }
            });
        }
        adapter.setNewData(listAll);
        dismissLoading();
        // Android 11 and later need the all-files permission to reach more files; when it is
        // granted the else branch hides this panel on the next getData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !XXPermissions.isGranted(this, LConstant.getAllFilePermission())) {
            findViewById(R.id.ll_file_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_file_request).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "为了获取更多本地文件，我们需要获取您的文件管理权限，请点击同意", new PermissionManager.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            // Reloads with the wider access; this pass hides the panel.
                            getData();
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            });
        } else {
            findViewById(R.id.ll_file_permission).setVisibility(View.GONE);
        }
    }

    /**
     * Only initialises the screen ad helper for this activity.
     */
    private void loadAd() {
        new Ad_Screen_Utils().init(this);
    }


}
