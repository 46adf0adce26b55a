/*
 * Hooks the host application's startup: it stores the Application as a shared static context, then
 * hands that context to LitePal, Config.createConfig and PageFactory.createPageFactory in turn, so
 * later code can read applicationContext.
 */
package com.ralrelix.reader;

import android.app.Application;
import android.content.Context;

import com.ralrelix.reader.util.PageFactory;
import com.yl.vlibrary.app.IComponentApplication;

import org.litepal.LitePalApplication;

public class AppContext implements IComponentApplication {

    public static volatile Context applicationContext = null;

    public static String defaultName = "使用说明.txt";

    @Override
    public void onCreate(Application application) {
        applicationContext = application;
        LitePalApplication.initialize(applicationContext);
        Config.createConfig(applicationContext);
        PageFactory.createPageFactory(applicationContext);
    }
}
