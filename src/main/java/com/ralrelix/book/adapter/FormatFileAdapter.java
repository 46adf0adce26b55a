/*
 * Lists converted files with an extension tag, full path, modified time and size, and offers two
 * actions per row. Delete asks for confirmation, then removes the file on disk and then the row.
 * Open shares the file through the app's FileProvider and shows a chooser. Static helpers build a
 * catch-all view intent and format sizes the same way as the other file adapters.
 */
package com.ralrelix.book.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.book.bean.FileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FormatFileAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    Calendar cal;
    int type;

    public FormatFileAdapter(List<FileBean> data, int type) {
        super(R.layout.txt_recy_format_file, data);
        this.type = type;
        cal = Calendar.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder helper, final FileBean item) {
        try {
            // The extension is everything after the last dot, upper-cased, so "/a/b.epub" gives
            // "EPUB". With no dot, lastIndexOf returns -1, the index becomes 0 and the whole path
            // is upper-cased. Any exception, such as one from a null path, falls back to the fixed
            // label.
            final int index = item.getPath().lastIndexOf(".") + 1;
            String extension = item.getPath().substring(index, item.getPath().length()).toUpperCase();
            helper.setText(R.id.tv_tag, extension);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_tag, "未知");
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getModified is passed in directly as milliseconds, without scaling.
        cal.setTimeInMillis(item.getModified());
        String date = formatter.format(cal.getTime());
        String size = formatFileSize(item.getSize());
        helper.setText(R.id.tv_file_name, item.getDisplayName())
                .setText(R.id.tv_file_path, item.getPath())
                .setText(R.id.tv_desc, date + "  " + size);


        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PromptThemeDialog(mContext, "确认删除该文件？", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onSure() {
                        // The file is deleted before the row is removed. remove() uses the
                        // holder's current position, so earlier removals don't shift which row is
                        // removed.
                        new File(item.getPath()).delete();
                        remove(helper.getAdapterPosition());
                    }
                }).show();
            }
        });
        helper.setOnClickListener(R.id.tv_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(item.getPath());
            }
        });
    }

    private void openFile(String path) {
        // The authority is packageName + ".provider". A FileProvider must be declared under that
        // name with paths covering this file, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(path));
        ContentResolver cR = mContext.getContentResolver();
        // The MIME type comes from the provider, which derives it from the file extension.
        String mime = cR.getType(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets whichever app is chosen open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mime);
        mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
    }


    /**
     * 获取可查看全部格式的Intent
     *
     * @param context 上下文
     * @return 可查看全部格式的Intent
     */
    public static Intent getAllIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.intent.action.VIEW");
        // Uses the same provider authority as openFile. The wildcard type lets any viewer match.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(url));
        intent.setDataAndType(uri, "*/*");
        return intent;
    }

    public interface OnSelectChangeListener {
        void selectList(List<FileBean> select);
    }

    /**
     * Same binary scaling as in the other adapters, so 2048 gives "2.0 KB".
     */
    public static String formatFileSize(long fileS) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        String fileSizeString;
        if (fileS < kb) {
            fileSizeString = String.format("%d B", fileS);
        } else if (fileS < mb) {
            fileSizeString = String.format("%.1f KB", (float) fileS / kb);
        } else if (fileS < gb) {
            fileSizeString = String.format("%.1f MB", (float) fileS / kb / kb);
        } else {
            fileSizeString = String.format("%.1f GB", (float) fileS / kb / kb / kb);
        }
        return fileSizeString;
    }


}
