/*
 * Walks the folder given by the filePath extra, including subfolders, and lists files with the
 * suffix from the type extra. The selected files go to bookshelf group 0 through
 * FileSelectActivity.importBooks. The scan runs in setOthers on the calling thread before the list
 * is shown, and the adapter's selection callback keeps selectList current for the import button.
 */
package com.ralrelix.book.old;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.ralrelix.book.R;
import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.adapter.FileAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.FileBean;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.utils.ThemeUtils;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 列出目录(filePath，含子目录)中后缀为 type 的文件，选择后导入书架
 */
public class FindBookActivity extends BaseActivity {
    RecyclerView recyData;
    FileAdapter adapter;
    /**
     * If the extra is missing this stays null, and setOthers then shows an empty list.
     */
    String filePath;
    String type;
    List<FileBean> selectList = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_file_select);
        filePath = getIntent().getStringExtra("filePath");
        type = getIntent().getStringExtra("type");
        // Defaults to .txt; the value is compared with the lowercased file name.
        if (type == null) type = ".txt";
        recyData = findView(R.id.recy_data);
        ((TextView) findView(R.id.tv_title)).setText("导入书籍");
        ((TextView) findView(R.id.tv_right)).setText("导入");
        adapter = new FileAdapter(null, this);
    }

    @Override
    public void setListener() {
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无文件");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        adapter.setOnSelectChangeListener(new FileAdapter.OnSelectChangeListener() {
            @Override
            public void selectList(List<FileBean> list) {
                selectList = list;
            }
        });
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmptyList(selectList)) {
                    toastMsg("请选择导入文件");
                    return;
                }
                // The selection is copied and always saved to group 0.
                FileSelectActivity.importBooks(new ArrayList<>(selectList), 0);
                toastMsg("导入成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        List<FileBean> list = new ArrayList<>();
        if (filePath != null) {
            findFiles(new File(filePath), list);
        }
        // setNewData is called even when nothing was found, so the empty view appears.
        adapter.setNewData(list);
    }

    private void findFiles(File dir, List<FileBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable directory, which ends this
        // branch without an error.
        if (files == null) return;
        for (File file : files) {
            // Every subfolder is searched, hidden ones included; only hidden files are skipped.
            if (file.isDirectory()) {
                findFiles(file, list);
            } else if (file.getName().toLowerCase().endsWith(type) && !file.getName().startsWith(".")) {
                // Imported here means the path is on the shelf in any group, unlike
                // FileSelectActivity, which checks a single group.
                boolean imported = !DataSupport.where("bookpath = ?", file.getAbsolutePath()).find(BookList.class).isEmpty();
                // lastModified is in milliseconds and is divided by 1000 to give seconds, e.g.
                // 5500 becomes 5; id is -1 for these files.
                list.add(new FileBean(-1, file.getName(), file.getAbsolutePath(), file.length(), file.lastModified() / 1000, 0L, imported));
            }
        }
    }
}
