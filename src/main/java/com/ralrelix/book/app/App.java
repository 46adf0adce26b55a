/*
 * Runs once per process to publish the Application and this object through static getters, then
 * seeds the book list with one default entry the first time the app runs. A boolean in shared
 * preferences under "initDefault_txt" records that seeding happened. initDefault stores a single
 * BookList row through LitePal.
 */
package com.ralrelix.book.app;

import android.app.Application;

import com.base.mclibrary.utils.currency.DateUtils;
import com.base.mclibrary.utils.currency.SPUtils;
import com.ralrelix.reader.AppContext;
import com.ralrelix.reader.db.BookList;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class App extends AppContext {

    public boolean isNetConfig = false;

    /**
     * Null until onCreate runs, so getApp and getInstance return null if called earlier.
     */
    private static App app = null;

    private static Application instance = null;

    private String token;


    public static final String TAG = "App";

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        instance = application;
        app = this;
        // The flag is saved before initDefault runs. If the insert then throws, it is not retried
        // on later launches.
        if (!SPUtils.getBoolean(app.instance, "initDefault_txt", false)) {
            SPUtils.saveBoolean(app.instance, "initDefault_txt", true);
            initDefault();
        }
    }

    public static App getApp() {
        return app;
    }


    public static Application getInstance() {
        return instance;
    }




    /**
     * Builds one BookList named by the inherited defaultName and saves it. The group id is -2 and
     * the begin offset is 0. setBookpath is called twice, so the final path is defaultName, not
     * null. The size is fixed text rather than a measured value.
     */
    public void initDefault() {
        BookList bookList = new BookList();
        bookList.setBookname(defaultName);
        bookList.setCover("");
        bookList.setFiletime(System.currentTimeMillis() + "");
        bookList.setBookpath(null);
        bookList.setGroupId(-2);
        bookList.setTime(DateUtils.getTime());
        bookList.setBookpath(defaultName);
        bookList.setSize("1.8KB");
        bookList.setBegin(0L);
        bookList.setMsg(bookList.getBookname());
        List<BookList> bookLists = new ArrayList<>();
        bookLists.add(bookList);
        DataSupport.saveAll(bookLists);
    }


}
