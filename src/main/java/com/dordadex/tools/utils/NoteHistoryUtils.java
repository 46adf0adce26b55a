/*
 * Stores the whole note list as one JSON string under a single key in a private SharedPreferences
 * file. Every change reads the full list, alters it, and writes it back, so each call works on a
 * fresh copy. A note is identified by its time value for removal.
 */
package com.dordadex.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.mclibrary.utils.function.JsonPraise;
import com.google.gson.reflect.TypeToken;
import com.dordadex.tools.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记历史记录管理类
 * 使用SharedPreferences存储笔记列表
 */
public class NoteHistoryUtils {

    private static final String PREF_NAME = "note_history";
    private static final String KEY_NOTE_LIST = "note_list";

    /**
     * Created lazily and kept for the life of the process. Only the first context passed to
     * getInstance is used, to open the preferences.
     */
    private static NoteHistoryUtils instance;
    private SharedPreferences sharedPreferences;

    private NoteHistoryUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses double-checked locking, so concurrent first calls build only one instance.
     */
    public static NoteHistoryUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NoteHistoryUtils.class) {
                if (instance == null) {
                    instance = new NoteHistoryUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 添加笔记
     *
     * @param noteBean 笔记对象
     */
    public void addNote(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        // Duplicates are not checked. Adding a note whose time already exists stores both.
        List<NoteBean> noteList = getNoteList();
        noteList.add(noteBean);
        saveNoteList(noteList);
    }

    /**
     * 删除笔记（根据时间戳删除）
     *
     * @param time 时间戳
     */
    public void removeNote(long time) {
        List<NoteBean> noteList = getNoteList();
        NoteBean noteToRemove = null;
        // Only the first note with a matching time is removed. If no note matches, nothing is
        // written.
        for (NoteBean bean : noteList) {
            if (bean.getTime() == time) {
                noteToRemove = bean;
                break;
            }
        }
        if (noteToRemove != null) {
            noteList.remove(noteToRemove);
            saveNoteList(noteList);
        }
    }

    /**
     * 获取笔记列表
     *
     * @return 笔记列表
     */
    public List<NoteBean> getNoteList() {
        // An empty or absent value returns a new empty list, so callers can always add to or sort
        // the result.
        String json = sharedPreferences.getString(KEY_NOTE_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken keeps the element type as NoteBean during parsing. A parse failure or
            // a null result falls through to an empty list.
            List<NoteBean> list = (List<NoteBean>) JsonPraise.opt001ListData(json,
                    new TypeToken<List<NoteBean>>() {
                    }.getType());
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 保存笔记列表
     *
     * @param noteList 笔记列表
     */
    private void saveNoteList(List<NoteBean> noteList) {
        try {
            String json = JsonPraise.objToJson(noteList);
            // apply writes to disk asynchronously, but the in-memory preferences update at once,
            // so an immediate getNoteList sees the change.
            sharedPreferences.edit().putString(KEY_NOTE_LIST, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
