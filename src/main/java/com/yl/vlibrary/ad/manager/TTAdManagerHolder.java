/*
 * Starts the ad SDK once and reports how the start ended. init runs doInit, which logs progress
 * codes through UserInfo.recordData and turns off device and privacy collection in GlobalSetting.
 * On the first call it initializes TTAdSdk with a config built from LConstant ids, a custom
 * controller and mediation settings, then starts it. The start result is stored in the static
 * initStatus and passed to the single registered InitCallBack. setInitCallBack replays a result
 * that has already arrived, so a listener registered after start finished still hears it.
 */
package com.yl.vlibrary.ad.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.VSPUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Guards the one-time TTAdSdk init and start. Later calls to init only repeat the recordData
     * call and the GlobalSetting changes.
     */
    private static boolean sInit;
    Context context;

    private static int initStatus;//0default;1success;2error

    /**
     * Overwrites the status without notifying initCallBack. The new value only affects later
     * setInitCallBack replays.
     */
    public static void setInitStatus(int initStatus) {
        TTAdManagerHolder.initStatus = initStatus;
    }

    /**
     * Single listener slot: each setInitCallBack replaces the previous listener, and the start
     * callback notifies whichever is set when it fires.
     */
    static InitCallBack initCallBack;

    public static void setInitCallBack(InitCallBack initCallBack) {
        TTAdManagerHolder.initCallBack = initCallBack;
        // Replay rule: status 1 calls success right away, and any other non-zero status, such as
        // 2, calls error. Status 0 means start has not reported yet, so the callback is only
        // stored and is notified later from the start callback.
        if (initStatus == 1) {
            initCallBack.success();
        } else if (initStatus != 0) {
            initCallBack.error();
        }
    }

    public interface InitCallBack {
        public void success();

        public void error();
    }

    /**
     * Returns the SDK's manager. This is only meaningful once init has called TTAdSdk.init.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    /*
    不收集用户信息
     */
    public static  void notReadUserInfo(){
        // 是否允许读取安装列表
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // 是否允许读取AndroidId
        GlobalSetting.setAgreeReadAndroidId(false);
        // 是否允许读取DeviceId
        GlobalSetting.setAgreeReadDeviceId(false);
        // A one-key map set to false and passed as the conversion-optimize setting.
        Map<String,Boolean> agreeReadChannelMap = new HashMap<>();
        agreeReadChannelMap.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(agreeReadChannelMap);
        // 是否允许读取个人隐私权限信息
        Map<String, Boolean> agreePrivacy = new HashMap<>();
        agreePrivacy.put("sensor_ts", false);
        agreePrivacy.put("ssid", false);
        agreePrivacy.put("bssid", false);
        agreePrivacy.put("mac_address", false);
        agreePrivacy.put("android_id", false);
        agreePrivacy.put("mipaddr", false);
        agreePrivacy.put("device_id", false);
        agreePrivacy.put("cell_id", false);
        // All eight keys above are false, so each of these privacy items is refused.
        GlobalSetting.setAgreeReadPrivacyInfo(agreePrivacy);
        // 额外用户数据
        Map<String, String> extraUserData = new HashMap<>();
        extraUserData.put("sensor_ts", "0");
        // Extra user data is string-valued, so sensor_ts is sent as the text "0".
        GlobalSetting.setExtraUserData(extraUserData);
    }

    private static void doInit(final Context context) {
        // Logged with code 99 on every call, before the sInit check, so repeated init calls log it
        // repeatedly.
        new UserInfo().recordData(context,99);

        //不收集用户信息
        notReadUserInfo();

        if (!sInit) {
            // The SDK is initialized with the built config before start is requested. start relies
            // on that order.
            TTAdSdk.init(context, buildConfig(context));

            // start reports asynchronously. Success logs code 2 and sets status 1, and failure
            // logs code 3 and sets status 2, each before notifying the listener.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    new UserInfo().recordData(context,2);
                    initStatus = 1;
                    if (initCallBack != null) {
                        initCallBack.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    new UserInfo().recordData(context,3);
                    initStatus =2;
                    if (initCallBack != null) {
                        initCallBack.error();
                    }
                }
            });
            // Set as soon as start is requested, not when it finishes, so a failed start is not
            // retried by calling init again.
            sInit = true;
        }
    }

    /**
     * Builds the config with logging off, multi-process support on and mediation on. The custom
     * local config comes from loadConfig and may be null.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(LConstant.CSJ_ID)
                /**接入穿山甲平台的appid*/
                .appName(LConstant.CSJ_NAME)
                /**接入穿山甲平台注册的app名称*/
                .debug(false)
                /**是否在Logcat中输出Log*/
                .supportMultiProcess(true)
                //是否支持多进程
                .useMediation(true)
                /**开启聚合功能*/
                .customController(getTTCustomController())
                .setMediationConfig(new MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(getUserInfoForSegment())
                        .setCustomLocalConfig(loadConfig(context))
                        .build())

                .build();
    }

    private static JSONObject loadConfig(Context context) {
        JSONObject jsonObject = null;
        // Reads the stored text saved under "csjConfig", falling back to the empty default when
        // nothing is saved.
        String json = VSPUtils.getString(context, "csjConfig", "");

        try {
            // Text that doesn't parse as a JSON object makes the constructor throw. The exception
            // is printed and null is returned.
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * mediation 聚合相关配置
     */
    private static MediationConfigUserInfoForSegment getUserInfoForSegment() {
        // Every segment value is a fixed literal except the channel, which is read from
        // LApp.getChannel() at build time.
        MediationConfigUserInfoForSegment userInfoForSegment = new MediationConfigUserInfoForSegment();
        userInfoForSegment.setUserId("msdk-demo");
        userInfoForSegment.setGender("male");
        userInfoForSegment.setChannel(LApp.getChannel());
        userInfoForSegment.setSubChannel("msdk-sub-channel");
        userInfoForSegment.setAge(999);
        userInfoForSegment.setUserValueGroup("msdk-demo-user-value-group");
        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");
        userInfoForSegment.setCustomInfos(customInfos);
        return userInfoForSegment;
    }

    /**
     * 模拟关闭获取设备信息
     */
    private static TTCustomController getTTCustomController() {
        // Only wifi-state access, the app list and the install-listen privacy entry are switched
        // off here. Every other override returns the superclass value.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                Map<String,Object> map = new HashMap<>();
                map.put("installUninstallListen","0");
                return map;
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean alist() {
                return false;//关闭应用列表信息收集
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // All three overrides call super, so this privacy config behaves exactly like the
                // SDK's default.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        //是否允许your app use oaid
                        return super.isCanUseOaid();
                    }


                };

            }
        };
    }

    /**
     * Reads an asset file as one string. On an IOException it prints the trace and returns
     * whatever text was read before the failure, possibly none.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream stream = context.getAssets().open(fileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            // readLine strips line terminators, so the lines are joined directly: a file holding
            // "{", "\"a\":1", "}" on three lines yields {"a":1}.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
