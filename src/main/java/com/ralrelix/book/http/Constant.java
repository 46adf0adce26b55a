/*
 * Holds app-wide constants: server addresses, the token key, result codes and a page size. APP_ID
 * and versionKey are read from string resources, and URL_PRIVITE joins APP_ID, the LApp channel
 * and versionKey into one address.
 */
package com.ralrelix.book.http;

import com.ralrelix.reader.AppContext;
import com.ralrelix.reader.R;
import com.yl.vlibrary.app.LApp;

public class Constant {
    public static final String HTTP = "https://cdev.example";

    public static final String TOKEN = "token";

    /**
     * These resource reads run when the class first loads, so AppContext.applicationContext must
     * already be set before any constant here is touched.
     */
    public static final String APP_ID = AppContext.applicationContext.getString(R.string.appid);
    public static final String versionKey = AppContext.applicationContext.getString(R.string.versionKey);
    public static final String URL_PRIVITE = "http://ddev.example/protocol/private/"+ APP_ID +"/" + LApp.getChannel() +"?key="+versionKey;

    //http 结果
    public static final int HTTP_SUCCESS = 0;

    public static final int LIST_NUM = 20;

    public static final int ACTIVITY_RESULT_1=1;
}
