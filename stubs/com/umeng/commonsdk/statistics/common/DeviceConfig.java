// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): not the real SDK. There is no
// device id service, so no id is returned (callers then give up after their retries).
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return null;
    }
}
