// Stand-in for LitePal 1.x (org.litepal): not the real library.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** Holds the application context that the stand-in's database is opened with. */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        org.litepal.crud.Store.reset();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) has not been called");
        }
        return sContext;
    }
}
