/*
 * Static helpers for an Android app: screen and package info, network checks, permission dialogs,
 * APK install and file sharing, BigDecimal multiplication and rounding, temperature conversion,
 * dp/px conversion and duration formatting. One group keeps a marker state by scanning four public
 * external storage directories (Downloads, DCIM, Documents, Movies) for hidden folders whose names
 * begin with the prefixes in localSamePlex and localPackagePlex. Each prefix is paired with a
 * directory by array index. The outcome is stored in preferences through VSPUtils under "sameTag"
 * and "private_status". addFoldInitNumNew2 writes the value that getLocalSameTag reads back, so it
 * must run first for a real value to appear, and the static progressBar flag is shared by every
 * toPb call.
 */
package com.yl.vlibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用相关工具类
 * <p>
 */
public class AppUtil {

    //同层文件夹前缀
    public static String[] localSamePlex = {".android_data_", ".thumbnails_big_", ".Android_cache_", ".Movie_thumbnails_"};

    //不同层文件夹前缀
    public static String[] localPackagePlex = {".cache_", ".DataStorage_", ".download_", ".cover_"};


    /**
     * Returns {width, height} in pixels from the default display. It uses the deprecated Display
     * getters, so the size reported may leave out areas such as system bars.
     */
    public static int[] getScreenDispaly(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int[] result = new int[]{width, height};
        return result;
    }

