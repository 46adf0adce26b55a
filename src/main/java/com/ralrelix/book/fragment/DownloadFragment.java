/*
 * Manages book downloads started from a typed URL. Each task is a DownloadSQLBean row stored
 * through LitePal and mirrored in one of two in-memory lists: unfinished tasks (status 0, 1 or -1)
 * and finished ones (status 2). Each list has its own adapter, and both share one RecyclerView.
 * The URL doubles as the task id given to BookDownloadUtil, so the download callbacks look up the
 * bean by URL and update both its database row and its list. checkTab swaps the adapter and
 * refreshes the tab counts after any list or tab change, and a self-restarting DelayUtils timer
 * redraws the visible progress rows.
 */
package com.ralrelix.book.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.FileUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.base.mclibrary.utils.okHttp.BookDownloadUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.DownloadFinishAdapter;
import com.ralrelix.book.adapter.DownloadingAdapter;
import com.ralrelix.book.appbase.BaseFragment;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.ralrelix.book.dialog.InputThemeDialog;
import com.ralrelix.book.dialog.ListPopupView;
import com.ralrelix.book.old.FindBookActivity;
import com.ralrelix.reader.db.DownloadSQLBean;
import com.ralrelix.reader.util.AdManager;
import com.ralrelix.reader.util.DelayUtils;
import com.yl.vlibrary.app.LConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadFragment extends BaseFragment {
    ImageView ivDownloadStart;
    EditText etUrl;
    RadioGroup rgTab;
    LinearLayout llAd;
    RadioButton rbDownload, rbFinish;
    ImageView ivDownload, ivFinish;
    /**
     * Selected tab, 0 for the unfinished list and 1 for the finished list; checkTab and the
     * refresh timer both read it.
     */
    int tab = 0;
    RecyclerView recyData;

    /**
     * Finished tasks (status 2), kept in step with the database by hand after each insert, delete
     * or status change, because the adapters hold these same list objects.
     */
    List<DownloadSQLBean> downloadFinishList;
    List<DownloadSQLBean> downloadList;
    DownloadingAdapter downloadingAdapter;
    DownloadFinishAdapter downloadFinishAdapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void initView() {
        // Both lists are loaded once here, so later database writes must also be applied to the
        // lists for the screen to show them.
        downloadFinishList = DataSupport.where("status = ?", "2").find(DownloadSQLBean.class);
        // Statuses 0, 1 and -1 all count as unfinished, so a failed task stays in this list until
        // it is deleted or succeeds.
        downloadList = DataSupport.where("status in(?,?,?)", "0", "1", "-1").find(DownloadSQLBean.class);
        layoutView = inflater.inflate(R.layout.txt_fragment_download_new, null);
        downloadingAdapter = new DownloadingAdapter(downloadList);
        downloadFinishAdapter = new DownloadFinishAdapter(downloadFinishList);
    }

    @Override
    public void setListener() {
        // These lookups need the layoutView inflated in initView, and the adapter listeners below
        // need its adapters, so initView must run before this method.
        etUrl = findView(R.id.et_url, layoutView);
        ivDownloadStart = findView(R.id.iv_download_start, layoutView);
        rbDownload = findView(R.id.rb_download, layoutView);
        rbFinish = findView(R.id.rb_finish, layoutView);
        llAd = findView(R.id.ll_ad, layoutView);
        ivDownload = findView(R.id.iv_download, layoutView);
        ivFinish = findView(R.id.iv_finish, layoutView);
        rgTab = findView(R.id.rg_tab, layoutView);
        recyData = findView(R.id.recy_data, layoutView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyData.setLayoutManager(linearLayoutManager);

        downloadingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_status) {
                    DownloadSQLBean bean = downloadList.get(position);
                    // Maps 0 to 1 and any other value to 0, so tapping a running (1) or failed
                    // (-1) task sets it to 0, and tapping it again starts it.
                    int status = (bean.status == 0 ? 1 : 0);//取反
                    bean.status = status;
                    ContentValues sqlValue = new ContentValues();
                    sqlValue.put("status", status);
                    // The row is looked up by the bean's database id, and only the status column
                    // changes.
                    DataSupport.update(DownloadSQLBean.class, sqlValue, bean.getId());
                    if (status == 1) {
                        // The URL is passed both as the source and as the last argument, which
                        // comes back as the id in the listener set in initDownload; getRecordBean
                        // depends on that match.
                        BookDownloadUtil.get().download(bean.getUrl(), new File(Environment.getExternalStorageDirectory(), bean.getLocalpath()).getAbsolutePath(), null, bean.getUrl());
                    } else {
                        // Cancels the running call for this URL, again using the URL as the key.
                        BookDownloadUtil.get().removeCall(bean.getUrl());
                    }
                    downloadingAdapter.notifyDataSetChanged();
                }
            }
        });
        downloadingAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long-press only asks for confirmation; all removal happens in
                // showDeleteLoadding.
                showDeleteLoadding(downloadList.get(position));
                return false;
            }
        });
        downloadFinishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadSQLBean bean = downloadFinishList.get(position);
                File file = new File(Environment.getExternalStorageDirectory(), bean.getLocalpath());
                openAssignFolder(file.getAbsolutePath());
            }
        });
        downloadFinishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadSQLBean bean = downloadFinishList.get(position);
                if (view.getId() == R.id.iv_status) {
                    showItemMore(view, bean);
                }
            }
        });


        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the download button selects the finished tab.
                if (checkedId == rbDownload.getId()) {
                    tab = 0;
                    checkTab();
                } else {
                    tab = 1;
                    checkTab();
                }
            }
        });
        etUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(Utils.getText(etUrl))) {

                }
            }
        });

        // Progress from onDownloading is only stored in memory on the beans, so this timer is what
        // repaints it on screen.
        delayUtils = new DelayUtils();
        delayUtils.setTimeCallBack(new DelayUtils.TimeCallBack() {
            @Override
            public void onTimeEnd() {
                // Only the rows between the first and last visible positions are refreshed, and
                // only while the unfinished tab is shown. Restarting with the same argument at the
                // end of every callback keeps the timer repeating.
                if (tab == 0) {
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    downloadingAdapter.notifyText(first, last);
                }
                delayUtils.start(1f);
            }
        });
        delayUtils.start(1f);
        ivDownloadStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        initDownload();

    }

    DelayUtils delayUtils;

    /**
     * Only calls loadFullAd when the same AdManager check as in startDownload still passes;
     * otherwise nothing is added.
     */
    private void startTest() {
        if (AdManager.canShowAdd(AdManager.AD_TAG_INTERSTITIAL_FULL)) {
            loadFullAd();
        }
    }

    private void loadFullAd() {
        // The start button is disabled while addToSQL runs, so a second tap cannot start the same
        // work during that call.
        ivDownloadStart.setEnabled(false);
        addToSQL(Utils.getText(etUrl));
        ivDownloadStart.setEnabled(true);
    }

    private void initAd() {
        if (AdManager.canShowAdd(getActivity(), AdManager.AD_DOWNLOAD, AdManager.AD_TAG_BANNER)) {
            // A banner is requested only if llAd has no children yet, so repeated calls do not
            // stack ads.
            if (llAd.getChildCount() == 0) {
                AdManager.showAd(getActivity(), AdManager.AD_DOWNLOAD);
            }
        }
    }

    private void showDeleteLoadding(DownloadSQLBean bean) {
        // On confirm, cancels the call, deletes the file, database row and list entry, then
        // redraws the unfinished list. The tab counts are not refreshed here.
        new PromptThemeDialog(getActivity(), "是否删除下载任务", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                BookDownloadUtil.get().removeCall(bean.getUrl());
                // The file path is the saved folder plus the title reported by getFileInfo.
                FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), bean.getLocalpath() + bean.getTitle()));
                DataSupport.delete(DownloadSQLBean.class, bean.getId());
                downloadList.remove(bean);
                downloadingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClose() {

            }
        }).show();
    }


    private void checkPermission() {
        // With storage write permission already granted the download starts at once; otherwise the
        // user is first asked through showPermissionPhoto.
        if (!manager.checkPermission(new String[]{LConstant.getStoreWritePermission()})) {
            showPermissionPhoto();
        } else {
            startDownload();
        }
    }

    ListPopupView listPopupView = null;

    private void showItemMore(View view, DownloadSQLBean bean) {
        // Item 0 renames and item 1 deletes; any other position is ignored.
        listPopupView = new ListPopupView(getActivity(), Arrays.asList("重命名", "删除"));
        listPopupView.setOnItemClick(new ListPopupView.onItemClick() {
            @Override
            public void onItemClick(int position, String string) {
                if (position == 0) {
                    startRename(bean);
                } else if (position == 1) {
                    startDelete(bean);
                }
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        listPopupView.getPopupView();
        // The popup is placed at the anchor's screen position, shifted left by dp(100) so it opens
        // beside the tapped icon.
        listPopupView.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - dp(100), location[1]);
    }


    private void startDelete(DownloadSQLBean bean) {
        new BottomSelectDialog(getActivity(), Arrays.asList("删除记录", "删除记录（同时删除本地文件）"), new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0) {
                    // Deletes the record only and leaves the downloaded file on storage.
                    DataSupport.delete(DownloadSQLBean.class, bean.getId());
                    downloadFinishList.remove(bean);
                    downloadFinishAdapter.notifyDataSetChanged();
                } else {
                    // Same as the first option, but also deletes the file at folder plus title.
                    FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), bean.getLocalpath() + bean.getTitle()));
                    DataSupport.delete(DownloadSQLBean.class, bean.getId());
                    downloadFinishList.remove(bean);
                    downloadFinishAdapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    private void startRename(DownloadSQLBean bean) {
        InputThemeDialog inputThemeDialog = new InputThemeDialog(getActivity(), "文件重命名", bean.getTitle());
        inputThemeDialog.setInputListener(new InputThemeDialog.InputListener() {
            @Override
            public void send(String inputText) {
                // An empty name is rejected and the dialog stays open for another try.
                if (TextUtils.isEmpty(inputText)) {
                    toastMsg("文件名不能是空");
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory(), bean.getLocalpath() + bean.getTitle());
                File newFile = new File(Environment.getExternalStorageDirectory(), bean.getLocalpath() + inputText);
                // Renaming onto an existing name is refused, so no other file is overwritten.
                if (newFile.exists()) {
                    toastMsg("该文件已存在，请重新设置名字");
                    return;
                }
                // The new title is written to the bean and the database after the rename, so later
                // delete and open paths use the new name.
                file.renameTo(newFile);
                bean.setTitle(inputText);
                downloadFinishAdapter.notifyDataSetChanged();
                ContentValues sqlValue = new ContentValues();
                sqlValue.put("title", inputText);
                DataSupport.update(DownloadSQLBean.class, sqlValue, bean.getId());
                inputThemeDialog.dismissView();
            }
        });
        inputThemeDialog.showDialog();
    }


    private void showPermissionPhoto() {
        // Explains the need for storage permission before asking; a refusal of the system request
        // falls back to manager.showDialog.
        new PromptThemeDialog(getActivity(), "下载文件需授权存储权限", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        startDownload();
                    }

                    @Override
                    public void requestFailed() {
                        manager.showDialog();
                    }
                });

            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    private void openAssignFolder(final String path) {
        manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
            @Override
            public void requestSuccess() {
                // Opens FindBookActivity on the finished file, with ".txt" as the type extra and
                // request code 1.
                startActivityForResult(new Intent(getActivity(), FindBookActivity.class).putExtra("filePath", path)
                        .putExtra("type", ".txt"), 1);
            }

            @Override
            public void requestFailed() {
                manager.showDialog();
            }
        });
    }


    private void startDownload() {
        String url = Utils.getText(etUrl);
        if (TextUtils.isEmpty(url)) {
            toastMsg("请输入地址");
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            toastMsg("地址不合法");
            return;
        }
        // Both branches end in addToSQL with the current text: one directly, the other through
        // startTest and loadFullAd, which repeat the AdManager check.
        if (AdManager.canShowAdd(AdManager.AD_TAG_INTERSTITIAL_FULL)) {
            startTest();
        } else {
            addToSQL(Utils.getText(etUrl));
        }

    }

    private void addToSQL(String url) {
        DownloadSQLBean downloads = getRecordBean(url);
        // A URL that is already recorded, finished or not, is never added twice. The user is asked
        // to remove the old record first.
        if (downloads != null) {
            new PromptThemeDialog(getActivity(), "本地已存在下载记录，是否删除后重新下载?", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    // The file is deleted only when a title is known, since the file name comes
                    // from getFileInfo.
                    if (!TextUtils.isEmpty(downloads.getTitle()))
                        FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), downloads.getLocalpath() + downloads.getTitle()));
                    DataSupport.delete(DownloadSQLBean.class, downloads.getId());
                    // The bean may be in either list, so both are checked before re-adding.
                    if (downloadList.contains(downloads)) {
                        downloadList.remove(downloads);
                    }
                    if (downloadFinishList.contains(downloads)) {
                        downloadFinishList.remove(downloads);
                    }
                    // Calls itself again; the old bean is now gone from both lists, so
                    // getRecordBean returns null and the else branch creates the new task.
                    addToSQL(url);
                }

                @Override
                public void onClose() {
                }
            }).show();
        } else {
            // The download folder is relative to external storage, for example "/" + app name +
            // "/download/". The file name is added later from the title reported in getFileInfo.
            String DOWNLOADFILE = "/" + getResources().getString(R.string.app_name) + "/download/";
            DownloadSQLBean bean = new DownloadSQLBean();
            bean.localpath = DOWNLOADFILE;
            bean.url = url;
            // A new task starts at status 0 and progress 0, with no title or size until
            // getFileInfo fills them in.
            bean.status = 0;
            bean.progress = 0;
            List<DownloadSQLBean> downloadSQLBeans = new ArrayList<>();
            downloadSQLBeans.add(bean);
            // Saving assigns the bean's database id, which later updates and deletes use.
            DataSupport.saveAll(downloadSQLBeans);
            // The target given to the download is the folder, not a file path, so BookDownloadUtil
            // picks the file name itself.
            BookDownloadUtil.get().download(url, new File(Environment.getExternalStorageDirectory(), DOWNLOADFILE).getAbsolutePath(), null, bean.getUrl());
            downloadList.add(bean);
        }
        // Runs on both branches, and after the nested call too, so the tab counts always show the
        // current list sizes.
        checkTab();
    }

    private void checkTab() {
        // Tab labels show live counts, for example "下载中(3)" when three tasks are unfinished.
        rbDownload.setText("下载中(" + downloadList.size() + ")");
        rbFinish.setText("已完成(" + downloadFinishList.size() + ")");
        if (tab == 0) {
            ivDownload.setVisibility(View.VISIBLE);
            ivFinish.setVisibility(View.INVISIBLE);
            // Setting the adapter again on each call makes the RecyclerView show the list for the
            // selected tab.
            recyData.setAdapter(downloadingAdapter);
            downloadingAdapter.notifyDataSetChanged();
        } else {
            ivDownload.setVisibility(View.INVISIBLE);
            ivFinish.setVisibility(View.VISIBLE);
            recyData.setAdapter(downloadFinishAdapter);
            downloadFinishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOthers() {
        checkTab();
    }


    /**
     * Asks the media scanner to index the file at the given path under external storage, and logs
     * the path and content URI it reports.
     */
    private void refreshGrally(final String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Scanned " + path + ":");
                Log.i("TAG", "-> uri=" + uri);
            }
        });
    }

    private void initDownload() {
        BookDownloadUtil.get().setListener(new BookDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String id, String path) {
                // Success moves the bean from the unfinished list to the finished list and sets
                // status 2 in the database. checkTab then updates both counts and the visible
                // list.
                DownloadSQLBean bean = getRecordBean(id);
                if (bean != null) {
                    // Scans folder plus title, the same path the delete and rename code use.
                    refreshGrally(bean.localpath + bean.title);
                    ContentValues sqlValue = new ContentValues();
                    sqlValue.put("status", 2);
                    DataSupport.update(DownloadSQLBean.class, sqlValue, bean.getId());
                    downloadList.remove(bean);
                    downloadFinishList.add(bean);
                    checkTab();
                }
            }

            @Override
            public void onDownloading(String id, int progress) {
                Log.e("qyh", "id===" + id + " progress" + progress);
                // Progress is written only to the in-memory bean, not to the database, so it
                // resets after a reload. The refresh timer in setListener repaints it, and status
                // 1 marks the task as running.
                DownloadSQLBean bean = getRecordBean(id);
                if (bean != null) {
                    int lpro = bean.progress;
                    bean.progress = progress;
                    bean.status = 1;
                }
            }

            @Override
            public void onDownloadFailed(String id) {
                DownloadSQLBean bean = getRecordBean(id);
                if (bean != null) {
                    // A failed task keeps its place in the unfinished list with status -1, both in
                    // memory and in the database. Tapping its status icon sets it to 0.
                    bean.status = -1;
                    ContentValues sqlValue = new ContentValues();
                    sqlValue.put("status", -1);
                    DataSupport.update(DownloadSQLBean.class, sqlValue, bean.getId());
                    toastMsg("文件下载失败，请检查链接后重试");
                }
            }

            @Override
            public void getFileInfo(String id, String title, long fileSize) {
                Log.e("qyh", "size==" + fileSize);
                DownloadSQLBean bean = getRecordBean(id);
                // The title and size are saved only when the reported title is non-empty and
                // differs from the stored one, so a repeated call with the same title writes
                // nothing.
                if (bean != null&&!TextUtils.isEmpty(title)&&!title.equals(bean.title)) {
                    ContentValues sqlValue = new ContentValues();
                    sqlValue.put("title", title);
                    sqlValue.put("size", fileSize);
                    DataSupport.update(DownloadSQLBean.class, sqlValue, bean.getId());
                    bean.title = title;
                    bean.size = fileSize;
                }
            }
        });
    }

    /**
     * Finds a task by URL, searching the unfinished list before the finished list and returning
     * the first match, or null if neither list holds it. Since addToSQL refuses duplicate URLs,
     * each URL maps to at most one bean.
     */
    private DownloadSQLBean getRecordBean(String id) {
        for (DownloadSQLBean bean : downloadList) {
            if (bean.getUrl().equals(id)) {
                return bean;
            }
        }
        for (DownloadSQLBean bean : downloadFinishList) {
            if (bean.getUrl().equals(id)) {
                return bean;
            }
        }
        return null;
    }
}
