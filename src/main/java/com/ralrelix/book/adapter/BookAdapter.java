/*
 * Binds BookList entries to a multi-type list, choosing a row layout from each item's
 * getItemType() value of 0, 1 or 2. Type 0 rows show reading progress, the book name and a cover.
 * Type 1 rows get a tinted icon and a tappable add control. Type 2 rows are inflated but given no
 * data.
 */
package com.ralrelix.book.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.base.mclibrary.app.McApp;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.reader.AppContext;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

public class BookAdapter extends BaseMultiItemQuickAdapter<BookList, BaseViewHolder> {
    long adTime = 0;

    public BookAdapter(List<BookList> data) {
        super(data);
        // The keys 0, 1 and 2 registered here are the same values convert() branches on, so adding
        // a type needs both a layout here and a branch there.
        addItemType(0, R.layout.txt_recy_book);
        addItemType(1, R.layout.txt_recy_book_empty);
        addItemType(2, R.layout.txt_recy_book_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookList item) {
        if (item.getItemType() == 0) {
            // A null or empty progress string is shown as 0%.
            helper.setText(R.id.tv_progress, TextUtils.isEmpty(item.getProgress()) ? "0%" : item.getProgress())
                    .setText(R.id.tv_name, item.getBookname());
            if (TextUtils.isEmpty(item.getCover())) {
                // With no cover, the book whose path equals AppContext.defaultName gets the
                // default-cover drawable and every other book gets a generic one; getBookpath()
                // must not be null, or equals() throws.
                if (item.getBookpath().equals(AppContext.defaultName)) {
                    helper.setImageResource(R.id.iv_cover, R.drawable.book_bg_default_cover);
                } else {
                    helper.setImageResource(R.id.iv_cover, R.drawable.book_bg_12);
                }
            } else {
                McApp.setImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
            }
            // Taps on the more button are routed to the adapter's item-child click listener set by
            // the owner, not handled here.
            helper.addOnClickListener(R.id.iv_more);

        } else if (item.getItemType() == 1) {
            ThemeUtils.RenderIcon((ImageView) helper.getView(R.id.iv_tag_1), mContext.getResources().getColor(R.color.ylContentDivTwoFontColor));

            helper.addOnClickListener(R.id.tv_add);
        } else if (item.getItemType() == 2) {

        }
    }
}
