/*
 * Keeps the host Application and this component in static fields once onCreate(Application) runs,
 * and offers a helper that reads a text file from that application's assets.
 */
package com.dordadex.tools.app;

import android.app.Application;

import com.yl.vlibrary.app.IComponentApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class App implements IComponentApplication {
    private static Application instance;
    public static App app;
    @Override
    public void onCreate(Application application) {
        app = this;
        instance = application;
    }

    public static App getInstance() {
        return app;
    }

    /**
     * Joins the file's lines with no separator, so a file with lines a and b comes back as "ab".
     * On an IOException it logs and returns whatever was read so far. Needs onCreate to have run
     * first, since instance is null before that.
     */
    public static String getAssets(String filename) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = instance.getAssets().open(filename);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