    /**
     * Builds the folder name for directory index i, where 0..3 match the Downloads, DCIM,
     * Documents and Movies order used by isHasLocalHistory. Each name joins a localPackagePlex
     * prefix with slices of the app id. All four slices are computed before indexing, so an app id
     * too short for any one of the substring ranges (at least 9 characters is needed) throws for
     * every i. The catch then falls back to the prefix plus the whole app id. An i outside 0..3
     * also fails in the fallback, so that exception reaches the caller.
     */
    public static String getLocalPlex(int i) {
        try {
            String[] localPlexPackage = new String[]{
                    localPackagePlex[0] + LApp.getInstance().getAppid().substring(0, 3) + LApp.getInstance().getAppid().substring(5, 8),
                    localPackagePlex[1] + LApp.getInstance().getAppid().substring(5, LApp.getInstance().getAppid().length() - 1),
                    localPackagePlex[2] + LApp.getInstance().getAppid().substring(3, 9),
                    localPackagePlex[3] + LApp.getInstance().getAppid()
            };
            return localPlexPackage[i];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localPackagePlex[i] + LApp.getInstance().getAppid();
    }


    /**
     * Finds the largest number suffix on same-level marker folders across the four directories and
     * returns 0 when none is found. The prefix for each directory is localSamePlex at the same
     * index, so a DCIM folder named ".thumbnails_big_7" yields 7.
     */
    public static int getFoldInitNum() {
        //遍历相应文件夹，过滤并获取最大前缀数字
        int result = 0;
        String[] paths = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_MOVIES};
        for (int i = 0; i < paths.length; i++) {
            String path = Environment.getExternalStoragePublicDirectory(paths[i]).getPath();
            File fileParen = new File(path);
            // listFiles returns null when the directory is missing or unreadable, so that
            // directory is skipped and the scan moves on.
            File[] childFile = fileParen.listFiles();
            int temp = 0;
            if (childFile != null && childFile.length > 0) {
                for (int j = 0; j < childFile.length; j++) {
                    if (childFile[j].getName().startsWith(localSamePlex[i])) {
                        try {
                            // The prefix is removed and the rest is parsed. A folder whose
                            // remainder is not an integer counts as 0 and cannot raise the
                            // maximum.
                            temp = Integer.parseInt(childFile[j].getName().replaceAll(localSamePlex[i], ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp = 0;
                        }
                        if (temp > result) {
                            result = temp;
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * Reads back the tag saved by addFoldInitNumNew2. On API 30+ it returns the stored "sameTag",
     * or "-4" if nothing has been saved yet. Older versions get "-1", and a failed read gives
     * "-3", so each code shows which branch produced it.
     */
    public static String getLocalSameTag() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return VSPUtils.getString(LApp.getContext(), "sameTag", "-4");
            } else {
                return "-1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-3";
    }

    /**
     * Turns getLocalStatus into a stored "sameTag". A status of -1 becomes "0", and 2 becomes "2".
     * A status of 1 becomes "count-seconds" from getSameTag2. Below API 30 the tag is "-1", and
     * any exception stores "-3". getLocalStatus returns only -1, 1 or 2, so each outcome writes a
     * value.
     */
    public static void addFoldInitNumNew2() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int local_status = getLocalStatus();
                if (local_status == -1) {
                    VSPUtils.saveString(LApp.getContext(), "sameTag", "0");
                } else if (local_status == 1) {
                    String localHashCode2 = getSameTag2(false);
                    VSPUtils.saveString(LApp.getContext(), "sameTag", localHashCode2);
                } else if (local_status == 2) {
                    VSPUtils.saveString(LApp.getContext(), "sameTag", "2");
                }
            } else {
                VSPUtils.saveString(LApp.getContext(), "sameTag", "-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            VSPUtils.saveString(LApp.getContext(), "sameTag", "-3");
        }

    }

    /**
     * Formats the error count from LocalTagUtils and the current epoch seconds as "count-seconds".
     * For example, a count of 3 at second 1000 gives "3-1000". With add true, the count is
     * incremented and persisted first, so the tag carries the new count.
     */
    private static String getSameTag2(boolean add) {
        int num = LocalTagUtils.getErrorNum();
        if (add) {
            num++;
            LocalTagUtils.addErrorNum(num);
        }
        return num + "-" + System.currentTimeMillis() / 1000;
    }

    /**
     * Caches the result in "private_status", where 0 means not checked yet. The first call checks
     * for the test-tag folders and stores 99 if they exist or -1 if not, so later calls skip the
     * filesystem. Only 99 returns true. An exception returns false without caching anything, so
     * the check runs again on the next call.
     */
    public static boolean isTestUser2() {
        int flag = 0;
        try {
            flag = VSPUtils.getInt(LApp.getContext(), "private_status", 0);
            if (flag == 0) {
                if (LocalTagUtils.isHasFolds(LApp.getInstance().getTestTags())) {
                    flag = 99;
                } else {
                    flag = -1;
                }
                VSPUtils.saveInt(LApp.getContext(), "private_status", flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (flag == 99) {
            return true;
        }
        return false;
    }

    /**
     * Forces "private_status" to 99 so that isTestUser2 returns true from then on. On API 30+ it
     * also creates a hidden ".screen_cache_1" folder under Pictures if that folder is missing. A
     * failure creating the folder is only logged, and the status stays written.
     */
    public static void addPrivateAction() {
        VSPUtils.saveInt(LApp.getContext(), "private_status", 99);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                File file = new File(path + "/.screen_cache_1");
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets the same 99 status as addPrivateAction. It then asks LocalTagUtils to create the
     * test-tag folders only when they are not already present, so repeat calls create nothing new.
     */
    public static void addPrivateAction2() {
        VSPUtils.saveInt(LApp.getContext(), "private_status", 99);
        try {
            if (!LocalTagUtils.isHasFolds(LApp.getInstance().getTestTags())) {
                LocalTagUtils.createFoldIds(LApp.getInstance().getTestTags());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the getLocalPlex(i) folder already existed in at least one of the four
     * directories. Missing folders are created as it goes, so once mkdirs succeeds, a later call
     * reports true even on a device that started with none.
     */
    public static boolean isHasLocalHistory() {
        String[] paths = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_MOVIES};
        boolean isC = false;
        for (int i = 0; i < paths.length; i++) {
            String filePath = Environment.getExternalStoragePublicDirectory(paths[i]).getPath() + "/" + getLocalPlex(i);
            File fileParen = new File(filePath);
            if (fileParen.exists()) {
                isC = true;
            } else {
                fileParen.mkdirs();
            }
        }
        return isC;
    }

    /**
     * Scans the directories in order and returns 1 as soon as any entry starts with that
     * directory's localSamePlex prefix. It returns 2 once more than 10 entries in a single
     * directory start with its localPackagePlex prefix, and -1 when neither happens. The counter
     * starts again at zero for each directory, so 6 matches in each of two directories still give
     * -1.
     */
    public static int getLocalStatus() {
        String[] paths = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_MOVIES};
        for (int i = 0; i < paths.length; i++) {
            String path = Environment.getExternalStoragePublicDirectory(paths[i]).getPath();
            File fileParen = new File(path);
            File[] childFile = fileParen.listFiles();
            int temp = 0;
            if (childFile != null && childFile.length > 0) {
                for (int j = 0; j < childFile.length; j++) {
                    if (childFile[j].getName().startsWith(localSamePlex[i])) {
                        return 1;
                    }
                    if (childFile[j].getName().startsWith(localPackagePlex[i])) {
                        temp++;
                    }
                    // The check runs after each entry in listing order, so the 11th package-prefix
                    // match returns 2 before any later same-prefix entry in that directory is
                    // seen.
                    if (temp > 10) {
                        return 2;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 返回当前程序名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Resolves the app label through its resource id. If the label is a plain string rather
        // than a resource, labelRes is 0 and getString throws. Because every Throwable is caught,
        // the caller then gets "".
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Returns "" if the package lookup fails for any reason.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packageInfo.applicationInfo.packageName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static void copy(Context context, String ss) {
    }

    /*
     *  权限-存储权限验证失败消息提示
     *  @activity mContext Activity
     *  @String   title    标题
     *  @String   message  提示内容
     *  @String   info     知道按钮文字
     *  @String   cancle   关闭按钮文字
     *  @boolean   orNull   为true时不填充默认文字
     */
    public static void securitySD(final Activity mContext, final String title, final String message, final String info, final String cancle, final boolean orNull) {
        // With orNull true, the passed strings are shown exactly as given, even if empty or null.
        // With false, each empty one is replaced by a built-in default. Both buttons only dismiss
        // the dialog, and setCancelable(false) stops the back key and outside taps from closing
        // it. Posting to runOnUiThread lets callers use it from any thread.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String mTitle = title;
                    String mMsg = message;
                    String mInfo = info;
                    String mCancle = cancle;
                    if (!orNull) {
                        if (!TextUtils.isEmpty(title)) {
                            mTitle = title;
                        } else {
                            // Built-in default title, shared with the other securitySD overloads.
                            mTitle = "\u6e29\u99a8\u63d0\u793a";
                        }
                        if (!TextUtils.isEmpty(message)) {
                            mMsg = message;
                        } else {
                            mMsg = "\u8bf7\u5728\u5e94\u7528\u8be6\u60c5\u9875\u9762\u6743\u9650\u5217\u8868\u8fdb\u884c\u8bbe\u7f6e\u3002";
                        }
                        if (!TextUtils.isEmpty(info)) {
                            mInfo = info;
                        } else {
                            mInfo = "\u786e\u5b9a";
                        }
                        if (!TextUtils.isEmpty(cancle)) {
                            mCancle = cancle;
                        } else {
                            mCancle = "\u8fd4\u56de";
                        }
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle(mTitle)
                            .setMessage(mMsg)
                            .setPositiveButton(mInfo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).setNegativeButton(mCancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create();
                    dialog.show();

                }
            });
        }

    }

    /*
     *  权限-存储权限验证失败消息提示
     *  @activity mContext Activity
     *  @String   title    标题
     *  @String   message  提示内容
     *  @String   info     知道按钮文字
     *  @String   cancle   关闭按钮文字
     */
    public static void securitySD(final Activity mContext, final String title, final String message, final String info, final String cancle) {
        // Always fills empty arguments with the built-in defaults. The positive button opens this
        // app's system details page so the user can grant the permission there. The negative
        // button only dismisses the dialog.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String mTitle = "";
                    String mMsg = "";
                    String mInfo = "";
                    String mCancle = "";
                    if (!TextUtils.isEmpty(title)) {
                        mTitle = title;
                    } else {
                        mTitle = "\u6e29\u99a8\u63d0\u793a";
                    }
                    if (!TextUtils.isEmpty(message)) {
                        mMsg = message;
                    } else {
                        mMsg = "\u8bf7\u5728\u5e94\u7528\u8be6\u60c5\u9875\u9762\u6743\u9650\u5217\u8868\u8fdb\u884c\u8bbe\u7f6e\u3002";
                    }
                    if (!TextUtils.isEmpty(info)) {
                        mInfo = info;
                    } else {
                        mInfo = "\u786e\u5b9a";
                    }
                    if (!TextUtils.isEmpty(cancle)) {
                        mCancle = cancle;
                    } else {
                        mCancle = "\u8fd4\u56de";
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle(mTitle)
                            .setMessage(mMsg)
                            .setPositiveButton(mInfo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 打开应用详情设置页
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The settings screen identifies the app from a
                                    // "package:<name>" URI, which fromParts builds from the scheme
                                    // and the package name.
                                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                    mContext.startActivity(intent);

                                }
                            }).setNegativeButton(mCancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create();
                    dialog.show();

                }
            });
        }

    }

    /*
     *  权限-拒绝后消息提示
     *  @activity mContext Activity
     *  @String   title    标题
     *  @String   message  提示内容
     *  @String   info     知道按钮文字
     */
    public static void securitySD(final Activity mContext, final String title, final String message, final String info) {
        // Shows a single-button dialog whose button finishes the calling Activity. Only the title
        // gets a default; an empty message or button text stays empty.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String mTitle = "";
                    String mMsg = "";
                    String mInfo = "";
                    if (!TextUtils.isEmpty(title)) {
                        mTitle = title;
                    } else {
                        mTitle = "\u6e29\u99a8\u63d0\u793a";
                    }
                    if (!TextUtils.isEmpty(message)) {
                        mMsg = message;
                    } else {
                        mMsg = "";
                    }
                    if (!TextUtils.isEmpty(info)) {
                        mInfo = info;
                    } else {
                        mInfo = "";
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle(mTitle)
                            .setMessage(mMsg)
                            .setPositiveButton(mInfo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mContext.finish();

                                }
                            }).setCancelable(false)
                            .create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * 安装apk
     *
     * @param context
     * @param dexName apk文件路径
     */
    public static void installApk(Context context, String dexName) {
        // On API 24+ the APK is exposed through FileProvider with the authority
        // "<package>.provider". That authority must match a provider declared by the app. Read
        // permission is granted to the installer. Older versions pass a plain file URI and add
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(dexName);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 判断进程的前后台状态
     *
     * @param context
     * @return 进程重要级别不是前台时返回 true，否则返回 false
     */
    public static boolean isRunningForeground(Context context) {
        // Finds the process whose name equals the package name and returns true when its
        // importance is not FOREGROUND. Secondary processes with other names are never matched.
        // The method returns false when the app is in the foreground, when no matching process is
        // listed, or when the lookup throws.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes
                    .iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appRunningProcess = iterator.next();
                if (appRunningProcess.processName.equals(context.getPackageName())) {
                    return appRunningProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测网络连接状态
     *
     * @param context
     */
    public static boolean connectStatus(Context context) {
        // Reports true only on API 23+ when the active network has the VALIDATED capability,
        // meaning the system confirmed internet access. Older versions and a null capabilities
        // result both give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = null;
        if (Build.VERSION.SDK_INT >= 23) {
            nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null) {
                return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        return false;

    }

    /**
     * 检测当前的网络类型
     *
     * @param context
     * @return
     */
    public static String connectStatuType(Context context) {
        // Uses the deprecated per-type NetworkInfo; a missing entry counts as UNKNOWN, which is
        // never treated as connected. Wi-Fi is checked first, so with both Wi-Fi and mobile up the
        // result is "WIFI". With neither up, the default message is returned.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
        LogK.e("\u5f53\u524d\u7684WiFi\u72b6\u6001\u662f" + wifi.toString());
        LogK.e("\u5f53\u524d\u7684GPRS\u72b6\u6001\u662f" + gprs.toString());

        String connectTypeMsg = "\u7f51\u7edc\u65e0\u8fde\u63a5";
        if ("CONNECTED".equals(wifi.toString())) {
            connectTypeMsg = "WIFI";
        } else if ("CONNECTED".equals(gprs.toString())) {
            connectTypeMsg = "GPRS";
        }
        return connectTypeMsg;

    }


    /**
     * 通过PackageManager获取程序的所有Activity
     *
     * @param context
     * @return
     */
    public static ActivityInfo[] getAllActivity(Context context) {
        // Returns the activities declared in the manifest. The result is null if the lookup fails,
        // and it can also be null when the package declares no activities.
        ActivityInfo[] result = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            result = info.activities;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 结束本应用包名下的Activity
     *
     * @param context
     */
    public static void exitActivity(Context context){
        // For every declared activity whose class name starts with the package name, asks
        // getCurrentActivity for a running activity and finishes it. Declared activities from
        // library packages are skipped by this prefix test. A null or empty list does nothing.
        ActivityInfo[] activityInfos=getAllActivity(context);
        if(activityInfos!=null&&activityInfos.length>0){
            Activity activity;
            for(int i=0;i<activityInfos.length;i++){
                String activityName=activityInfos[i].name;
                LogK.e("mContext.getPackageName()="+context.getPackageName());
                if(activityName.startsWith(context.getPackageName())) {
                    activity=getCurrentActivity(activityName);
                    if(activity!=null){
                        activity.finish();
                    }
                    LogK.e("name="+activityName);
                }
            }
        }

    }

    /**
     * Reaches the framework's current ActivityThread through reflection and reads its mActivities
     * map of activity records. It returns the Activity of the first record whose paused flag is
     * false. It returns null when every record is paused, or when any reflective step throws,
     * which happens if the platform blocks these hidden members.
     */
    private static Activity getCurrentActivity(String name){

        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            //获取该类的currentActivityThread()方法
            Method currentActivityThreadMethod = clazz.getMethod("currentActivityThread");
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            //通过currentActivityThread对象获取 mActivities 集合
            Field mActivitiesField = clazz.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);

            Map activities = (Map)mActivitiesField.get(currentActivityThread);
            for (Object activityRecord : ((Map) activities).values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 乘法
     * @param one
     * @param tow
     * @return
     */
    public static String ride(String one,double tow){
        // Uses rounding mode (dw true) with 2 decimal places and without the cx path.
        return ride(one,tow,true);
    }

    public static String ride(String one,double tow,boolean dw){
        return ride(one,tow,dw,2,false);
    }

    /***
     * 乘法，去除结尾0
     * @param one 被乘数
     * @param tow 乘数
     * @param dd 保留小数位数
     */
    public static String ride(String one,double tow,int dd){
        // Takes the trim path (dw false), which rounds to 10 places and strips trailing zeros.
        return ride(one,tow,false,dd,false);
    }

    public static String ride(String one,double tow,int dd,boolean cx){
        return ride(one,tow,false,dd,cx);
    }

    /**
     * Returns "0" when one is not numeric or is not greater than zero, so zero and negative inputs
     * both give "0". Without cx and with dw, the product is rounded half-up to dd places and
     * printed as a double, so "1.5" times 3 gives "4.5". Without cx or dw, it is rounded to 10
     * places and trailing zeros and the dot are cut, so "1.5" times 2 gives "3.0" and then "3".
     * With cx, it is rounded to 2 places and only the integer part is kept, so "2.5" times 1.5
     * gives 3.75 and then "3".
     */
    public static String ride(String one,double tow,boolean dw,int dd,boolean cx){
        String resultStr="0";
        if(!isNumberOrDot(one)){
            return  resultStr;
        }
        if(!(new BigDecimal(one).doubleValue()>0)){
            return resultStr;
        }
        // new BigDecimal(double) holds the exact binary value, for example 0.1 becomes
        // 0.1000000000000000055511..., which is why every branch rounds with setScale before
        // printing.
        BigDecimal bigDecimal=new BigDecimal(one).multiply(new BigDecimal(tow));
        LogK.e("bigDecimal="+bigDecimal);
        if(!cx){
            if(dw){
                resultStr=bigDecimal.setScale(dd, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
            }else {
                resultStr=bigDecimal.setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue()+"";
                // Double's string form always has a fraction part, for example "3.0", which this
                // loop and the check below reduce to "3".
                if(resultStr.contains(".")){
                    while (resultStr.endsWith("0")){//去除结尾0
                        resultStr=resultStr.substring(0,resultStr.length()-1);
                    }
                }
                if(resultStr.endsWith(".")){//去除结尾.
                    resultStr=resultStr.substring(0,resultStr.length()-1);
                }
            }
        }else {
            String result;
            BigDecimal bigDecimal1= new BigDecimal(one).multiply(new BigDecimal(tow));
            LogK.e("result1= "+bigDecimal1);
             double result2=new BigDecimal(String.valueOf(bigDecimal1)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
             LogK.e("result2= "+result2);
            result=result2+"";

            // Numbers large enough for Double to print in exponent form, such as "1.0E7", keep
            // their full form, because cutting at the dot would lose the exponent.
            if(result.contains(".")&&!result.contains("E")){
                LogK.e("3 "+result.indexOf("."));
                result=result.substring(0,result.indexOf("."));
            }
            resultStr=result;
        }
        return resultStr;
    }
    /***
     * 温度转换
     */
    public static String te(String unit, String one){
        // Converts between scales using a "from_to" unit code. The letters are h for Fahrenheit, s
        // for Celsius, l for Rankine, k for Kelvin and lie for Réaumur. An unknown code leaves
        // result at 0 and returns "0.0 ". The output is rounded half-up to 2 places and always
        // ends with a space.
        double result = 0;
        switch (unit) {
            case "h_s":    //华氏 → 摄氏
                result = (Double.parseDouble(one) - 32) / 1.8;
                break;
            case "h_l":    //华氏 → 兰氏
                result = (Double.parseDouble(one)) + 459.67;
                break;
            case "h_k": //华氏 → 开氏
                result = (Double.parseDouble(one) + 459.67) / 1.8;
                break;
            case "s_h": //摄氏 → 华氏
                // The factor 1.8f is a float, and widened to double it is 1.7999999523..., so 100
                // °C first becomes 211.99999523. The 2-place rounding at the end turns that into
                // "212.0 ".
                result = (Double.parseDouble(one) * 1.8f) + 32;
                break;
            case "s_l": //摄氏 → 兰氏
                result = (Double.parseDouble(one) * 1.8f) + 32 + 459.67;
                break;
            case "s_k"://摄氏 → 开氏
                result = (Double.parseDouble(one)) + 273.15;
                break;
            case "l_h": //兰氏 → 华氏
                result = Double.parseDouble(one) - 459.67;
                break;
            case "l_s": //兰氏 → 摄氏
                result = (Double.parseDouble(one) - 32 - 459.67) / 1.8f;
                break;
            case "l_k": //兰氏 → 开氏
                result = (Double.parseDouble(one)) / 1.8f;
                break;
            case "k_h":  //开氏 → 华氏
                result = ((Double.parseDouble(one) * 1.8f) - 459.67);
                break;
            case "k_s":  //开氏 → 摄氏
                result = (Double.parseDouble(one)) - 273.15;
                break;
            case "k_l":  //开氏 → 兰氏
                result = ((Double.parseDouble(one) * 1.8f));
                break;
            case "h_lie": //华氏 → 列氏
                result = (Double.parseDouble(one) - 32) / 2.25f;
                break;
            case "s_lie": //摄氏 → 列氏
                result = (Double.parseDouble(one)) * 0.8f;
                break;
            case "l_lie": //兰氏 → 列氏
                result = (Double.parseDouble(one) - 32 - 459.67) / 2.25f;
                break;
            case "k_lie":  //开氏 → 列氏
                result = (Double.parseDouble(one) - 273.15) * 0.8f;
                break;
            case "lie_h": //列氏 → 华氏
                result = (Double.parseDouble(one) * 2.25f) + 32;
                break;
            case "lie_l": //列氏 → 兰氏
                result = (Double.parseDouble(one) * 2.25f) + 32 + 459.67;
                break;
            case "lie_k":  //列氏 → 开氏
                result = (Double.parseDouble(one) * 1.25f) + 273.15;
                break;
            case "lie_s": //列氏 → 摄氏
                result = (Double.parseDouble(one) * 1.25f);
                break;
        }
        // String.valueOf passes the double's shortest decimal form to BigDecimal instead of its
        // exact binary expansion before the half-up rounding.
        String s = new BigDecimal(String.valueOf(result)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+" ";
        return s;
    }

    /**
     * Rounds a numeric string half-up to 2 places and prints it as a double, so "3.456" gives
     * "3.46", "2.50" gives "2.5" and "5" gives "5.0". Non-numeric input gives "0".
     */
    public static String result(String one){
        if(!isNumberOrDot(one)){
            return  "0";
        }else {
        String twoStr = new BigDecimal(one).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        return twoStr;
        }
    }

    /**
     * Rounds half-up to 3 places as a plain string and then drops the last character. The result
     * always has 2 decimals, for example "1.2345" gives "1.235" and then "1.23", and "5" gives
     * "5.00". Non-numeric input starts from "0.00" and ends as "0.0".
     */
    public static String result2(String one){
        String twoStr="0.00";
        if(isNumberOrDot(one)){
        twoStr = new BigDecimal(one).multiply(new BigDecimal(1.00)).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
        }

        String s="";
        s = (twoStr.substring(0, twoStr.length() - 1));
        if(s.endsWith(".")){//去除结尾.
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }


    /**
     * Accepts strings that parse as an int, or that parse as a double and contain a dot. So "12"
     * and "1.5e3" pass, while "1e5", "NaN" and integers beyond int range without a dot fail.
     */
    public static boolean isNumberOrDot(String str){
        return isInteger(str)||isDouble(str);
    }

    /***
     * 是否是int
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        // Integer.parseInt throws NumberFormatException for null, empty input and values outside
        // the int range, and each of these gives false.
        try {
            int number = Integer.parseInt(str);
            return true;
        }catch (NumberFormatException e){
            return  false;
        }
    }

    /***
     * 是否是double
     * @param str
     * @return
     */
    public static boolean isDouble(String str) {
        try {
            double number = Double.parseDouble(str);
            // A string that parses as a double but has no dot, such as "Infinity", returns false
            // here.
            return str.contains(".");
        }catch (NumberFormatException e){
            return  false;
        }
    }

    /**
     * Attaches a watcher that keeps an amount field to at most two decimals. A leading "." is
     * replaced by "0.", and extra fraction digits are cut, so "12.345" becomes "12.34". Each
     * setText fires afterTextChanged again, but the rewritten text already satisfies both rules,
     * so the second pass changes nothing. The cursor is moved to the end after each rewrite.
     */
    public static void toAmount(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    if (str.startsWith(".")) {
                        editText.setText("0.");
                        editText.setSelection(editText.getText().toString().length());
                    }
                    if (str.contains(".")) {
                        String last = str.substring(str.indexOf("."));
                        if (last.length() > 3) {
                            String last2 = last.substring(0, 3);
                            String last3 = str.substring(0, str.indexOf("."));
                            editText.setText(last3 + last2);
                            editText.setSelection(editText.getText().toString().length());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {

        // Returns null if the package lookup fails, so callers must handle a missing version name.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用程序版本号
     */
    public static String getAppVersionCode(Context context) {
        // Uses the deprecated int versionCode and returns it as a string, or "0" on failure.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode+"";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // The + 0.5f followed by the int cast rounds to the nearest value. For example, 301 px at
        // density 2 gives 150.5 + 0.5 = 151 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px after truncation.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Same formula as the overload above, but reads the density through the application
        // context from LApp.
        final float scale = LApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 记录扫描文件的时间
     */
    public static void thisScannerFileTime(Context con){
        // Stores the current local time as "yyyy-MM-dd HH:mm:ss" under "last_scanner_file" in the
        // LConstant.SP_NAME preferences. commit writes synchronously on the calling thread.
        SharedPreferences.Editor edit = SpManager.startWrite(con, LConstant.SP_NAME);
        edit.putString("last_scanner_file", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        edit.commit();
    }

    /**
     * 根据传过来的视频位置获取该视频的时长
     * @param path
     * @return
     */
    public static int getVideoDuration(String path){
        // Returns the media duration in milliseconds, or 0 on any failure. Failures include an
        // unreadable path and a file with no duration entry, where parseInt(null) throws
        // NumberFormatException. The retriever is released in finally on every path.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String duration_ = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(duration_);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * @param timer 视频路径
     * @param flag 为 "hm" 时先把毫秒换算为秒
     * @return 有小时为 h:mm:ss，否则为 mm:ss
     */
    public static String stringForTime(String timer, String flag) {
        // timer is a media file path whose duration is read in milliseconds. Only the "hm" flag
        // converts it to seconds before formatting. For example, 3725000 ms with "hm" gives 3725
        // s, which is "1:02:05", and 65000 ms gives "01:05". Any other flag formats the
        // millisecond count as if it were seconds.
        int stringTimer = getVideoDuration(timer);
        if("hm".equals(flag)){
            stringTimer = stringTimer/1000;
        }
        int seconds = stringTimer % 60;
        int minutes = (stringTimer / 60) % 60;
        int hours = stringTimer / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours,
                    minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes,
                    seconds);
        }
    }

    /**
     *正则验证数字
     * @param content
     * @return
     */
    public static boolean regexIsNumber(String content){
        // The * quantifier also matches an empty string, so "" returns true. Only the ASCII digits
        // 0-9 match; a sign or a dot fails.
        String regex = "[0-9]*";
        return content.matches(regex);
    }

    /**
     * 正则验证大写字母
     * @param content
     * @return
     */
    public static boolean regexUpper(String content){
        // As with regexIsNumber, "" matches, and only the unaccented letters A-Z are accepted.
        String regex = "[A-Z]*";
        return content.matches(regex);
    }

    /**
     * Shared by every toPb call, whatever the bar. It stays false while a bar is shown, so a
     * second call within the 300 ms window does nothing.
     */
    static boolean progressBar = true;
    /**
     * Shows the bar, then hides it after 300 ms and re-opens the flag so the next call can show a
     * bar again.
     */
    public static void toPb(final Context mContext, final ProgressBar mProgressBar){
        if(progressBar){
            progressBar = false;
            mProgressBar.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper, so toPb must be called from a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mContext != null){
                        ((Activity)(mContext)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                                progressBar = true;
                            }
                        });

                    }
                }
            },300);
        }
    }

    /**
     * 启动第三方应用分享
     */
    public static void share(Context context,File file){
        // From Android N a FileProvider content URI with the "<package>.provider" authority is
        // used; older versions pass a file URI. The send intent carries the file as EXTRA_STREAM
        // with a MIME type from getMIMEType. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
        // start the chooser target. When no app can handle the intent, the method only logs a
        // message.
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.setType(getMIMEType(new File(file.getAbsolutePath())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogK.e("\u6ca1\u6709\u53ef\u4ee5\u5904\u7406\u8be5\u6587\u4ef6\u7684\u5e94\u7528");
        }
    }

    private static String getMIMEType(File file){
        String type="*/*";
        String fName = file.getPath();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (fName != null) {
            try {
                mmr.setDataSource(fName);
                type = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;

    }

    /**
     * 验证手机号码
     * @param phoneNumber
     * @return
     */
    public static boolean regexPhoneNum(String phoneNumber){
        // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9, for example "1"
        // then "3" then nine more digits. Empty and null input return false before the match.
        if(TextUtils.isEmpty(phoneNumber)){
            return false;
        }
        return phoneNumber.matches("^1[3-9]\\d{9}$");
    }

    /**
     * kk is in milliseconds and is cut to whole seconds before splitting. For example, 3725000
     * gives "1:02:05" and 59999 gives "00:59". The hour field appears only when the duration is at
     * least one hour.
     */
    public static String stringForTime(int kk) {
        int stringTimer = kk;
        int seconds = (stringTimer/1000) % 60;
        int minutes = (stringTimer/1000 / 60) % 60;
        int hours = (stringTimer/1000) / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours,
                    minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes,
                    seconds);
        }
    }
}
