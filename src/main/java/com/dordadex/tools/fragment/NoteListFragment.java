/*
 * Shows the notes stored by NoteHistoryUtils in a two-column staggered grid, filtered by the type
 * string held in the fragment arguments. onCreate reads the type, onViewCreated builds the adapter
 * around a list it owns and then loads data into that same list. Each reload, whether from
 * refreshData or from the adapter's delete callback, fetches notes afresh, sorts them newest
 * first, refills the list, notifies the adapter and toggles the empty view.
 */
package com.dordadex.tools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dordadex.tools.adapter.NoteAdapter;
import com.dordadex.tools.bean.NoteBean;
import com.dordadex.tools.databinding.ToolsFragmentNoteListBinding;
import com.dordadex.tools.utils.NoteHistoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表Fragment
 * 显示指定分类下的笔记列表
 */
public class NoteListFragment extends Fragment implements NoteAdapter.OnNoteDeletedListener {

    private static final String ARG_TYPE = "type";

    /**
     * Null when the fragment was created without arguments. In that case the filter in loadData
     * keeps every note.
     */
    private String type;
    private ToolsFragmentNoteListBinding binding;
    private NoteAdapter noteAdapter;
    private List<NoteBean> noteList;

    /**
     * The type is stored in the arguments bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static NoteListFragment newInstance(String type) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing the container with false lets the root take its layout params without being
        // attached, because the fragment manager attaches it.
        binding = ToolsFragmentNoteListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadData();
    }

    private void initViews() {
        // 使用两列瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.rvNotes.setLayoutManager(layoutManager);
        // The adapter keeps this list instance. loadData therefore clears and refills it in place
        // rather than replacing it.
        noteList = new ArrayList<>();
        noteAdapter = new NoteAdapter(noteList);
        binding.rvNotes.setAdapter(noteAdapter);
        // 设置删除回调，删除后刷新列表
        noteAdapter.setOnNoteDeletedListener(this);
    }

    private void loadData() {
        // Each call reads from storage, so the list reflects notes that were saved or removed
        // since the last load.
        List<NoteBean> allNotes = NoteHistoryUtils.getInstance(requireContext()).getNoteList();
        // 确保按时间降序排序（最新的在前面）
        allNotes.sort((o1, o2) -> {
            if (o1.getTime() > o2.getTime()) {
                return -1;
            } else if (o1.getTime() < o2.getTime()) {
                return 1;
            }
            return 0;
        });
        // The literal "全部" selects all notes; any other value keeps only notes whose getType
        // equals it.
        if ("全部".equals(type)) {
            noteList.clear();
            noteList.addAll(allNotes);
        } else {
            noteList.clear();
            for (NoteBean note : allNotes) {
                if (type == null || type.equals(note.getType())) {
                    noteList.add(note);
                }
            }
        }
        // This is a full refresh, because the list may have changed in size and order anywhere.
        noteAdapter.notifyDataSetChanged();

        // 显示/隐藏空视图
        if (noteList == null || noteList.isEmpty()) {
            binding.emptyView.setEmptyText("暂无数据，快去添加笔记吧");
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Skipped when the fragment is not attached, since loadData needs requireContext and the
        // binding.
        if (isAdded()) {
            loadData();
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public void onNoteDeleted() {
        // 删除后刷新列表
        loadData();
    }
}
