/*
 * Lists local document files with supported extensions and returns the ones the user picks to the
 * calling screen. setOthers checks the file-manager permission. If it is granted, getData runs at
 * once. If not, a permission banner leads through showImportDialog to a request whose success
 * calls getData. getData asks MediaLoader for files and keeps those that pass an extension,
 * existence and hidden-name filter in listAll and the adapter. The search filters listAll by
 * display name, and importData hands adapter.selectList back through setResult.
 */
package com.ralrelix.book.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.hjq.permissions.XXPermissions;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.FormatFileSelectAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.FileBean;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormatSelectActivity extends BaseActivity {

    RecyclerView recyData;
    public FormatFileSelectAdapter adapter;
    /**
     * The text after the last dot must equal one of these exactly and case-sensitively, so
     * "a.epub" is kept while "a.EPUB" is dropped.
     */
    String[] suffix = new String[]{"epub","azw3","mobi","pdf","docx","fb2","kepub","pdb","rtf","snb","txt"};

    /**
     * This is the full filtered result of the latest load, replaced on each load. Searches always
     * filter this list rather than the adapter's current contents, so a second search does not
     * narrow the first one's results.
     */
    List<FileBean> listAll;

    /**
     * The same text serves as the dialog body and as the topic message shown while the system
     * permission request is pending.
     */
    String msg = "文件导入功能需要展示您的本地文件，为了扫描您的本地文件用于导入私密文件夹，我们需要您授权文件存储权限。";

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_file_format_select);

        recyData = findView(R.id.recy_data);
        adapter = new FormatFileSelectAdapter(null, 2);
    }

    @Override
    public void setListener() {
        // This relies on recyData and adapter having been created in initView.
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);

        // The adapter shows this view whenever its list is empty, for example when no file passes
        // the filters or a search matches nothing.
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeKeyword();
            }
        });

        findView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importData();
            }
        });
    }

    private void importData() {
        // With nothing selected, the screen stays open and only a toast is shown.
        if (Utils.isEmptyList(adapter.selectList)){
            toastMsg("请选择导入文件");
            return;
        }
        List<FileBean> list = adapter.selectList;

        Intent intent = new Intent();
        // The cast only selects the Serializable overload of putExtra, so the list and its
        // FileBean elements must really be serializable when the intent is delivered; the caller
        // reads them back under "data".
        intent.putExtra("data",(Serializable)list);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void changeKeyword() {
        hideKeyboard();
        showLoading();
        // An empty keyword matches every loaded file, because contains("") is always true.
        // Matching is case-sensitive.
        String key = Utils.getText(findView(R.id.et_keyword));
        List<FileBean> list = new ArrayList<>();
        // listAll stays null until files have been loaded
        if (listAll != null) {
            for (FileBean bean : listAll) {
                if (bean.getDisplayName().contains(key)) {
                    list.add(bean);
                }
            }
        }
        // The Handler is bound to the main looper because clicks arrive on the main thread. The
        // 300 ms delay keeps the loading indicator up briefly before the filtered list replaces
        // the adapter data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                adapter.setNewData(list);
            }
        },300);
    }

    @Override
    public void setOthers() {
        //染色
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back),getResources().getColor(R.color.ylTitleBarTitleColor));

        // If the permission is already granted, the banner is hidden and files load straight away.
        // Otherwise nothing loads until the banner's button leads to a successful request.
        if (manager.checkPermission(LConstant.getFileManagerPermission())){
            findView(R.id.ll_permission).setVisibility(View.GONE);
            getData();
        }else{
            findView(R.id.ll_permission).setVisibility(View.VISIBLE);
            findView(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImportDialog();
                }
            });
        }
        // The ad loads in both branches, whatever the permission state.
        loadAd();
    }


    private void showImportDialog() {
        PromptThemeDialog dialog = new PromptThemeDialog(this, msg, new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // The topic message is dismissed in both the success callback and the failure
                // callback.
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
                        // On denial the banner stays visible, so the user can start the request
                        // again.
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
        showLoading();
        MediaLoader.getLoader().loadFiles(this, new OnFileLoaderCallBack() {
            @Override
            public void onResult(FileResult result) {
                // A new list is built on every result, so a reload (for example after the
                // all-files permission is granted) replaces the earlier results rather than
                // appending to them.
                listAll = new ArrayList<>();
                for (FileItem item : result.getItems()) {
                    System.out.println("path=="+item.getPath());
                    // A path with no dot, or one ending in a dot such as "/sdcard/a.", is skipped.
                    // For "/sdcard/b.epub" the suffix is "epub". A dot only in a folder name, as
                    // in "/sdcard/my.dir/readme", gives "dir/readme", which is not listed, so that
                    // file is skipped.
                    if (item.getPath().contains(".") && !item.getPath().endsWith(".")) {
                        String str = item.getPath().substring(item.getPath().lastIndexOf(".") + 1);
                        if (Arrays.asList(suffix).contains(str)){
                            // Entries whose file no longer exists on disk are dropped.
                            if (new File(item.getPath()).exists()){
                                // Files whose name starts with a dot are left out.
                                if (!new File(item.getPath()).getName().startsWith(".")){
                                    listAll.add(new FileBean(item.getId(), item.getDisplayName(),
                                            item.getPath(), item.getSize(), item.getModified(), 0L, false));
                                }
                            }
                        }
                    }
                }
                adapter.setNewData(listAll);
                dismissLoading();
            }
        });

        // This runs on every getData call. On Android 11 and later without the all-files
        // permission, a second banner offers that permission. Once it is granted, the next getData
        // call hides the banner.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && !XXPermissions.isGranted(this, LConstant.getAllFilePermission())) {
            findViewById(R.id.ll_file_permission).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_file_request).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "为了获取更多本地文件，我们需要获取您的文件管理权限，请点击同意", new PermissionManager.PermissionCallBack() {
                        @Override
                        public void onGranted() {
                            // Calling getData again reloads the list with the wider access and
                            // re-runs the banner check above.
                            getData();
                        }
                        @Override
                        public void onDenied() {
                        }
                    });
                }
            });
        }else{
            findViewById(R.id.ll_file_permission).setVisibility(View.GONE);
        }
    }

    private void loadAd(){
        Ad_Screen_Utils utils = new Ad_Screen_Utils();
        utils.init(this);
    }
}
