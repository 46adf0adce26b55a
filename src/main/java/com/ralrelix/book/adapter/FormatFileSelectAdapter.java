/*
 * Binds document rows for picking a single file. Each row shows the upper-cased extension, name,
 * path, modified date and size, with a checkbox that reflects selectList. Tapping a checkbox
 * replaces the selection with that one item and rebinds every row so the previous choice clears.
 * The layout's ad slot is always hidden.
 */
package com.ralrelix.book.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.book.bean.FileBean;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FormatFileSelectAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * Holds at most one item once a checkbox has been tapped. Each tap assigns a new list, so
     * callers should read the field again rather than keep an earlier reference.
     */
    public List<FileBean> selectList = null;
    Calendar cal;
    int type;

    public FormatFileSelectAdapter(List<FileBean> data, int type) {
        super(R.layout.txt_recy_file_item_doc, data);
        this.type = type;
        cal = Calendar.getInstance();
        selectList = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final FileBean item) {
        try {
            // Takes the text after the last dot, so "/d/a.pdf" gives "PDF". With no dot the whole
            // path is used, and an exception shows the fixed fallback label.
            final int index = item.getPath().lastIndexOf(".") + 1;
            String extension = item.getPath().substring(index, item.getPath().length()).toUpperCase();
            helper.setText(R.id.tv_tag, extension);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_tag, "未知");
        }

        helper.setImageResource(R.id.iv_check, selectList.contains(item) ? R.drawable.vlibrary_icon_checked : R.drawable.vlibrary_icon_uncheck);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // getModified is in seconds, so it is multiplied by 1000 for the calendar.
        cal.setTimeInMillis(item.getModified() * 1000L);
        String date = formatter.format(cal.getTime());
        String size = formatFileSize(item.getSize());
        helper.setText(R.id.tv_file_name, item.getDisplayName())
                .setText(R.id.tv_file_path, item.getPath())
                .setText(R.id.tv_desc, date + "  " + size);
        final TextView iv_check = helper.getView(R.id.tv_file_path);

        helper.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single selection: replace any previous choice
                selectList=new ArrayList<>();
                selectList.add(item);
                // A full rebind is needed because the previously checked row can be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
        helper.setGone(R.id.ll_ad,false);
        ThemeUtils.RenderIcon((ImageView) helper.getView(R.id.iv_check), mContext.getResources().getColor(R.color.ylContentDivIconColor));

    }


    public interface OnSelectChangeListener {
        void selectList(List<FileBean> select);
    }

    /**
     * Binary units with one decimal place: 1536 gives "1.5 KB".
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
