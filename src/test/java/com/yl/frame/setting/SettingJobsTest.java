/*
 * Runs the settings screens on Robolectric: tests drive screens by tapping texts or view ids and
 * typing into EditTexts, then check toasts, the intents a screen starts, shared preferences and
 * the rows FeedbackServer received. setUp gives each test a new AppHarness and empties
 * FeedbackServer, so lastFeedback sees only the current test's posts. Several tests set
 * app.current back to an earlier screen before tapping, because follow moves the harness onto the
 * newly started screen. Preference values written in one step, such as lock_password or
 * launcherModel, decide what later steps of the same test see.
 */
package com.yl.frame.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.AppHarness;
import com.yl.frame.app.Constant;
import com.yl.frame.app.MyUncaughtExceptionHandler;
import com.yl.frame.main.Activity_Main;
import com.yl.frame.main.SplashActivity;
import com.yl.frame.main.UncaughtExceptionActivity;
import com.yl.frame.main.demo.TargetActivity;
import com.yl.frame.main.launcher.CalculatorLauncherActivity;
import com.yl.frame.main.setting.Activity_Authorization;
import com.yl.frame.main.setting.Activity_FeedType;
import com.yl.frame.main.setting.Activity_ProblemFeedback;
import com.yl.frame.main.setting.Activity_Report;
import com.yl.frame.main.setting.Activity_SearchOrder;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.frame.main.setting.Activity_WebView;
import com.yl.frame.main.setting.IconDisguiseInfoActivity;
import com.yl.frame.main.setting.SoftWareLockActivity;
import com.yl.frame.main.setting.SoftWareLockManagerActivity;
import com.yl.frame.main.setting.UserInfoCollectionActivity;
import com.yl.frame.utils.OpenPageUtils;
import com.yl.stubserver.FeedbackServer;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.SpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The settings tab and the screens it and its routes open, each run from Activity_Main. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Replaced in setUp before each test, so no screen state passes between tests through it.
     */
    private AppHarness app;

    @Before
    public void setUp() {
        app = new AppHarness();
        FeedbackServer.clear();
    }

    /** Activity_Main with its settings tab (the type-999 tab) shown. */
    private void openSettings() {
        app.start("com.yl.frame.main.Activity_Main");
        // Activity_Main ignores tab taps for LConstant.jump_to ms after it shows a tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LConstant.jump_to + 100));
        // "recy_tab:1" picks the row at index 1 of recy_tab, the second tab; the assert message
        // lists the on-screen texts when "意见反馈" is missing.
        app.tap("recy_tab:1");
        assertTrue(app.texts().toString(), app.texts().contains("意见反馈"));
    }

    /**
     * Sets the text of the EditText with the given id in the top window; an id with no view makes
     * find return null and the call then throws.
     */
    private void type(String id, String text) {
        ((EditText) app.find(app.top(), id)).setText(text);
    }

    /**
     * Returns the newest row FeedbackServer holds, or null when nothing has arrived, which lets a
     * test assert that a rejected form posted nothing.
     */
    private Map<String, String> lastFeedback() {
        List<Map<String, String>> rows = FeedbackServer.received();
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /**
     * Walks the form's checks in order: empty content and then a short phone number each give a
     * toast and post nothing; a valid number posts content and phone, shows the success toast and
     * finishes the form.
     */
    @Test
    public void feedbackFormChecksItsInputAndPostsToTheServer() {
        openSettings();
        app.tap("意见反馈");
        app.follow();
        assertTrue(app.current instanceof Activity_ProblemFeedback);
        app.tap("提交");
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
        type("et_problem", "书架页面打开很慢");
        type("et_tel", "12345");
        app.tap("提交");
        assertEquals("联系的手机号码不正确", ShadowToast.getTextOfLatestToast());
        // Checked before the valid submit, so neither rejected submit may have reached the server.
        assertNull(lastFeedback());
        type("et_tel", "13812345678");
        app.tap("提交");
        // The posted row and the success toast are checked only after settle, which gives the post
        // time to complete.
        app.settle(1500);
        Map<String, String> row = lastFeedback();
        assertNotNull(row);
        assertEquals("书架页面打开很慢", row.get("content"));
        assertEquals("13812345678", row.get("phone"));
        assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
    }

    /**
     * Cancelling the dialog starts nothing; confirming with "去设置" starts the system app-details
     * screen for the package com.yl.frame.
     */
    @Test
    public void privacyPermissionsOpenTheAppsSystemSettingsAfterTheDialog() {
        openSettings();
        Activity main = app.current;
        app.tap("隐私权限设置");
        app.tap("取消");
        // Intents are read from main's shadow, so main is kept before the dialog taps; the null
        // shows "取消" started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        app.tap("隐私权限设置");
        assertTrue(app.texts().contains("去设置"));
        app.tap("去设置");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.yl.frame", next.getData().toString());
    }

    /**
     * Each row's title opens the listed activity, whose web_view must have loaded the listed asset
     * URL and whose screen shows the title text.
     */
    @Test
    public void authorizationScreenOpensItsDocuments() {
        openSettings();
        app.tap("授权管理");
        app.follow();
        assertTrue(app.current instanceof Activity_Authorization);
        Activity auth = app.current;
        String[][] rows = {{"用户协议", Activity_Teamwork.class.getName(), "file:///android_asset/url_user_agreement.html"},
                {"隐私政策", Activity_WebView.class.getName(), "file:///android_asset/url_privacy.html"},
                {"第三方共享清单", Activity_WebView.class.getName(), "file:///android_asset/url_protocol_share.html"},
                {"个人信息收集清单", UserInfoCollectionActivity.class.getName(), "file:///android_asset/url_user_info.html"}};
        for (String[] row : rows) {
            // Resets current to the authorization screen before each row, since follow left it on
            // the previous document.
            app.current = auth;
            app.tap(row[0]);
            app.follow();
            assertEquals(row[1], app.current.getClass().getName());
            WebView web = (WebView) app.find(app.top(), "web_view");
            assertEquals(row[2], shadowOf(web).getLastLoadedUrl());
            assertTrue(app.texts().contains(row[0]));
        }
        // route 26 reaches the same screen
        OpenPageUtils.openDetails(auth, 26, "", "", "", "", "", "", "");
        assertEquals(Activity_Authorization.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Seeds open_no_first as true so withdrawing has something to clear. After "暂不撤回" the flag
     * still reads true; after "确认撤回" it reads false even with a default of true, which shows false
     * was written rather than the key removed, and main starts SplashActivity and finishes.
     */
    @Test
    public void withdrawingConsentClearsItAndRestartsAtTheSplash() {
        Context ctx = RuntimeEnvironment.getApplication();
        SpManager.startWrite(ctx, Constant.SP_NAME).putBoolean("open_no_first", true).commit();
        openSettings();
        Activity main = app.current;
        app.tap("撤回同意");
        app.tap("暂不撤回");
        assertTrue(SpManager.startRead(ctx, Constant.SP_NAME).getBoolean("open_no_first", false));
        app.tap("撤回同意");
        app.tap("确认撤回");
        assertFalse(SpManager.startRead(ctx, Constant.SP_NAME).getBoolean("open_no_first", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionFilingAndEncryptionRows() {
        openSettings();
        Activity main = app.current;
        assertTrue(app.texts().contains("v1.0.0"));
        // the filing number is a placeholder here, so its row stays hidden; route 31 opens the register
        assertNull(app.find(app.top(), "tv_filing"));
        // Route 31 starts an intent whose data is the register's address.
        OpenPageUtils.openDetails(main, 31, "", "", "", "", "", "", "");
        assertEquals("https://beian.miit.gov.cn/", shadowOf(main).getNextStartedActivity().getData().toString());
        // route 1005 belongs to the 视频A001 module, which this app does not hold: nothing opens
        app.tap("加密");
        assertNull(shadowOf(main).getNextStartedActivity());
        // route 27: version dialog
        OpenPageUtils.openDetails(main, 27, "", "", "", "", "", "", "");
        assertTrue(app.texts().contains("当前版本：v1.0.0"));
        // Closes the version dialog; nothing is checked after it.
        app.tap("确定");
    }

    /**
     * Reaches the feedback menu through route 20 instead of the settings tab, then tries three
     * branches from that same menu screen.
     */
    @Test
    public void feedbackMenuLeadsToAdFeedbackReportAndOfflineContact() {
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 20, "", "", "", "", "", "", "");
        app.follow();
        assertTrue(app.current instanceof Activity_FeedType);
        Activity menu = app.current;

        app.tap("广告反馈");
        app.tap("去反馈");
        app.follow();
        assertTrue(app.current instanceof Activity_SearchOrder);
        app.tap("提交");
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        // Only containment is checked below, because the posted content holds the order number
        // inside longer text.
        type("et_order", "AD20240501001");
        type("et_phone", "13912345678");
        app.tap("提交");
        app.settle(1500);
        assertTrue(lastFeedback().get("content").contains("AD20240501001"));
        assertTrue(app.current.isFinishing());

        app.current = menu;
        app.tap("投诉举报");
        app.follow();
        assertTrue(app.current instanceof Activity_Report);
        type("et_content", "某条内容涉嫌侵权");
        type("et_phone", "13912345678");
        app.tap("提交");
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) app.find(app.top(), "侵犯权益")).setChecked(true);
        app.tap("提交");
        app.settle(1500);
        // The posted content puts the chosen type in the "【举报:...】" prefix before the typed text.
        assertEquals("【举报:侵犯权益】某条内容涉嫌侵权", lastFeedback().get("content"));
        assertEquals("举报提交成功", ShadowToast.getTextOfLatestToast());

        // offline: the contact dialog instead of the form (its phone comes from the encrypted list)
        app.current = menu;
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device counts as offline, so "意见反馈" shows the contact
        // dialog and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("意见反馈");
        assertTrue(app.texts().contains("请通过下述联系方式联系我们"));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Setting a lock needs two equal entries; a match stores the password under lock_password. The
     * lock screen stays open on a wrong code and on the right one starts Activity_Main and
     * finishes. The manager clears the password to an empty string only for the right code and
     * stays open.
     */
    @Test
    public void softwareLockIsSetAskedForAndCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 33, "", "", "", "", "", "", "");
        app.follow();
        assertTrue(app.current instanceof SoftWareLockManagerActivity);
        type("et_password", "1234");
        type("et_password_again", "4321");
        app.tap("设置密码");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("et_password", "1234");
        type("et_password_again", "1234");
        app.tap("设置密码");
        assertEquals("1234", SPUtils.getString(ctx, "lock_password", ""));

        // what SplashActivity.enterHome opens when a password is set
        Activity lock = app.launch(new Intent(ctx, SoftWareLockActivity.class).putExtra("mode", false));
        type("et_password", "0000");
        app.tap("解锁");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the lock screen open, so the user can try again.
        assertFalse(lock.isFinishing());
        type("et_password", "1234");
        app.tap("解锁");
        assertEquals(Activity_Main.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        Activity manager = app.launch(new Intent(ctx, SoftWareLockManagerActivity.class));
        type("et_password", "9999");
        app.tap("关闭加锁");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type("et_password", "1234");
        app.tap("关闭加锁");
        assertEquals("", SPUtils.getString(ctx, "lock_password", ""));
        assertFalse(manager.isFinishing());
    }

    /**
     * With lock_password set and launcherModel 1, bringing a screen back from the background
     * starts CalculatorLauncherActivity with backMain true. The calculator works out expressions
     * and only the stored code followed by "=" closes it. Route 35's switch refuses without a
     * password, sending the user to the lock manager, and otherwise stores launcherModel 1 or 0.
     */
    @Test
    public void iconDisguiseShowsTheCalculatorWhichLetsTheRightCodeBackIn() {
        Application ctx = RuntimeEnvironment.getApplication();
        // disguise on: coming back from the background, MyApplication's lifecycle callback opens the calculator
        SPUtils.saveString(ctx, "lock_password", "2580");
        SPUtils.saveInt(ctx, "launcherModel", 1);
        // setup runs the screen up to resumed; pause and stop send it to the background and start
        // brings it back, the moment the callback reacts to. The started-intent queue is cleared
        // in between so the next intent is the one the return started.
        ActivityController<Activity_Authorization> screen = Robolectric.buildActivity(Activity_Authorization.class).setup();
        screen.pause().stop();
        shadowOf(ctx).clearNextStartedActivities();
        screen.start();
        Intent calc = shadowOf(ctx).getNextStartedActivity();
        assertNotNull(calc);
        assertEquals(CalculatorLauncherActivity.class.getName(), calc.getComponent().getClassName());
        assertTrue(calc.getBooleanExtra("backMain", false));

        Activity calculator = app.launch(calc);
        // 1 2 + 3 × 4 = must give 24, so × binds before +: 12 + 3 × 4 = 24, while working left to
        // right would give (12 + 3) × 4 = 60.
        for (String key : new String[]{"1", "2", "+", "3", "×", "4", "="}) app.tap(key);
        assertEquals("24", ((android.widget.TextView) app.find(app.top(), "tv_result")).getText().toString());
        // Dividing 8 by 0 shows "错误" and must not close the calculator.
        for (String key : new String[]{"C", "8", "÷", "0", "="}) app.tap(key);
        assertEquals("错误", ((android.widget.TextView) app.find(app.top(), "tv_result")).getText().toString());
        assertFalse(calculator.isFinishing());
        // C clears the display; typing the stored code 2580 and "=" closes the calculator.
        for (String key : new String[]{"C", "2", "5", "8", "0", "="}) app.tap(key);
        assertTrue(calculator.isFinishing());

        // the switch (route 35) needs a lock password first
        SPUtils.saveString(ctx, "lock_password", "");
        SPUtils.saveInt(ctx, "launcherModel", 0);
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 35, "", "", "", "", "", "", "");
        app.follow();
        assertTrue(app.current instanceof IconDisguiseInfoActivity);
        Activity info = app.current;
        // Without a password the switch toasts, starts SoftWareLockManagerActivity and leaves
        // launcherModel at 0.
        app.tap("开启伪装");
        assertEquals("请先设置软件加锁密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SoftWareLockManagerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SPUtils.getInt(ctx, "launcherModel", 0));
        SPUtils.saveString(ctx, "lock_password", "2580");
        app.tap("开启伪装");
        assertEquals(1, SPUtils.getInt(ctx, "launcherModel", 0));
        app.tap("关闭伪装");
        // The read default of 1 means the 0 seen here was written by "关闭伪装".
        assertEquals(0, SPUtils.getInt(ctx, "launcherModel", 1));
    }

    /** Lets a test see System.exit calls instead of ending the test JVM. */
    private static class NoExit extends SecurityManager {
        /**
         * Both checkPermission overloads are empty, so once installed this manager refuses nothing
         * but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Turns System.exit into a SecurityException carrying the status; the test catches it
            // wherever a step is expected to exit.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * NoExit stays installed for the whole test and is removed in finally, so a failing assert
     * cannot leave it in place.
     */
    @Test
    @SuppressWarnings("removal")
    public void crashScreenCopiesTheLogAndRestarts() {
        Application ctx = RuntimeEnvironment.getApplication();
        app.start("com.yl.frame.main.Activity_Main");
        System.setSecurityManager(new NoExit());
        try {
            try {
                // The handler is expected to start UncaughtExceptionActivity with the message in
                // the "msg" extra and then exit, which arrives here as the caught
                // SecurityException.
                new MyUncaughtExceptionHandler(ctx).uncaughtException(Thread.currentThread(), new IllegalStateException("made-up failure"));
            } catch (SecurityException expected) {
            }
            Intent crash = shadowOf(ctx).getNextStartedActivity();
            assertEquals(UncaughtExceptionActivity.class.getName(), crash.getComponent().getClassName());
            assertTrue(crash.getStringExtra("msg").contains("made-up failure"));

            app.launch(crash);
            assertTrue(app.texts().contains("复制日志"));
            try {
                // The copy button puts the log on the clipboard, starts SplashActivity and exits,
                // hence the catch; both results are read back from the application afterwards.
                app.find(app.top(), "复制日志").performClick();
            } catch (SecurityException expected) {
            }
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("made-up failure"));
            assertEquals(SplashActivity.class.getName(), shadowOf(ctx).getNextStartedActivity().getComponent().getClassName());

            // Activity_Main: back asks before leaving
            Activity main = app.launch(new Intent(ctx, Activity_Main.class));
            // Back is sent straight to onKeyDown; the first press shows the "确认退出？" dialog and
            // "取消" keeps main open. The second press is confirmed with "确定", which finishes main
            // and exits.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.settle(200);
            assertTrue(app.texts().contains("确认退出？"));
            app.tap("取消");
            assertFalse(main.isFinishing());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.settle(200);
            try {
                app.find(app.top(), "确定").performClick();
            } catch (SecurityException expected) {
            }
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * TargetActivity lists the routes; a tap on row 0 shows a screen with "外部链接", and tapping
     * "问题反馈" there starts Activity_FeedType from target.
     */
    @Test
    public void routeCatalogueOpensARoute() {
        app.start("com.yl.frame.main.Activity_Main");
        Activity target = app.launch(new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class));
        app.tap("recy_data:0");
        assertTrue(app.texts().contains("外部链接"));
        app.tap("问题反馈");
        assertEquals(Activity_FeedType.class.getName(), shadowOf(target).getNextStartedActivity().getComponent().getClassName());
    }
}
