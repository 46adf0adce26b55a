/*
 * Builds a new map holding the given location under the key "location".
 */
package com.ralrelix.reader.util;

import android.content.Context;

import java.util.HashMap;

public class ADRecordUtils {

    public static void recordAd(Context context, String location) {
        HashMap<String, String> map = new HashMap<>();
        map.put("location", location);
    }
}
