/*
 * Shows the conversion history stored under "format_history", the entries FormatConversionActivity
 * writes after each finished download. The list is read once when the view is built, so entries
 * added while this screen is open appear only after it is reopened. An empty list shows the empty
 * view text, and the feed ad tagged "format_history" is cancelled by the same tag in onDestroy.
 */
package com.ralrelix.book.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.function.HistoryLogUtils;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.FormatHistoryAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.view.EmptyView;

public class FormatHistoryActivity extends BaseActivity {
    RecyclerView recyData;
    FormatHistoryAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_formart_history);

        recyData = (RecyclerView) findView(R.id.recy_data);
        // History is read from storage only here, at creation.
        adapter = new FormatHistoryAdapter(HistoryLogUtils.getSearchHistory(this, "format_history"));

    }

    @Override
    public void setListener() {
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyText("暂无转换记录");
        // Replaces the list with the no-records text whenever the history is empty.
        adapter.setEmptyView(emptyView);

        new Ad_Feed_Utils().show_ad(this, (FrameLayout) (findView(R.id.m_feed_container)), "format_history", 0);
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Screen_Utils().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag("format_history");
    }


}
