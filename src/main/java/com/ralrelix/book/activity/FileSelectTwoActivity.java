/*
 * Runs FileSelectActivity's import and unzip flow with FileTwoAdapter and reorders the loaded
 * files by tag, the parent folder name, so files from one folder sit together.
 */
package com.ralrelix.book.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.adapter.FileTwoAdapter;
import com.ralrelix.book.bean.FileBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件选择(样式二)：按所在目录分组显示
 */
public class FileSelectTwoActivity extends FileSelectActivity {

    @Override
    protected BaseQuickAdapter<FileBean, ?> createAdapter() {
        FileTwoAdapter fileAdapter = new FileTwoAdapter(null, this);
        fileAdapter.setOnSelectChangeListener(new FileTwoAdapter.OnSelectChangeListener() {
            @Override
            public void selectList(List<FileBean> select) {
                selectList = select;
            }
        });
        return fileAdapter;
    }

    @Override
    protected List<FileBean> sortData(List<FileBean> list) {
        Collections.sort(list, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean o1, FileBean o2) {
                // String order compares character codes, so uppercase names come before lowercase
                // ones (B before a). Collections.sort is stable, so files keep the loader's order
                // within a folder.
                return o1.tag.compareTo(o2.tag);
            }
        });
        return list;
    }
}
