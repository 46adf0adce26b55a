/*
 * Maps a numeric function code to a screen, dialog or action. openDetails can put a rewarded-ad
 * gate in front. openDetailsNext then stores an entry timestamp and switches on the code. Most
 * feature codes sit in ranges by module: each first checks that its module key string is in
 * Constant.incloudModule, then starts an implicit intent whose action is the app's package name
 * plus a fixed suffix, so an activity with a matching intent filter inside the app handles it. The
 * ad gate and the entry recorder keep per-function epoch-second timestamps through SPUtils, keyed
 * by the function code, and compare them with the current time to enforce cooldowns.
 */
package com.yl.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.mclibrary.activity.WebActivity;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.function.ToastUtils;
import com.yl.frame.app.Constant;
import com.yl.frame.main.MovieListActivity;
import com.yl.frame.main.SearchActivity;
import com.yl.frame.main.SplashActivity;
import com.yl.frame.main.TemplateActivity;
import com.yl.frame.main.custom.AuthorizationDialog;
import com.yl.frame.main.setting.Activity_FeedType;
import com.yl.frame.main.setting.Activity_Report;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.frame.main.setting.Activity_WebView;
import com.yl.frame.main.setting.Activity_Authorization;
import com.yl.frame.main.setting.IconDisguiseInfoActivity;
import com.yl.frame.main.setting.SoftWareLockManagerActivity;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.LoopAd;
import com.yl.vlibrary.ad.RewardAdManager;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.app.IAssemblyCallBack;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.SpManager;

/**
 * Holds only static members. The private name fields below are module keys tested with
 * Constant.incloudModule.contains before a module screen opens; nothing in this class reassigns
 * them.
 */
public class OpenPageUtils {

    /**
     * Module key for codes 6001 to 6011; when it is absent those codes return without opening
     * anything or showing a message.
     */
    private static String book001 = "小说B001";//免费小说带阅读器
    /**
     * Module key for codes 16001 to 16006; the missing-module toast for that group quotes this
     * key.
     */
    private static String api = "openapi";//API
    /**
     * Module key for the single code 13001.
     */
    private static String wifi = "wifi";
    /**
     * Module key checked only by code 4001; every later cast code tests tp002 instead.
     */
    private static String tp001 = "投屏A001";//投屏
    /**
     * Module key for codes 4020 to 4027; a missing key produces a toast in each of them.
     */
    private static String tp002 = "投屏A002";//投屏
    /**
     * Module key for codes 12001 to 12003.
     */
    private static String painoA001 = "乐器A001";//乐器
    /**
     * Module key for codes 7001 to 7007 and 7010 to 7032; codes 7008 and 7009 have no case and
     * fall to default.
     */
    private static String calculator001 = "计算器A001";//计算器
    /**
     * Module key for codes 5001 to 5013, every one of which toasts when it is absent.
     */
    private static String remote001 = "遥控器A001";//遥控器
    /**
     * Module key for codes 8001 to 8007, which open nothing and say nothing when it is absent.
     */
    private static String calendar001 = "日历B001";//日历
    /**
     * Module key for codes 9001 to 9017 except 9014, which checks no key at all.
     */
    private static String scan001 = "扫描A001";//扫描
    /**
     * Module key for codes 10001 to 10007.
     */
    private static String voice001 = "变声器B001";//变声器
    /**
     * Module key for the video block in the 1000 range (1000 to 1012, 1017 to 1047 as listed);
     * codes 1013 to 1016 are instead gated by jja001. Missing key means silent no-op.
     */
    private static String spa001 = "视频A001";//视频A
    /**
     * Module key for codes 7, 9 to 19, 101 and 102, all of which use '.dg.' actions and are silent
     * when the key is absent.
     */
    private static String spb001 = "视频B001";//视频B
    /**
     * Module key for codes 3001 to 3008.
     */
    private static String xj001 = "相机A001";//相机
    /**
     * Module key for codes 17001 to 17003; the key has no suffix code, so Constant.incloudModule
     * must contain exactly this text.
     */
    private static String word = "提词器";//提词器
    /**
     * Module key for codes 18001 to 18005, matched exactly like the others.
     */
    private static String color = "取色器";//取色器
    /**
     * Module key for codes 11001 to 11008.
     */
    private static String fileManagerA001 = "文件管理A001";//文件管理
    /**
     * Module key for codes 19001 to 19008.
     */
    private static String clean = "清理B001";//清理
    /**
     * Module key for codes 2001 to 2018, 2031 to 2050 and the aliases 1013 to 1016; all of them
     * are silent when it is absent.
     */
    private static String jja001 = "剪辑A001";//剪辑
    /**
     * Module key for codes 20000 to 20013.
     */
    private static String tools = "工具";//工具
    /**
     * Module key for codes 21000 to 21005.
     */
    private static String shouzhang = "手账";//手账
    /**
     * Module key for codes 22000 to 22009.
     */
    private static String smallDecision = "小决定";//小决定
    /**
     * Module key for codes 23001 and 23002.
     */
    private static String musica = "音乐A";
    /**
     * Module key for codes 24001 to 24003, checked separately from musica.
     */
    private static String yousheng = "有声读物";
    /**
     * Module key for codes 14001 to 14010.
     */
    private static String puzzle = "益智B001";
    /**
     * Module key for codes 15001 to 15006, including the reflection-based 15005.
     */
    private static String click = "连点器B001";

    /**
     * Entry point for a configured function tap. When isLock is exactly "1" the real work is
     * handed to showRewardAd as a callback, which may run it at once (no reward ad configured,
     * ADUtils check fails, or still inside the 15-minute cooldown), only after a reward was earned
     * and the ad closed, or never if the user declines. Any other isLock value, including null or
     * empty, opens directly. All arguments are forwarded unchanged to openDetailsNext.
     */
    public static void openDetails(Context context, int type, String value, String title, String readModel, String remoteModel,
                                   String remoteMenu, String isLock, String lockMsg) {
        // Code 0 means no function: neither the ad gate nor recordFunctionEnter runs for it, and
        // nothing is shown.
        if (type == 0) return;

        // TextUtils.isEmpty guards null before equals, so a null isLock takes the direct path
        // instead of throwing.
        if (!TextUtils.isEmpty(isLock) && isLock.equals("1")) {
            // The function code also keys the reward cooldown, so each code has its own 15-minute
            // window; an empty lockMsg falls back to the built-in prompt.
            showRewardAd(context, type, TextUtils.isEmpty(lockMsg) ? "是否观看视频，解锁功能？" : lockMsg, new CallBack() {
                @Override
                public void next() {
                    // Runs later, from the reward ad's close callback, so the captured context and
                    // strings are used after openDetails has already returned.
                    openDetailsNext(context, type, value, title, readModel, remoteModel, remoteMenu, isLock, lockMsg);
                }
            });
        } else {
            // Unlocked path: no prompt, no ad, no reward timestamp is written.
            openDetailsNext(context, type, value, title, readModel, remoteModel, remoteMenu, isLock, lockMsg);
        }

    }

