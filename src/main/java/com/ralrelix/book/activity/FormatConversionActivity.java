/*
 * Converts one book file to another format on a server. The user picks a file through
 * FormatSelectActivity with request code 2, chooses a target from a bottom dialog, then
 * startChange uploads the file with an encrypted timestamp token and the numeric target code and
 * downloads the converted file from the returned URL into the app's conversion folder. The shared
 * fields bean and targetType carry the choices between these steps; targetType -1 means nothing
 * chosen. A txt source can never target pdf: selectType hides that option and onActivityResult
 * clears a pdf choice when a txt file is picked. Each finished download is logged under
 * "format_history".
 */
package com.ralrelix.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.base.mclibrary.bean.BaseModel;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.port.InternetCallBack;
import com.base.mclibrary.utils.currency.DateUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.HistoryLogUtils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.base.mclibrary.utils.okHttp.DownloadUtil;
import com.base.mclibrary.utils.okHttp.ProgressUploadFile;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.FileBean;
import com.ralrelix.book.bean.FileFormatType;
import com.ralrelix.book.bean.FormatHistoryBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.UrlCenter;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.VLibSDUtils;
import com.yl.vlibrary.utils.aes.AESSecurityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatConversionActivity extends BaseActivity {
    ShapeTextView tvSelect, tvTarget, tvStart;

    /**
     * Selected source file; stays null until onActivityResult receives a result, and startChange
     * refuses to run while it is null.
     */
    FileBean bean = null;
    /**
     * Type code of the chosen FileFormatType, sent as the "type" parameter; -1 means no target has
     * been chosen yet.
     */
    int targetType = -1;
    List<FileFormatType> fileFormatTypes;

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_formart_conversion);
        tvSelect = (ShapeTextView) findView(R.id.tv_select);
        tvTarget = (ShapeTextView) findView(R.id.tv_target);
        tvStart = (ShapeTextView) findView(R.id.tv_start);
        initType();
    }

    /**
     * Codes run 0 to 10 in list order. The code is what the server receives, while the name is
     * shown in the dialog and compared with the file path; choosing "pdf" for example sets
     * targetType to 3, the value onActivityResult tests.
     */
    private void initType() {
        fileFormatTypes = new ArrayList<>();
        fileFormatTypes.add(new FileFormatType(0, "epub"));
        fileFormatTypes.add(new FileFormatType(1, "azw3"));
        fileFormatTypes.add(new FileFormatType(2, "mobi"));
        fileFormatTypes.add(new FileFormatType(3, "pdf"));
        fileFormatTypes.add(new FileFormatType(4, "docx"));
        fileFormatTypes.add(new FileFormatType(5, "fb2"));
        fileFormatTypes.add(new FileFormatType(6, "kepub"));
        fileFormatTypes.add(new FileFormatType(7, "pdb"));
        fileFormatTypes.add(new FileFormatType(8, "rtf"));
        fileFormatTypes.add(new FileFormatType(9, "snb"));
        fileFormatTypes.add(new FileFormatType(10, "txt"));
    }


    @Override
    public void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(new Intent(FormatConversionActivity.this, FormatSelectActivity.class), 2);
            }
        });

        tvTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType();
            }
        });


        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChange();
            }
        });
    }

    private void startChange() {
        if (bean == null) {
            toastMsg("请选择需要转换的文件");
            return;
        }
        if (targetType == -1) {
            toastMsg("请选择需要转换的格式");
            return;
        }
        // Compares the path suffix with the label text of the target view, so "book.epub" with
        // target "epub" is stopped before any upload.
        if (bean.getPath().endsWith(Utils.getText(tvTarget))) {
            toastMsg("转换格式与当前文件格式一致");
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        // Token is the current Unix time in seconds (milliseconds divided by 1000) as a string,
        // encrypted.
        map.put("token", AESSecurityUtil.getInstance().encrypt(System.currentTimeMillis() / 1000 + ""));
        map.put("type", targetType + "");

        ProgressUploadFile pUploadFile = new ProgressUploadFile();
        // Both callbacks of the upload hop onto the UI thread with runOnUiThread because they
        // update the loading view.
        pUploadFile.updateORC1(UrlCenter.TXT_CHANGE, new File(bean.getPath()), new ProgressUploadFile.ReqProgressCallBack() {
            @Override
            public void onProgress(final long total, final long current) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer percent: current 250 of total 1000 gives 250*100/1000 = 25. Once
                        // current equals total the label switches to the converting text while the
                        // response is awaited.
                        showLoading("上传" + ((current * 100) / total) + "%");
                        if (current == total) {
                            showLoading("转换中");
                        }
                    }
                });
            }
        }, map, new InternetCallBack() {
            @Override
            public void onGetting(final Boolean isSuccess, final String result, final int state) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isSuccess) {
                            // The TypeToken keeps the generic BaseModel<String> type for parsing;
                            // if parsing yields null nothing is shown.
                            BaseModel<String> model = (BaseModel<String>) JsonPraise.jsonToObj(result, new TypeToken<BaseModel<String>>() {
                            });
                            if (model != null) {
                                // A download starts only when code is 0 and a URL is present;
                                // otherwise the server message is shown.
                                if (model.code == 0 && !TextUtils.isEmpty(model.url)) {
                                    downloadFile(model.url);
                                } else
                                    toastMsg(model.msg);
                            }
                        } else
                            toastMsg("请求失败");
                    }
                });
            }
        });
    }

    private void downloadFile(String url) {
        showLoading("开始下载");

        // The file name is the URL part after the last slash, so ".../out/abc.mobi" is saved as
        // "abc.mobi" in the app's conversion folder; "-1" is passed as it stands.
        DownloadUtil.get().download(url, VLibSDUtils.getMyCustomAppPath(this, "转换"), url.substring(url.lastIndexOf("/") + 1, url.length()), "-1",
                new DownloadUtil.OnDownloadListener() {
                    /**
                     * 下载成功
                     */
                    @Override
                    public void onDownloadSuccess(String url, String path) {
                        dismissLoading();
                        // The history entry pairs the source path with the saved path and a time
                        // string and is stored as JSON under "format_history", the key
                        // FormatHistoryActivity reads.
                        FormatHistoryBean bean1 = new FormatHistoryBean(bean.getPath(), path, DateUtils.getTimeStr());
                        HistoryLogUtils.addSearchHistory(FormatConversionActivity.this, "format_history", JsonPraise.objToJson(bean1));
                        notificyFile(path);
                        // Both dialog actions do nothing; the dialog only reports where the file
                        // was saved, and its left button is hidden once it is shown.
                        PromptThemeDialog dialog = new PromptThemeDialog(FormatConversionActivity.this, "转换文件保存至：" + path, new PromptThemeDialog.PromptClickSureListener() {
                            @Override
                            public void onSure() {
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        dialog.show();
                        dialog.setLeftBtnTextVis(false);
                    }

                    /**
                     * @param progress 下载进度
                     */
                    @Override
                    public void onDownloading(String url, int progress) {
                        // Each progress report replaces the loading label with the current
                        // percentage.
                        showLoading("下载进度" + progress + "%");
                    }

                    /**
                     * 下载失败
                     */
                    @Override
                    public void onDownloadFailed(String errorMessage) {
                        // On failure the indicator is cleared and a retry prompt is shown; no
                        // history entry is written.
                        dismissLoading();
                        toastMsg("文件下载失败,请重试");
                    }
                });
    }

    //通知文件刷新
    private void notificyFile(String name) {
        // Sends a media scanner broadcast for the saved file's URI so the new file is indexed by
        // the media store.
        File file = new File(name);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

    /**
     * Rebuilt on every open so the filter reflects the file selected now. Dialog positions index
     * selectTypes, not fileFormatTypes: with a txt file, pdf is removed and position 3 is docx,
     * giving code 4.
     */
    private void selectType() {
        List<FileFormatType> selectTypes = new ArrayList<>();
        for (FileFormatType type : fileFormatTypes) {
            if (bean != null && bean.getDisplayName().endsWith(".txt") && type.name.equals("pdf")) {
                continue;
            }
            selectTypes.add(type);
        }
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < selectTypes.size(); i++) {
            strings.add(selectTypes.get(i).name);
        }
        BottomSelectDialog dialog = new BottomSelectDialog(this, strings, new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The code and label come from the filtered list, so they stay matched to what the
                // user tapped.
                targetType = selectTypes.get(position).type;
                tvTarget.setText(selectTypes.get(position).name);
            }
        });
        dialog.show();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        // The feed ad is tagged "format_convert", the same tag cancelled in onDestroy.
        new Ad_Feed_Utils().show_ad(this, (FrameLayout) (findView(R.id.m_feed_container)), "format_convert", 0);
        new Ad_Screen_Utils().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("format_convert");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 2 with RESULT_OK are handled; the first file of the returned
        // list becomes the source, and an empty list keeps the previous choice.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            List<FileBean> result = (List<FileBean>) data.getSerializableExtra("data");
            if (!result.isEmpty()) {
                bean = result.get(0);
                tvSelect.setText(bean.getDisplayName());
                // Enforces the txt-to-pdf rule when the file changes after a target was picked: a
                // pdf choice (code 3) is reset to -1 and its label cleared.
                if (bean.getDisplayName().endsWith(".txt") && targetType == 3) {
                    targetType = -1;
                    tvTarget.setText(null);
                }
            }
        }
    }

}
