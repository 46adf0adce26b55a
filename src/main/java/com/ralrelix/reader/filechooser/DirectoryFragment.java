/*
 * Simple file browser in a ListView that lists one directory at a time. Tapping a subdirectory
 * pushes the directory being left onto history, and back pops it. Tapping a file reports its
 * absolute path to the delegate as a one-item list. The delegate also gets each directory's name
 * for the toolbar.
 */
package com.ralrelix.reader.filechooser;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 目录浏览：从参数"file"(为空时为外部存储根目录)开始，点目录进入，点文件回调didSelectFiles；
 * 返回键先回到上一级目录
 */
public class DirectoryFragment extends Fragment {

    private DocumentSelectActivityDelegate delegate;
    private ListView listView;
    private File currentDir;
    /**
     * Stack of directories left by tapping into a subfolder; its last entry is the parent of the
     * one shown.
     */
    private final ArrayList<File> history = new ArrayList<>();
    /**
     * Visible entries in display order, so a list position is an index here.
     */
    private final List<File> items = new ArrayList<>();

    public void setDelegate(DocumentSelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = items.get(position);
            if (file.isDirectory()) {
                // The current folder is pushed before moving, so back can return to it.
                history.add(currentDir);
                listFiles(file);
            } else if (delegate != null) {
                ArrayList<String> files = new ArrayList<>();
                files.add(file.getAbsolutePath());
                delegate.didSelectFiles(DirectoryFragment.this, files);
            }
        });
        String path = getArguments() != null ? getArguments().getString("file") : null;
        File start = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
        listFiles(start);
        return listView;
    }

    private void listFiles(File dir) {
        currentDir = dir;
        items.clear();
        // listFiles returns null for a path it cannot read or that is not a folder. The list then
        // shows empty, but the delegate still gets the name.
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders come before files, and within each group names sort ignoring case, e.g.
            // Books, docs, a.txt, B.txt.
            Arrays.sort(files, (a, b) -> {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            });
            for (File file : files) {
                // Hidden entries are dropped after sorting, so they take no list position.
                if (!file.isHidden()) {
                    items.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : items) {
            // A trailing slash marks folders in the shown names.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
        if (delegate != null) {
            delegate.updateToolBarName(dir.getName());
        }
    }

    /**
     * @return true 已在起始目录，交给页面处理返回；false 已回到上一级目录
     */
    public boolean onBackPressed_() {
        if (history.isEmpty()) {
            return true;
        }
        // Pops the last pushed folder and lists it again, so its contents are read fresh.
        listFiles(history.remove(history.size() - 1));
        return false;
    }

    public void onFragmentDestroy() {
        history.clear();
        items.clear();
    }

    public interface DocumentSelectActivityDelegate {
        void didSelectFiles(DirectoryFragment activity, ArrayList<String> files);

        void startDocumentSelectActivity();

        void updateToolBarName(String name);
    }
}