    /**
     * Performs the action for type with no ad gate; it is public, so calling it directly bypasses
     * the lock. The other parameters are generic slots whose meaning depends on the case: value is
     * a URL (1, 8), a list type (28, 30, 32, 38) or a page id (36); readModel is a mode string
     * parsed as an int by 34 and 14007 to 14010; remoteModel and remoteMenu go to the
     * remote-control screens, and remoteMenu is parsed by the puzzle codes. isLock and lockMsg are
     * not read here.
     */
    public static void openDetailsNext(Context context, int type, String value, String title, String readModel, String remoteModel,
                                       String remoteMenu, String isLock, String lockMsg) {

        // Runs before dispatch for every code, including codes that hit default, a missing module,
        // or a startActivity that throws, so the stored time reflects the attempt rather than a
        // successful open.
        recordFunctionEnter(context, type);
        // 跳转功能
        switch (type) {
            // Shows the Ad_Screen_Utils screen ad first and only launches from its success
            // callback, which opens value with whatever app handles ACTION_VIEW whatever isSuccess
            // it receives. A null value or no app able to view the URI throws inside the try and
            // ends in the '链接有误' toast instead of a crash.
            case 1: {//跳转web
                new Ad_Screen_Utils(context, true, new Ad_Screen_Utils.CQP() {
                    @Override
                    public void success(boolean isSuccess) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(value));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showShort(context, "链接有误");
                        }
                    }
                });

            }
            break;

            // The spb001 codes build actions under '.dg.' and, unlike most modules, neither open
            // anything nor show a message when the key is absent. This one sends no extras.
            case 7: {//视频B 直接跳转
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dg.waterfall");
                    context.startActivity(intent);
                }
            }
            break;
            // Codes 101 and 102 differ only in the action suffix and are gated on spb001 rather
            // than a key of their own.
            case 101: {//vr模块
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dg.vrvideo");
                    context.startActivity(intent);
                }
            }
            break;

            // Same gate and shape as 101, with a different '.dg.' action and no extras.
            case 102: {//vr模块
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dg.vrphoto");
                    context.startActivity(intent);
                }
            }
            break;

            // Explicit WebActivity: title is added only when non-empty, so an empty title is never
            // sent, while url is always put, even when value is null or empty.
            case 8: {//跳转web
                Intent intent = new Intent(context, WebActivity.class);
                if (!TextUtils.isEmpty(title))
                    intent.putExtra("title", title);
                intent.putExtra("url", value);
                context.startActivity(intent);
            }
            break;

            // Codes 18, 19, 10 and 9 share '.dg.filefold' and differ only in the int 'type' extra:
            // 0, 1, 2 and 3 respectively.
            case 9: //文档
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent9 = new Intent();
                    intent9.setAction(AppUtil.getPackageName(context) + ".dg.filefold");
                    intent9.putExtra("type", 3);
                    context.startActivity(intent9);
                }
                break;

            // Same action as code 9 with int type 2.
            case 10: //闪存
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent10 = new Intent();
                    intent10.setAction(AppUtil.getPackageName(context) + ".dg.filefold");
                    intent10.putExtra("type", 2);
                    context.startActivity(intent10);
                }
                break;

            // Codes 11, 12 and 13 start '.dg.mainhome' and differ only in the int 'index' extra:
            // 0, 1 and 2.
            case 11: //文档
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent11 = new Intent();
                    intent11.setAction(AppUtil.getPackageName(context) + ".dg.mainhome");
                    intent11.putExtra("index", 0);
                    context.startActivity(intent11);
                }
                break;

            // Same action as 11 with index 1; the local name intent11 is reused legally because
            // each one lives inside its own if block.
            case 12: //闪存
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent11 = new Intent();
                    intent11.setAction(AppUtil.getPackageName(context) + ".dg.mainhome");
                    intent11.putExtra("index", 1);
                    context.startActivity(intent11);
                }
                break;

            // Same action as 11 and 12 with index 2.
            case 13: //爱心收藏
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent11 = new Intent();
                    intent11.setAction(AppUtil.getPackageName(context) + ".dg.mainhome");
                    intent11.putExtra("index", 2);
                    context.startActivity(intent11);
                }
                break;

            // Sends 'type' as an int here, while several other modules send 'type' as a String, so
            // each receiver must read it with the matching getter or it gets its default value.
            case 14: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent3 = new Intent();
                    intent3.setAction(AppUtil.getPackageName(context) + ".dg.fileselect");
                    intent3.putExtra("type", 0);
                    context.startActivity(intent3);
                }
            }
            break;
            // Codes 15, 16 and 17 start '.dg.collection', '.dg.history' and '.dg.playdetails' with
            // no extras, all gated on spb001.
            case 15: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent4 = new Intent();
                    intent4.setAction(AppUtil.getPackageName(context) + ".dg.collection");
                    context.startActivity(intent4);
                }
            }
            break;

            // History action, same gate and no extras.
            case 16: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent5 = new Intent();
                    intent5.setAction(AppUtil.getPackageName(context) + ".dg.history");
                    context.startActivity(intent5);
                }
            }
            break;
            // Play-details action, started with no extras, so the receiving screen gets no item to
            // show from this call.
            case 17: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent7 = new Intent();
                    intent7.setAction(AppUtil.getPackageName(context) + ".dg.playdetails");
                    context.startActivity(intent7);
                }
            }
            break;
            // Same action as code 18 with int type 0.
            case 18: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent8 = new Intent();
                    intent8.setAction(AppUtil.getPackageName(context) + ".dg.filefold");
                    intent8.putExtra("type", 0);
                    context.startActivity(intent8);
                }
            }
            break;
            // Same action as code 18 with int type 1.
            case 19: {
                if (Constant.incloudModule.contains(spb001)) {
                    Intent intent8 = new Intent();
                    intent8.setAction(AppUtil.getPackageName(context) + ".dg.filefold");
                    intent8.putExtra("type", 1);
                    context.startActivity(intent8);
                }
            }
            break;
            // Codes 20 to 37 use explicit Activity classes or dialogs and check no module key, so
            // they run whatever Constant.incloudModule holds.
            case 20: {
                Intent intent = new Intent(context, Activity_FeedType.class);
                context.startActivity(intent);
            }
            break;
            // Shows the 'privacy' variant of AuthorizationDialog; only when its listener fires
            // does it open the system app-details settings for this package, built from a
            // 'package' URI of getPackageName().
            case 21: {
                new AuthorizationDialog(context, "privacy", new AuthorizationDialog.Listener() {
                    @Override
                    public void callBack() {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                }).show();
            }
            break;
            // Explicit screen with no extras and no module check.
            case 22: {
                Intent intent = new Intent(context, Activity_Teamwork.class);
                context.startActivity(intent);
            }
            break;
            // Activity_WebView with type 'assets' and a fixed title; unlike code 25 no 's_url'
            // extra is sent.
            case 23: {
                Intent intent = new Intent(context, Activity_WebView.class);
                intent.putExtra("type", "assets");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
            break;
            // Confirmation, then restart from the splash screen: the listener turns off
            // Constant.REQUEST_AD_SWITCH, writes open_no_first false with commit(), which writes
            // synchronously before SplashActivity starts, then finishes the current screen. If
            // context is not an Activity, the cast throws after SplashActivity was already started
            // and the try only prints the trace.
            case 24: {
                new AuthorizationDialog(context, "authorizatio", new AuthorizationDialog.Listener() {
                    @Override
                    public void callBack() {
                        try {
                            // Cleared before the restart so the static flag is already off when
                            // SplashActivity runs in this process.
                            Constant.REQUEST_AD_SWITCH = false;
                            SharedPreferences.Editor sp = SpManager.startWrite(context, Constant.SP_NAME);
                            sp.putBoolean("open_no_first", false);
                            sp.commit();
                            Intent intent = new Intent(context, SplashActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
            break;
            // Sends a type key, a title and an explicit asset URL in 's_url'; the HTML file must
            // exist under the app's assets for the page to load.
            case 25: {
                Intent intent = new Intent(context, Activity_WebView.class);
                intent.putExtra("type", "protocol_share");
                intent.putExtra("title", "第三方共享清单");
                intent.putExtra("s_url", "file:///android_asset/url_protocol_share.html");
                context.startActivity(intent);
            }
            break;
            // Explicit Activity_Authorization with no extras.
            case 26: {
                Intent intent = new Intent(context, Activity_Authorization.class);
                context.startActivity(intent);
            }
            break;
            // Shows the 'app_version' dialog only; its listener is empty, so confirming does
            // nothing further.
            case 27: {
                new AuthorizationDialog(context, "app_version", new AuthorizationDialog.Listener() {
                    @Override
                    public void callBack() {
                    }
                }).show();
            }
            break;

            // Codes 28, 30, 32 and 38 all start MovieListActivity with value as the String 'type',
            // title and readModel passed through; they differ only in the int 'mainType': 0, 1, 2
            // and 3.
            case 28: {
                Intent intent = new Intent(context, MovieListActivity.class);
                intent.putExtra("type", value);
                intent.putExtra("mainType", 0);
                intent.putExtra("title", title);
                intent.putExtra("readModel", readModel);
                context.startActivity(intent);
            }
            break;
            // Explicit Activity_Report with no extras.
            case 29: {
                Intent intent = new Intent(context, Activity_Report.class);
                context.startActivity(intent);
            }
            break;
            // mainType 1 variant of the list screen.
            case 30: {
                Intent intent = new Intent(context, MovieListActivity.class);
                intent.putExtra("type", value);
                intent.putExtra("title", title);
                intent.putExtra("mainType", 1);
                intent.putExtra("readModel", readModel);
                context.startActivity(intent);
            }
            break;
            // Opens a fixed address with ACTION_VIEW; the try turns a missing browser into the
            // same toast as code 1.
            case 31: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                    context.startActivity(intent);

                } catch (Exception e) {
                    ToastUtils.showShort(context, "链接有误");
                }
            }
            break;
            // mainType 2 variant of the list screen.
            case 32: {
                Intent intent = new Intent(context, MovieListActivity.class);
                intent.putExtra("type", value);
                intent.putExtra("title", title);
                intent.putExtra("mainType", 2);
                intent.putExtra("readModel", readModel);
                context.startActivity(intent);
            }
            break;
            // Explicit lock-manager screen, not gated by any module key.
            case 33: {//软件加锁
                Intent intent = new Intent(context, SoftWareLockManagerActivity.class);
                context.startActivity(intent);
            }
            break;
            // readModel must hold a decimal integer: Integer.parseInt throws NumberFormatException
            // for null, empty or non-numeric text, and nothing here catches it. Example: readModel
            // "2" starts SearchActivity with mainType 2.
            case 34: {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("mainType", Integer.parseInt(readModel));
                context.startActivity(intent);
            }
            break;
            // Explicit IconDisguiseInfoActivity with no extras.
            case 35: {
                Intent intent = new Intent(context, IconDisguiseInfoActivity.class);
                context.startActivity(intent);
            }
            break;
            // value is a page id: empty or "0" skips the launch silently; otherwise it must parse
            // as a long, so "12" sends pageId 12L while "x" throws NumberFormatException, uncaught
            // here.
            case 36: {
                if (!TextUtils.isEmpty(value) && !value.equals("0")) {
                    Intent intent = new Intent(context, TemplateActivity.class);
                    intent.putExtra("pageId", Long.parseLong(value));
                    context.startActivity(intent);
                }
            }
            break;
            // Closes the current screen rather than opening one; context must be an Activity or
            // the cast throws ClassCastException, which is not caught.
            case 37: {
                ((Activity) context).finish();
            }
            break;
            // mainType 3 variant of MovieListActivity, sent with the same type, title and
            // readModel extras.
            case 38: {//首页多跳转
                Intent intent = new Intent(context, MovieListActivity.class);
                intent.putExtra("type", value);
                intent.putExtra("title", title);
                intent.putExtra("mainType", 3);
                intent.putExtra("readModel", readModel);
                context.startActivity(intent);
            }
            break;


            // Camera codes 3001 to 3008 all require xj001 and otherwise toast that the camera
            // config is missing. Where a 'type' extra is sent it is a String, not the int used by
            // the '.dg.' codes.
            case 3001: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.opencamera");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // '.camera.imagescan' is shared by 3002, 3004, 3007 and 3008, told apart by the String
            // 'type': 'photo', 'photoRahmen', 'photo2' and 'photo3'.
            case 3002: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.imagescan");
                    intent.putExtra("type", "photo");

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Uses '.camera.photoscan', a different action from imagescan, with type
            // 'photo_puzzle'; code 9003 sends the same type string to the scan module's own
            // photoscan action.
            case 3003: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.photoscan");
                    intent.putExtra("type", "photo_puzzle");

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // imagescan again, with type 'photoRahmen'.
            case 3004: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.imagescan");
                    intent.putExtra("type", "photoRahmen");

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // The camera module's main action, sent with no extras.
            case 3005: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.main");

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // A second open-camera action with no extras, separate from code 3001.
            case 3006: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.opencamera2");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // imagescan with type 'photo2'.
            case 3007: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.imagescan");
                    intent.putExtra("type", "photo2");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // imagescan with type 'photo3'.
            case 3008: {//相机
                if (Constant.incloudModule.contains(xj001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".camera.imagescan");
                    intent.putExtra("type", "photo3");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少相机", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // The only code gated on tp001; every other cast code in this switch checks tp002.
            case 4001: {//投屏
                if (Constant.incloudModule.contains(tp001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cast.vcasting");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Codes 4020, 4022 and 4023 share '.dlna2.dlna2'; 4020 sends no 'index' extra at all,
            // while 4022 and 4023 send 2 and 3.
            case 4020: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna2");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Targets '.dlna2.dlna', a different action from its neighbours, with int index 1.
            case 4021: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Same action as 4020 with index 2.
            case 4022: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna2");
                    intent.putExtra("index", 2);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Same action as 4020 with index 3.
            case 4023: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna2");
                    intent.putExtra("index", 3);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Codes 4024 and 4025 use separate image and audio actions; both send a String type
            // naming what to choose and 'target' 'quick'.
            case 4024: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna_Image");
                    intent.putExtra("type", "dlna_choose_image");
                    intent.putExtra("target", "quick");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Audio counterpart of 4024, with type 'dlna_choose_audio'.
            case 4025: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.dlna_Audio");
                    intent.putExtra("type", "dlna_choose_audio");
                    intent.putExtra("target", "quick");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // A single instruction action with no extras.
            case 4026: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.intruction");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // A single link action with no extras.
            case 4027: {//投屏2
                if (Constant.incloudModule.contains(tp002)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".dlna2.link");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少投屏2", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Codes 5001 to 5010 all reuse '.remote_device_add' and choose the device kind with
            // the String 'devicetype': 5001 '1', 5002 '2', 5005 '3', 5007 '4', 5003 '5', 5008 '6',
            // 5006 '8', 5010 '9', 5004 '11', 5009 '13'. remoteModel and remoteMenu are always
            // forwarded; readModel only by 5001, 5002 and 5004.
            case 5001: {//红外
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "1");
                    intent.putExtra("readModel", readModel);
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '2' and, like 5001, forwards readModel.
            case 5002: {//wifi
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "2");
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("readModel", readModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '5'; readModel is not sent here.
            case 5003: {//蓝牙
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "5");
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '11', again with readModel.
            case 5004: {//红外数据加wifi
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "11");
                    intent.putExtra("readModel", readModel);
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '3', without readModel.
            case 5005: {//IR
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "3");
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '8', without readModel.
            case 5006: {//store
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "8");
                    intent.putExtra("remoteModel", remoteModel);
                    intent.putExtra("remoteMenu", remoteMenu);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '4'; the extras are put in a different order from 5001, which has no
            // effect on the Intent.
            case 5007: {//自定义
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "4");
                    intent.putExtra("remoteMenu", remoteMenu);
                    intent.putExtra("remoteModel", remoteModel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '6', without readModel.
            case 5008: {//键盘鼠标
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "6");
                    intent.putExtra("remoteMenu", remoteMenu);
                    intent.putExtra("remoteModel", remoteModel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // devicetype '13', without readModel.
            case 5009: {
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "13");
                    intent.putExtra("remoteMenu", remoteMenu);
                    intent.putExtra("remoteModel", remoteModel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // devicetype '9', without readModel.
            case 5010: {//IR
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_device_add");
                    intent.putExtra("devicetype", "9");
                    intent.putExtra("remoteMenu", remoteMenu);
                    intent.putExtra("remoteModel", remoteModel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // A separate action from device-add, started with no extras.
            case 5011: {//我的设备
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote_my_device");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Codes 5012 and 5013 open '.remote.main' at int index 0 and 1.
            case 5012: {//遥控器首页
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Same action as 5012 with index 1.
            case 5013: {//规格书
                if (Constant.incloudModule.contains(remote001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".remote.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少遥控器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Book codes 6001 to 6011 need book001 and are silent when it is missing. 6001 and
            // 6003 both open '.txt.home' with index 0 and 1; only 6001 forwards readModel.
            case 6001: {//本地
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.home");
                    intent.putExtra("index", 0);
                    intent.putExtra("readModel", readModel);
                    context.startActivity(intent);
                }
            }
            break;
            // Codes 6002/6004, 6005/6006 and 6007/6008 are pairs on '.txt.fileselect',
            // '.txt.fileselect2' and '.txt.fileselect3', each sending int type 0 and then 1.
            case 6002: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect");
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }

            }
            break;
            // Same action as 6001 with index 1 but no readModel extra.
            case 6003: {//本地
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.home");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            }
            break;
            // fileselect with int type 1.
            case 6004: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect");
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
            break;
            // fileselect2 with int type 0.
            case 6005: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect2");
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            }
            break;
            // fileselect2 with int type 1.
            case 6006: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect2");
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
            break;
            // fileselect3 with int type 0.
            case 6007: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect3");
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            }
            break;
            // fileselect3 with int type 1.
            case 6008: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.fileselect3");
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
            break;
            // Codes 6009 to 6011 start three separate format actions with no extras.
            case 6009: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.format");
                    context.startActivity(intent);
                }
            }
            break;
            case 6010: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.format_history");
                    context.startActivity(intent);
                }
            }
            break;
            case 6011: {
                if (Constant.incloudModule.contains(book001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".txt.format_file");
                    context.startActivity(intent);
                }
            }
            break;

            // Calculator codes fall into two families: 7001 to 7007 and 7022 to 7024 open
            // '.calculator.main' with an int 'index' (7001 gives 0 up to 7007 giving 6, then 7022
            // gives 10, 7023 gives 11, 7024 gives 12), while 7010 to 7021 and 7025 to 7032 each
            // have their own '.cal.' action and no extras. A missing calculator001 always shows
            // the toast.
            case 7001: {//计算器
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Index is the code minus 7001 for this family: 7002 gives 1.
            case 7002: {//计算器 利率计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // 7003 gives index 2.
            case 7003: {//计算器 利率计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 2);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // 7004 gives index 3.
            case 7004: {//计算器 利率计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 3);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // 7005 gives index 4.
            case 7005: {//计算器 利率计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 4);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // 7006 gives index 5.
            case 7006: {//计算器 花式计算器
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 5);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // 7007 gives index 6, the last of the contiguous range.
            case 7007: {//计算器 计算器组合
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 6);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // First of the standalone '.cal.' actions; no index is sent, so the main screen is not
            // involved.
            case 7010: {//计算器 换汇
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.rate");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7011: {//计算器 长度单位换算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.length");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action, no extras.
            case 7012: {//计算器 面积单位换算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.area");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action, no extras.
            case 7013: {//计算器 时间单位换算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.time");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action, no extras.
            case 7014: {//计算器 BMI
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.bmi");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action with the short suffix 'te'; the intent filter must declare exactly
            // this text.
            case 7015: {//计算器 工程计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.te");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7016: {//计算器 生活
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.life");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7017: {//计算器 日期计算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.datecalcu");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7018: {//计算器 关系运算
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.relative");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7019: {//计算器 状态计数
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.count");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action, no extras.
            case 7020: {//计算器 称轻重
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.weight");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action, no extras; the last before the index family resumes.
            case 7021: {//计算器 刻度尺
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.scale");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Back on '.calculator.main': indexes jump from 6 to 10 here, so positions 7 to 9 are
            // not reached from this switch.
            case 7022: {//计算器组合 数字测试
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 10);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Main screen at index 11.
            case 7023: {//计算器组合 色觉异常
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 11);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Main screen at index 12.
            case 7024: {//计算器组合 震动检测
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calculator.main");
                    intent.putExtra("index", 12);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action again, like 7010 to 7021.
            case 7025: {//计算器独立 噪音检测
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.testnoise");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Standalone action with no extras.
            case 7026: {//计算器组合 随机数
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.random_number");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action with no extras.
            case 7027: {//计算器组合 网络检测
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.testnetwork");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action with no extras.
            case 7028: {//计算器组合 路由信息
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.routerinfo");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action with no extras.
            case 7029: {//计算器组合 端口检测
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.port");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action with no extras.
            case 7030: {//计算器组合 IP查询
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.ip");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Standalone action with no extras.
            case 7031: {//计算器组合 wifi信息
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.wifi");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Last calculator code; standalone action with no extras.
            case 7032: {//计算器组合 安全检测
                if (Constant.incloudModule.contains(calculator001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".cal.safe");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少计算器", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Calendar codes 8001 to 8007 are silent when calendar001 is absent. 8001, 8002 and
            // 8006 share '.calendar.home' with index 0, 1 and 2, so the index order does not
            // follow the code order.
            case 8001: {//日历
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.home");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                }
            }
            break;
            // Same home action with index 1.
            case 8002: {//日历 课表
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.home");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            }
            break;
            // These cases have no braces, so the switch body is one scope; each 'intent' local
            // compiles only because it is declared inside its own if block.
            case 8003://  日历 间隔
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.interval");
                    context.startActivity(intent);
                }
                break;

            // Separate action with no extras.
            case 8004://  日历 五行
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.wuxing");
                    context.startActivity(intent);
                }
                break;

            // Separate action with no extras.
            case 8005://  日历 倒计时
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.countdown");
                    context.startActivity(intent);
                }
                break;

            // Home action again, with index 2.
            case 8006: //  日历 备忘录
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.home");
                    intent.putExtra("index", 2);
                    context.startActivity(intent);
                }
                break;

            // Separate action with no extras.
            case 8007: // 日历 提醒
                if (Constant.incloudModule.contains(calendar001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".calendar.remind");
                    context.startActivity(intent);
                }
                break;


            // Codes on '.scan.peractivity' (9001, 9002, 9005, 9007, 9008, 9010) send their own
            // code as the int 'type', so the receiver switches on the same numbers; photoscan,
            // scanner_id and scanner_pdf take a String type instead. Every scan code except 9014
            // needs scan001 and toasts if it is missing.
            case 9001://二维码扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9001);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same per-activity action with int type 9002.
            case 9002://条形码扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9002);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 9003 and 9004 share '.scan.photoscan' with 'photo_puzzle' and 'photo_joint';
            // 9009 uses it with 'PHOTO2PDF'.
            case 9003://拼图扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.photoscan");
                    intent.putExtra("type", "photo_puzzle");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9004://拼图扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.photoscan");
                    intent.putExtra("type", "photo_joint");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Per-activity action with int type 9005.
            case 9005://商品扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9005);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Its own scanner_id action with String type 'id_and_card'.
            case 9006://证件扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.scanner_id");
                    intent.putExtra("type", "id_and_card");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Per-activity action with int type 9007.
            case 9007://翻译扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9007);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Per-activity action with int type 9008.
            case 9008://识花扫描
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9008);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9009://图片转文档
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.photoscan");
                    intent.putExtra("type", "PHOTO2PDF");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Per-activity action with int type 9010.
            case 9010:
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.peractivity");
                    intent.putExtra("type", 9010);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 9011 to 9013 share '.scan.scanner_pdf' and choose the conversion with
            // 'PDF2PHOTO', 'PDF2TEXT' and 'PDF2WORD'.
            case 9011://文档转图片
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.scanner_pdf");
                    intent.putExtra("type", "PDF2PHOTO");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9012://文档转文本
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.scanner_pdf");
                    intent.putExtra("type", "PDF2TEXT");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9013://文档转文字
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.scanner_pdf");
                    intent.putExtra("type", "PDF2WORD");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Opens nothing and checks no module key; it only shows a short toast.
            case 9014:
                Toast.makeText(context, "正在开发中，请稍后", Toast.LENGTH_SHORT).show();
                break;

            // Codes 9015 to 9017 open '.scan.main' at index 1, 0 and 2, so the code order does not
            // match the index order.
            case 9015://首页
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Scan main screen at index 0.
            case 9016://首页
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;

            // Scan main screen at index 2.
            case 9017://首页
                if (Constant.incloudModule.contains(scan001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".scan.main");
                    intent.putExtra("index", 2);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少扫描", Toast.LENGTH_SHORT).show();
                }
                break;


            // Codes 10001 and 10006 both open '.voice.main', at int index 0 and 1; the other voice
            // codes each have their own action with no extras. All toast when voice001 is missing.
            case 10001://变声首页
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 10002://录音机
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.audiocreate");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 10003://文字转语音
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.text");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 10004://我的收藏
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.collection");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 10005://下载页
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.download");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same main action as 10001 with index 1.
            case 10006://变声首页
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate screen action with no extras.
            case 10007:
                if (Constant.incloudModule.contains(voice001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".voice.screen");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少变声器", Toast.LENGTH_SHORT).show();
                }
                break;


            // Codes 11001 and 11002 send their own code as 'index', so the receiving screen
            // compares against 11001 or 11002, not 0 or 1.
            case 11001:// 文件管理 文件管理首页 手机文件夹
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.main");
                    intent.putExtra("index", 11001); //11001代表是手机文件夹首页
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same main action with index 11002.
            case 11002:// 文件管理 文件管理首页  下载文件夹
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.main");
                    intent.putExtra("index", 11002); //11002代表是下载文件夹首页
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Codes 11003 to 11008 share '.filemanager.filetype' and choose the category by the
            // Chinese 'name' String, which the receiver must match exactly.
            case 11003:// 文件管理 文件管理首页  文档
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "文档");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // filetype with the video category name.
            case 11004:// 文件管理 文件管理首页  视频
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "视频");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // filetype with the audio category name.
            case 11005:// 文件管理 文件管理首页  音频
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "音频");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // filetype with the image category name.
            case 11006:// 文件管理 文件管理首页  图片
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "图片");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // filetype with the install-package category name.
            case 11007:// 文件管理 文件管理首页  安装包
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "安装包");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // filetype with the archive category name.
            case 11008:// 文件管理 文件管理首页  压缩包
                if (Constant.incloudModule.contains(fileManagerA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".filemanager.filetype");
                    intent.putExtra("name", "压缩包");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少文件管理", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 12001 to 12003 each open one '.paino.' action with no extras and toast when
            // painoA001 is absent.
            case 12001:// 乐器钢琴
                if (Constant.incloudModule.contains(painoA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".paino.paino88");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少乐器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate instrument action with no extras.
            case 12002:// 乐器吉他
                if (Constant.incloudModule.contains(painoA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".paino.guitar");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少乐器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 12003:// 乐器  我的作品
                if (Constant.incloudModule.contains(painoA001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".paino.myproduction");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少乐器", Toast.LENGTH_SHORT).show();
                }
                break;

            // The only wifi code; gated on the plain key 'wifi'.
            case 13001:// wifi分享码
                if (Constant.incloudModule.contains(wifi)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wifi.share");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少wifi", Toast.LENGTH_SHORT).show();
                }
                break;

            // Puzzle home action with no extras; all puzzle codes toast naming the key when it is
            // missing.
            case 14001:// 益智 首页
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.home");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 14002 to 14006 reuse '.puzzle.question' with int type 1 to 5, i.e. the code
            // minus 14001.
            case 14002:// 益智 蒙面英雄
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.question");
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // question action with type 2.
            case 14003:// 益智 颜色大挑战
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.question");
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // question action with type 3.
            case 14004:// 益智 数字大挑战
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.question");
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // question action with type 4.
            case 14005:// 益智 记忆大挑战
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.question");
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // question action with type 5.
            case 14006:// 益智 逻辑大挑战
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.question");
                    intent.putExtra("type", 5);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;
            // Codes 14007 and 14009 choose '.puzzle.caiju2' when readModel is exactly "2" and
            // '.puzzle.caiju' otherwise, and differ only in mainType 0 versus 1. A null readModel
            // throws NullPointerException at equals, and both readModel and remoteMenu must parse
            // as ints. Example: readModel "2", remoteMenu "3" starts caiju2 with type 3, mode 2,
            // mainType 0.
            case 14007:// 益智 文字猜的
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    if (readModel.equals("2")) {
                        intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caiju2");
                    } else {
                        intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caiju");
                    }
                    intent.putExtra("type", Integer.parseInt(remoteMenu));
                    intent.putExtra("mode", Integer.parseInt(readModel));
                    intent.putExtra("mainType", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 14008 and 14010 always use '.puzzle.caitu', with the same int parsing of
            // remoteMenu and readModel; only mainType 0 or 1 differs.
            case 14008:// 益智 图片猜的
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caitu");
                    intent.putExtra("type", Integer.parseInt(remoteMenu));
                    intent.putExtra("mode", Integer.parseInt(readModel));
                    intent.putExtra("mainType", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same action choice and parsing as 14007, but sends mainType 1.
            case 14009:// 益智 文字猜的  模式2
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    if (readModel.equals("2")) {
                        intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caiju2");
                    } else {
                        intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caiju");
                    }
                    intent.putExtra("type", Integer.parseInt(remoteMenu));
                    intent.putExtra("mode", Integer.parseInt(readModel));
                    intent.putExtra("mainType", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same as 14008, but sends mainType 1.
            case 14010:// 益智 图片猜的  模式2
                if (Constant.incloudModule.contains(puzzle)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".puzzle.caitu");
                    intent.putExtra("type", Integer.parseInt(remoteMenu));
                    intent.putExtra("mode", Integer.parseInt(readModel));
                    intent.putExtra("mainType", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少益智B001", Toast.LENGTH_SHORT).show();
                }
                break;

            // Clicker codes 15001 to 15006 except 15005 each open one '.click.' action with no
            // extras.
            case 15001:// 连点器 帮助
                if (Constant.incloudModule.contains(click)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".click.help");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate permission action with no extras.
            case 15002:// 连点器-辅助授权页面
                if (Constant.incloudModule.contains(click)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".click.permission");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate offset action with no extras.
            case 15003:// 连点器  连点偏移量调节
                if (Constant.incloudModule.contains(click)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".click.offset");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate single-click action with no extras.
            case 15004:// 连点器  单点模式
                if (Constant.incloudModule.contains(click)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".click.singleclick");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts no activity: it loads the named callback class by reflection, so this file
            // compiles without that class on the classpath, and calls startClickRun with context.
            // If the class cannot be loaded or created, getCustomAssemblyView returns null and
            // nothing happens beyond a printed stack trace.
            case 15005:// 连点器   特殊入口 用于直接开始点击
                if (Constant.incloudModule.contains(click)) {
                    IAssemblyCallBack iAssemblyCallBack =
                            getCustomAssemblyView("com.dordadex.click.callback.ClickAssembleCallBack");
                    if (iAssemblyCallBack != null) {
                        iAssemblyCallBack.startClickRun(context);
                    }

                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Clicker main action with no extras.
            case 15006:// 连点器  首页
                if (Constant.incloudModule.contains(click)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".click.main");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少连点器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 16001 to 16006 each map to one '.api.' action with no extras, toasting the key
            // when it is missing.
            case 16001:// API 台词
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.taici");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 16002:// API 对联
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.duilian");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action; the suffix is spelled 'persion' and must match the intent filter
            // exactly.
            case 16003:// API 人物查询
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.persion");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 16004:// API 文字识别
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.txttopic");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 16005:// API 恋爱
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.lianai");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate guide action with no extras.
            case 16006:// API 说明
                if (Constant.incloudModule.contains(api)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".api.guide");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少openapi", Toast.LENGTH_SHORT).show();
                }
                break;


            // Codes 17001 to 17003 each start one '.word.' action with no extras.
            case 17001:// word 创建
                if (Constant.incloudModule.contains(word)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".word.create");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少提词器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate list action with no extras.
            case 17002:// word 列表
                if (Constant.incloudModule.contains(word)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".word.list");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少提词器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 17003:// word 弹幕
                if (Constant.incloudModule.contains(word)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".word.danmu");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少提词器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Codes 18001 to 18005 each start one '.color.' action with no extras.
            case 18001:// color 色卡表
                if (Constant.incloudModule.contains(color)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".color.seka");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少取色器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate album action with no extras.
            case 18002:// color 取色
                if (Constant.incloudModule.contains(color)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".color.album");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少取色器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate match action with no extras.
            case 18003:// color 色彩匹配
                if (Constant.incloudModule.contains(color)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".color.match");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少取色器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate camera action with no extras.
            case 18004:// color 相机取色
                if (Constant.incloudModule.contains(color)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".color.camera");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少取色器", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate name action with no extras.
            case 18005:// color 中文取色
                if (Constant.incloudModule.contains(color)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".color.name");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少取色器", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 19001 to 19006 each have their own '.clean.' action; 19007 and 19008 share
            // '.clean.main' with index 0 and 1.
            case 19001:// clean  清理加速
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.speedup");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate member action with no extras.
            case 19002:// clean  会员专享
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.member");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 19003:// clean  微信专清
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.wechat");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 19004:// clean  文件清理
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.fileclean");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 19005:// clean  电池优化
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.battery");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 19006:// clean APP管理
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.application");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;
            case 19007:// clean 首页 垃圾扫描
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same main action as 19007 with index 1.
            case 19008:// clean 首页 隐私扫描
                if (Constant.incloudModule.contains(clean)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".clean.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少清理", Toast.LENGTH_SHORT).show();
                }
                break;

            // Codes 20000 to 20013 each have their own '.tools.' action with no extras and toast
            // when tools is missing.
            case 20000:// tools   首页
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.main");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20001:// tools   手电筒
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.flashlight");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20002:// tools   屏幕补光
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.screenlight");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20003:// tools   照片放大镜
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.photomagnifier");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20004:// tools   相机放大镜
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.cameramagnifier");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20005:// tools   字体放大镜
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.fontmagnifier");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Single-recording action; 20007 uses the plural suffix 'audiorecords', a distinct
            // action.
            case 20006:// tools   语音备忘
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.audiorecord");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Plural suffix, distinct from 20006.
            case 20007:// tools   语音备忘首页
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.audiorecords");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Single-recording action; 20009 uses the plural 'videorecords'.
            case 20008:// tools   视频录制
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.videorecord");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Plural suffix, distinct from 20008.
            case 20009:// tools   视频录制首页
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.videorecords");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 20010:// 自定义表单
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.customform");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 20011:// 表单历史
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.formhistory");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20012:// 记事本
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.note");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 20013://tools 记事本历史
                if (Constant.incloudModule.contains(tools)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".tools.notehistory");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;


            // Codes 21000 to 21005 are gated on shouzhang and toast when it is absent.
            case 21000:// 手账 首页
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.main");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;
            // Codes 21001 and 21002 open the same '.shouzhang.record' action with int default_type
            // 0 or 1 and boolean dialog_mode true.
            case 21001:// 手账 记一笔 支出
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.record");
                    intent.putExtra("default_type", 0);
                    intent.putExtra("dialog_mode", true);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same record action with default_type 1.
            case 21002:// 手账 记一笔 收入
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.record");
                    intent.putExtra("default_type", 1);
                    intent.putExtra("dialog_mode", true);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 21003:// 手账 统计
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.statis");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;
            // Separate action with no extras.
            case 21004:// 手账 预算
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.budget");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;

            // Separate action with no extras.
            case 21005:// 手账 日历
                if (Constant.incloudModule.contains(shouzhang)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".shouzhang.calendar");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少工具", Toast.LENGTH_SHORT).show();
                }
                break;


/*******************小决定模块********************/
            case 22000:// 小决定 首页
                // Codes 22000 to 22009 each open one '.small.' action and toast when smallDecision
                // is absent.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.main");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22001:// 小决定 摇一摇

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.yaoyiyao");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22002:// 小决定 盲盒

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.manghe");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;

            case 22003:// 小决定 魔镜

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.mojing");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;

            case 22004:// 小决定 踩雷

                // Fixed game settings: a 5 by 5 grid with 5 bombs and 1 dud, and the preset
                // penalty mode; the two custom fields are sent as empty strings rather than left
                // out.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.duobi");
                    intent.putExtra("grid_size", 5); // grid_size 数字代表了 行列 数
                    intent.putExtra("bomb_count", 5); // 雷的数量

                    intent.putExtra("dud_count", 1);// 盲雷的数量
                    intent.putExtra("penalty_type", "预设惩罚方式"); // 表示采用预设的惩罚方式
                    intent.putExtra("custom_reward", "");// 传入自定义奖励方式
                    intent.putExtra("custom_penalty", ""); // 传入自定义惩罚方式

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;


            case 22005://  小决定 拼图
                // Sends rows and cols as ints, giving a fixed 3 by 3 layout.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.tupianpingtu");
                    intent.putExtra("rows", 3); //拼图 3 行 3 列
                    intent.putExtra("cols", 3);

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22006:// 小决定 数字

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.shuzi");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22007:// 小决定 经典
                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.jingdian");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22008:// 小决定 随机数

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.suijishu");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;
            case 22009:// 小决定 抠玩

                // Separate action with no extras.
                if (Constant.incloudModule.contains(smallDecision)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".small.kouwan");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少小决定", Toast.LENGTH_SHORT).show();
                }
                break;

/******************音乐A模块******************************     */
            case 23001:// 音乐  创作工场
                // Codes 23001 and 23002 each open one '.musica.' action with no extras.
                if (Constant.incloudModule.contains(musica)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".musica.create");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少音乐A", Toast.LENGTH_SHORT).show();
                }
                break;
            case 23002:// 音乐  音乐平台
                // Separate action with no extras.
                if (Constant.incloudModule.contains(musica)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".musica.music");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少音乐A", Toast.LENGTH_SHORT).show();
                }
                break;

            case 24001:// 有声读物 歌词编辑
                // Codes 24001 to 24003 are gated on yousheng, a key separate from musica, and each
                // open one '.yousheng.' action.
                if (Constant.incloudModule.contains(yousheng)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".yousheng.kge");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少音乐A", Toast.LENGTH_SHORT).show();
                }
                break;

            case 24002:// 有声读物 歌曲录制
                // Separate action with no extras.
                if (Constant.incloudModule.contains(yousheng)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".yousheng.kgerecord");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少音乐A", Toast.LENGTH_SHORT).show();
                }
                break;

            case 24003:// 有声读物 书籍录制
                // Separate action with no extras.
                if (Constant.incloudModule.contains(yousheng)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".yousheng.bookrecord");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "config文件配置缺少音乐A", Toast.LENGTH_SHORT).show();
                }
                break;


            /*****************************视频a模块 */

            case 1000://直接跳转 视频A
                // Video codes are silent when spa001 is missing. Several actions carry dotted
                // numeric suffixes ('.wy.videoscan.2' to '.wy.videoscan.5', '.wy.videohistory.1')
                // that must match the intent filters exactly, and they are distinct from
                // '.wy.videoscan2' and '.wy.videoscan3'.
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan");
                    context.startActivity(intent);
                }
                break;

            // Separate scan action with no extras.
            case 1001:// 视频A 音频格式转换
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.musicscan");
                    context.startActivity(intent);
                }
                break;

            // Codes 1002, 1042 and 1046 each send the String type 'photo' to three different
            // imagescan actions.
            case 1002:// 视频A 图片格式转换
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.imagescan");
                    intent.putExtra("type", "photo");
                    context.startActivity(intent);
                }
                break;

            // Codes 1018 and 1019 open '.wy.main' at int index 0 and 1.
            case 1018:// 视频A 主页
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.main");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                }
                break;
            // Same main action with index 1.
            case 1019://视频A 发现页
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.main");
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
                break;
            // Undotted suffix 'videoscan2', distinct from 'videoscan.2'.
            case 1022://视频A 分享页
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan2");
                    context.startActivity(intent);
                }
                break;
            // Undotted suffix 'videoscan3', distinct from 'videoscan.3'.
            case 1023://视频A 帮助页
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan3");
                    context.startActivity(intent);
                }
                break;
            // Action with the dotted suffix '.1'.
            case 1024://视频A 观看历史
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videohistory.1");
                    context.startActivity(intent);
                }
                break;

            // Separate scan action with no extras.
            case 1031://视频A 音频扫描2
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.musicscan2");
                    context.startActivity(intent);
                }
                break;
            // Separate scan action with no extras.
            case 1032://视频A 音频扫描3
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.musicscan3");
                    context.startActivity(intent);
                }
                break;

            // imagescan2 with String type 'photo'.
            case 1042://视频A 添加配乐
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.imagescan2");
                    intent.putExtra("type", "photo");
                    context.startActivity(intent);
                }
                break;
            // Dotted suffix '.2'.
            case 1043://视频A 视频分享
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan.2");
                    context.startActivity(intent);
                }
                break;

            // Dotted suffix '.3'.
            case 1044:
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan.3");
                    context.startActivity(intent);
                }
                break;
            // Dotted suffix '.4'.
            case 1045://视频A 收藏页
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan.4");
                    context.startActivity(intent);
                }
                break;
            // imagescan3 with String type 'photo'.
            case 1046://视频A 添加配乐帮助
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.imagescan3");
                    intent.putExtra("type", "photo");
                    context.startActivity(intent);
                }
                break;
            // Dotted suffix '.5'.
            case 1047://视频A 上传
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.videoscan.5");
                    context.startActivity(intent);
                }
                break;

            // Codes 1005, 1006, 1007 and 1012 share '.wy.encrypt'; 1005 to 1007 send type 'home'
            // with no tag, 'video' or 'pic', while 1012 sends type 'setting_upPwd' and no tag.
            case 1005://加密模块
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.encrypt");
                    intent.putExtra("type", "home");
                    context.startActivity(intent);
                }
                break;
            // encrypt home with tag 'video'.
            case 1006:// 加密视频
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.encrypt");
                    intent.putExtra("type", "home");
                    intent.putExtra("tag", "video");
                    context.startActivity(intent);
                }
                break;
            // encrypt home with tag 'pic'.
            case 1007:// 加密图片
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.encrypt");
                    intent.putExtra("type", "home");
                    intent.putExtra("tag", "pic");
                    context.startActivity(intent);
                }
                break;

            // Separate favorite action with no extras.
            case 1008:// 收藏夹
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.favorite");
                    context.startActivity(intent);
                }
                break;


            // encrypt action with the password-setting type.
            case 1012:// 设置  修改密码
                if (Constant.incloudModule.contains(spa001)) {
                    Intent intent = new Intent();
                    intent.setAction(AppUtil.getPackageName(context) + ".wy.encrypt");
                    intent.putExtra("type", "setting_upPwd");
                    context.startActivity(intent);
                }
                break;

            // Codes 1004 and 1017 fall through to one body that always sends index 1017. The early
            // return when spa001 is missing has the same effect as break, since nothing follows
            // the switch.
            case 1004:
            case 1017://转链分享
                if (!Constant.incloudModule.contains(spa001)) {
                    return;
                }
                // Declared at switch-body scope, not inside a block, so no other case in this
                // switch may declare a local named intent1.
                Intent intent1 = new Intent();
                intent1.setAction(AppUtil.getPackageName(context) + ".wy.urlto");
                intent1.putExtra("index", 1017);
                context.startActivity(intent1);
                break;

            /*************剪辑模块************************/
            case 2001://剪辑B
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "addvideo");
                    context.startActivity(intent2);
                }
                break;
            // 1013 shares this body and so opens sizing.
            case 1013:
            case 2002://剪辑B 视频尺寸
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "sizing");
                    context.startActivity(intent2);
                }
                break;

            // 1014 shares this body and so opens cut_time.
            case 1014:
            case 2003://剪辑B 视频剪辑
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "cut_time");
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type 'gain_audio'.
            case 2004://剪辑B  提取音频
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "gain_audio");
                    context.startActivity(intent2);
                }
                break;
            // 1016 shares this body and so opens video_pts.
            case 1016:
            case 2005://剪辑B  视频加速减速
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "video_pts");
                    context.startActivity(intent2);
                }
                break;

            // 1015 shares this body and so opens cut_zip.
            case 1015:
            case 2006://剪辑B  视频压缩
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "cut_zip");
                    context.startActivity(intent2);
                }
                break;

            // photoscan with type 'photo2video'; its twin 2037 uses a dedicated action instead.
            case 2007://剪辑B  图片转视频
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "photo2video");
                    context.startActivity(intent2);
                }
                break;

            // Add-music uses '.cut.audioscan' with type 'add_audio' and int num 9; code 2047 uses
            // the same action with type 'cut_audio' and num 1.
            case 2008://剪辑B  添加音乐配乐
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.audioscan");
                    intent2.putExtra("type", "add_audio");
                    intent2.putExtra("num", 9);
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type 'video_rotation'.
            case 2009://剪辑B  视频旋转
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "video_rotation");
                    context.startActivity(intent2);
                }
                break;

            // photoscan with type 'bg_audio'.
            case 2010://剪辑B    视频加背景图
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "bg_audio");
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type 'upend_audio'.
            case 2011://剪辑B   视频颠倒
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "upend_audio");
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type 'video_mirror'.
            case 2012://剪辑B   视频镜像
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "video_mirror");
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type 'addWatermark'.
            case 2013://剪辑B    添加文字水印
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "addWatermark");
                    context.startActivity(intent2);
                }
                break;

            // photoscan with type 'gain_video'.
            case 2014://剪辑B   视频裁剪
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "gain_video");
                    context.startActivity(intent2);
                }
                break;
            // photoscan with type '2GIF'; code 2050 sends 'cut_gif' to the same action.
            case 2015://剪辑B   视频转GIF
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "2GIF");
                    context.startActivity(intent2);
                }
                break;

            // Codes 2016 to 2018 and 2046 open '.cut.video', '.cut.audio', '.cut.photo' and
            // '.cut.video2' with no extras.
            case 2016://剪辑B    首页
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.video");
                    context.startActivity(intent2);
                }
                break;
            // Separate audio home action with no extras.
            case 2017://剪辑B 音频剪辑首页
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.audio");
                    context.startActivity(intent2);
                }
                break;
            // Separate photo home action with no extras.
            case 2018://剪辑B 图片剪辑首页
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photo");
                    context.startActivity(intent2);
                }
                break;
            // '.cut.video2', a distinct action from 2016's '.cut.video'.
            case 2046:// 视频剪辑新首页
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.video2");
                    context.startActivity(intent2);
                }
                break;

            // Same audioscan action as 2008, with type 'cut_audio' and num 1.
            case 2047:// 音频剪辑
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.audioscan");
                    intent2.putExtra("type", "cut_audio");
                    intent2.putExtra("num", 1);//1 音频剪
                    context.startActivity(intent2);
                }
                break;
            // Separate download action with no extras.
            case 2048://跳转 m3u8下载
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.m3u8get");
                    context.startActivity(intent2);
                }
                break;

            // photoscan with type 'cut_change'.
            case 2049:// 修改音频属性
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "cut_change");
                    context.startActivity(intent2);
                }
                break;

            // Sends 'cut_gif' to photoscan, a different type string from the '2GIF' used by 2015
            // and 2045.
            case 2050:// 视频转GIF 新入口
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan");
                    intent2.putExtra("type", "cut_gif");
                    context.startActivity(intent2);
                }
                break;

