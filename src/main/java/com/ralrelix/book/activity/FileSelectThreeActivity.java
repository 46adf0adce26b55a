/*
 * Runs the same import and unzip flow as FileSelectActivity but shows items with FileThreeAdapter.
 * That adapter's selection callback feeds the inherited selectList that importData copies.
 */
package com.ralrelix.book.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.adapter.FileThreeAdapter;
import com.ralrelix.book.bean.FileBean;

import java.util.List;

/**
 * 文件选择(样式三)：以文件类型标签显示
 */
public class FileSelectThreeActivity extends FileSelectActivity {

    @Override
    protected BaseQuickAdapter<FileBean, ?> createAdapter() {
        FileThreeAdapter fileAdapter = new FileThreeAdapter(null, this);
        fileAdapter.setOnSelectChangeListener(new FileThreeAdapter.OnSelectChangeListener() {
            @Override
            public void selectList(List<FileBean> select) {
                selectList = select;
            }
        });
        return fileAdapter;
    }
}
