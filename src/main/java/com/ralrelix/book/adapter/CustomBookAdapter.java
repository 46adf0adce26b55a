/*
 * Binds BookList entries for a bookshelf whose look comes from a CustomBookShelfAssemblyBean:
 * cover pictures, cover height, and the name's color and size are read from that config on every
 * bind. Type 0 rows show a book, type 1 rows show the config's default picture with a tappable
 * cover, and type 2 rows are left unbound. The config must be non-null before the first row is
 * bound.
 */
package com.ralrelix.book.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.base.mclibrary.app.McApp;
import com.base.mclibrary.utils.currency.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.ad.bean.moduleassembly.CustomBookShelfAssemblyBean;

import java.util.List;

public class CustomBookAdapter extends BaseMultiItemQuickAdapter<BookList, BaseViewHolder> {
    /**
     * The same object is read on every convert() call, so changes made to it show up the next time
     * a row rebinds.
     */
    CustomBookShelfAssemblyBean bookConfig;

    public CustomBookAdapter(List<BookList> data, CustomBookShelfAssemblyBean bookConfig) {
        super(data);
        addItemType(0, R.layout.txt_recy_book_custom);
        addItemType(1, R.layout.txt_recy_book_empty_custom);
        addItemType(2, R.layout.txt_recy_book_ad);
        this.bookConfig = bookConfig;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookList item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_progress, TextUtils.isEmpty(item.getProgress()) ? "0%" : item.getProgress())
                    .setText(R.id.tv_name, item.getBookname());
            if (TextUtils.isEmpty(item.getCover())) {
                // A book with no cover falls back to the config's import picture, loaded through
                // setAssetImage instead of setImage.
                McApp.setAssetImage(mContext, bookConfig.getImportPic(), (ImageView) helper.getView(R.id.iv_cover));
            } else {
                McApp.setImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
            }
            // A new LayoutParams is built on each bind, full width and as tall as the config
            // height converted by ScreenUtils; it replaces the params from the layout XML,
            // including any constraints they held.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getPxWithPcScale(mContext, bookConfig.getImgHeight()));
            helper.getView(R.id.iv_cover).setLayoutParams(layoutParams);

            TextView textView = helper.getView(R.id.tv_name);
            // Color.parseColor throws IllegalArgumentException if the config text color is not a
            // color string it accepts, such as #RRGGBB.
            textView.setTextColor(Color.parseColor(bookConfig.getTextColor()));
            // The size is set in raw pixels, so the value from getPxWithPcSp is applied as-is with
            // no further scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getPxWithPcSp(mContext, bookConfig.getTextSize()));

        } else if (item.getItemType() == 1) {
            // On this placeholder row the cover itself is the tap target, unlike BookAdapter,
            // which registers a separate add control.
            helper.addOnClickListener(R.id.iv_cover);

            McApp.setAssetImage(mContext, bookConfig.getDefaultPic(), (ImageView) helper.getView(R.id.iv_cover));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getPxWithPcScale(mContext, bookConfig.getImgHeight()));
            helper.getView(R.id.iv_cover).setLayoutParams(layoutParams);

        } else if (item.getItemType() == 2) {

        }

    }
}