/****************************剪辑模块2******************************************************/
            case 2031://剪辑B
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "addvideo");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2002 on photoscan2.
            case 2032://剪辑B 视频尺寸
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "sizing");
                    context.startActivity(intent2);
                }
                break;

            // Mirrors 2003 on photoscan2.
            case 2033://剪辑B 视频剪辑
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "cut_time");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2004 on photoscan2.
            case 2034://剪辑B  提取音频
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "gain_audio");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2005 on photoscan2.
            case 2035://剪辑B  视频加速减速
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "video_pts");
                    context.startActivity(intent2);
                }
                break;

            // Mirrors 2006 on photoscan2.
            case 2036://剪辑B  视频压缩
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "cut_zip");
                    context.startActivity(intent2);
                }
                break;

            // Unlike 2007, uses a dedicated action and sends no type.
            case 2037://剪辑B  图片转视频
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.phototovideo");
                    context.startActivity(intent2);
                }
                break;

            // Mirrors 2008 on audioscan2, same type and num 9.
            case 2038://剪辑B  添加音乐配乐
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.audioscan2");
                    intent2.putExtra("type", "add_audio");
                    intent2.putExtra("num", 9);
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2009 on photoscan2.
            case 2039://剪辑B  视频旋转
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "video_rotation");
                    context.startActivity(intent2);
                }
                break;

            // Mirrors 2010 on photoscan2.
            case 2040://剪辑B    视频加背景图
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "bg_audio");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2011 on photoscan2.
            case 2041://剪辑B   视频颠倒
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "upend_audio");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2012 on photoscan2.
            case 2042://剪辑B   视频镜像
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "video_mirror");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2013 on photoscan2.
            case 2043://剪辑B    添加文字水印
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "addWatermark");
                    context.startActivity(intent2);
                }
                break;

            // Mirrors 2014 on photoscan2.
            case 2044://剪辑B   视频裁剪
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "gain_video");
                    context.startActivity(intent2);
                }
                break;
            // Mirrors 2015 on photoscan2.
            case 2045://剪辑B   视频转GIF
                if (Constant.incloudModule.contains(jja001)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context) + ".cut.photoscan2");
                    intent2.putExtra("type", "2GIF");
                    context.startActivity(intent2);
                }
                break;

            // Codes without a case return with no feedback; recordFunctionEnter has already run
            // for them.
            default:
                return;

        }

    }

    /**
     * 动态申请权限
     */
    private static void runPermission(String permission, String msg, final CallBack nextRun) {

        // Delegates to PermissionManager with the given message; nextRun runs only from onGranted,
        // so a denial ends the flow with no callback at all.
        PermissionManager.requestPermission(permission, msg, new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                nextRun.next();
            }

            // Nothing is reported on denial, so callers cannot tell a denied request from one
            // still pending.
            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 获取自定义的  AssemblyView
     */
    private static IAssemblyCallBack getCustomAssemblyView(String classFullPath) {
        // Resolves the class by fully qualified name and creates it through its accessible
        // no-argument constructor. Any failure (class absent, no such constructor, constructor
        // throws, access denied) is caught and printed, and the method returns null. A class that
        // loads but does not implement IAssemblyCallBack also yields null. Each call builds a new
        // instance.
        try {
            Class<?> aClass = Class.forName(classFullPath);
            if (aClass != null) {
                Object o = aClass.newInstance();
                // The instanceof test keeps a wrong class from causing a ClassCastException in the
                // caller.
                if (o instanceof IAssemblyCallBack) {
                    return ((IAssemblyCallBack) o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stores the current epoch second under 'function_' plus the code only when more than 1800
     * seconds have passed since the stored value and LConstant.showPermissionEnterDialog is on;
     * both branches clear LConstant.isFirstEnter. Example: stored 1000, now 2900 gives 1900 >
     * 1800, so 2900 is saved if the flag is set; now 2700 gives 1700, nothing saved. The default 0
     * makes the first call pass the time test.
     */
    private static void recordFunctionEnter(Context context, int function) {
        // Seconds rather than milliseconds, narrowed to int with intValue so the value fits
        // SPUtils.getInt and saveInt.
        Long now_time = System.currentTimeMillis() / 1000;
        int now = now_time.intValue();
        int functionTime = SPUtils.getInt(context, "function_" + function, 0);
        // 30 * 60 is the 1800-second window; the flag check comes second, so a disabled flag never
        // updates the timestamp.
        if ((now - functionTime) > 30 * 60 && LConstant.showPermissionEnterDialog) {
            SPUtils.saveInt(context, "function_" + function, now);
            LConstant.isFirstEnter = false;
        } else {
            LConstant.isFirstEnter = false;
        }
    }

    /**
     * Continuation passed to the ad and permission gates; next() is their only signal, so a
     * declined or dismissed gate simply never calls it.
     */
    public interface CallBack {
        void next();
    }

    /**
     * True when more than 900 seconds have passed since setRewordShow last stored a time for this
     * function, or when none was stored (default 0). Example: stored 5000, now 5800 gives 800, so
     * false; now 5901 gives 901, so true. The key is 'function_reword_time' followed directly by
     * the code, e.g. 'function_reword_time24001'.
     */
    public static boolean canShowReword(Context mContext, int function) {
        Long now_time = System.currentTimeMillis() / 1000;
        int now = now_time.intValue();
        // A different key prefix from recordFunctionEnter, so the entry timestamp and the reward
        // timestamp never overwrite each other.
        int functionTime = SPUtils.getInt(mContext, "function_reword_time" + function, 0);
        if ((now - functionTime) > 15 * 60) return true;
        return false;
    }

    public static void showRewardAd(Context mContext, int function, String tips, CallBack callBack) {
        // A one-element array so the anonymous listeners can set the flag, since a captured local
        // must be effectively final. It is created per call, so a reward from an earlier request
        // cannot count for this one.
        boolean[] isSuccess = new boolean[]{false};
        // The ad is skipped and the function opens at once when LoopAd.rewardAd is empty or starts
        // with "0", the 'GMRewardAd' check in ADUtils fails, or canShowReword reports the function
        // is still inside its 900-second window. The checks short-circuit in that order, so get(0)
        // is reached only on a non-empty list.
        if (com.base.mclibrary.utils.currency.Utils.isEmptyList(LoopAd.rewardAd)
                || LoopAd.rewardAd.get(0).equals("0")
                || !new ADUtils("GMRewardAd", mContext).regex() || !canShowReword(mContext, function)) {
            // next() runs synchronously here, before showRewardAd returns, and no cooldown is
            // written.
            callBack.next();
            return;
        }

        // Otherwise the user is asked with tips; only onSure loads the ad, and onClose leaves the
        // function unopened with no callback.
        new PromptThemeDialog(mContext, tips,
                new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        // mContext must be an Activity for this cast. next() runs only in close()
                        // and only if onRewardArrived fired first; closing the ad early leaves the
                        // flag false, so the function stays locked and no cooldown is stored.
                        RewardAdManager.loadAd((Activity) mContext, new RewardAdManager.CallBack() {
                            @Override
                            public void close() {
                                if (isSuccess[0]) {
                                    // The cooldown is stored before next(), so another tap on the
                                    // same function within 900 seconds skips the ad and opens
                                    // directly.
                                    setRewordShow(mContext, function);
                                    callBack.next();
                                }
                            }

                            @Override
                            public void onRewardArrived() {
                                // Only marks the reward; opening waits for close() so the ad is
                                // dismissed before the next screen starts.
                                isSuccess[0] = true;
                            }
                        });
                    }

                    @Override
                    public void onClose() {
                    }
                }).show();

    }

    /**
     * Writes the current epoch second as the start of this function's 900-second no-ad window,
     * read by canShowReword under the same key.
     */
    public static void setRewordShow(Context mContext, int function) {
        Long now_time = System.currentTimeMillis() / 1000;
        int now = now_time.intValue();
        SPUtils.saveInt(mContext, "function_reword_time" + function, now);
    }
}
