/*
 * Lists a book's chapters or its saved bookmarks in one ListView, with two tabs to switch between
 * them. The showCatalogue flag records which list the adapter holds, so a tapped position indexes
 * the matching list. Chapters come from the shared PageFactory and bookmarks from the database by
 * book path. A tap moves PageFactory to that offset and closes this screen.
 */
package com.ralrelix.reader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrelix.reader.base.BaseActivity;
import com.ralrelix.reader.db.BookCatalogue;
import com.ralrelix.reader.db.BookMarks;
import com.ralrelix.reader.util.PageFactory;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录和书签：点一项，阅读页(共用的PageFactory)跳到那里并返回阅读页
 */
public class MarkActivity extends BaseActivity {

    private ListView lvMark;
    private TextView tvCatalogue;
    private TextView tvBookMark;
    private PageFactory pageFactory;
    private List<BookCatalogue> catalogueList = new ArrayList<>();
    private List<BookMarks> bookMarksList = new ArrayList<>();
    /**
     * True while chapters are shown; starts true because initData opens the chapter tab.
     */
    private boolean showCatalogue = true;

    @Override
    public int getLayoutRes() {
        // Runs as a side effect when BaseActivity asks for the layout, just before setContentView.
        getWindow().setStatusBarColor(getResources().getColor(R.color.ylTitleBarBg));
        return R.layout.activity_mark;
    }

    @Override
    protected void initData() {
        lvMark = findViewById(R.id.lv_mark);
        tvCatalogue = findViewById(R.id.tv_catalogue);
        tvBookMark = findViewById(R.id.tv_bookmark);
        pageFactory = PageFactory.getInstance();
        catalogueList = pageFactory.getDirectoryList();
        // Bookmarks are matched on exact bookpath equality with the book PageFactory has open.
        bookMarksList = DataSupport.where("bookpath = ?", pageFactory.getBookPath()).find(BookMarks.class);
        showCatalogue();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvCatalogue.setOnClickListener(v -> showCatalogue());
        tvBookMark.setOnClickListener(v -> showBookMarks());
        lvMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCatalogue) {
                    // Positions match list indexes because both adapters are built from these
                    // lists in the same order.
                    pageFactory.changeChapter(catalogueList.get(position).getBookCatalogueStartPos());
                } else {
                    pageFactory.changeChapter(bookMarksList.get(position).getBegin());
                }
                finish();
            }
        });
    }

    private void showCatalogue() {
        showCatalogue = true;
        tvCatalogue.setSelected(true);
        tvBookMark.setSelected(false);
        List<String> titles = new ArrayList<>();
        for (BookCatalogue bookCatalogue : catalogueList) {
            titles.add(bookCatalogue.getBookCatalogue());
        }
        lvMark.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Scrolls to the current chapter, taking PageFactory's chapter number as a position in
        // this list.
        lvMark.setSelection(pageFactory.getCurrentCharter());
    }

    private void showBookMarks() {
        showCatalogue = false;
        tvCatalogue.setSelected(false);
        tvBookMark.setSelected(true);
        // Each row map feeds simple_list_item_2: the page text goes to text1 and the saved time to
        // text2.
        List<Map<String, String>> data = new ArrayList<>();
        for (BookMarks bookMarks : bookMarksList) {
            Map<String, String> map = new HashMap<>();
            map.put("text", bookMarks.getText());
            map.put("time", bookMarks.getTime());
            data.add(map);
        }
        lvMark.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"text", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
