/*
 * Shows an error dialog whose two paths both end by relaunching SplashActivity and exiting the
 * process. One path relaunches at once; the other first copies the "msg" extra to the clipboard.
 * The back key is swallowed, so the user leaves only through the dialog or through the tvleft and
 * tvright buttons. tvleft clears all of the app's tasks, and tvright relaunches. Views are bound
 * with ButterKnife right after super.onCreate.
 */
package com.yl.frame.main;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;

import java.util.List;

public class UncaughtExceptionActivity  extends BaseActivity {
   // 异常日志
    @BindView(R.id.log)
     TextView log;
   @BindView(R.id.tvleft)
     TextView tvleft;
   @BindView(R.id.tvright)
     TextView tvright;
   @BindView(R.id.tv_title)
     TextView tvTitle;

   @Override
   protected int intiLayout() {
      return R.layout.layout_log_error;
   }

   @Override
   protected void initData() {
      tvTitle.setVisibility(View.GONE);
      // onSure relaunches directly, while onClose copies the log first and then relaunches.
      PromptThemeDialog _dialog = new PromptThemeDialog(this, "系统错误", "当前操作或资源文件出现了错误，请重新尝试", new PromptThemeDialog.PromptClickSureListener() {
         @Override
         public void onSure() {
            toMain();
         }

         @Override
         public void onClose() {
            copy(UncaughtExceptionActivity.this, getIntent().getStringExtra("msg"));
            Toast.makeText(UncaughtExceptionActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            toMain();
         }

      });
      _dialog.show();
      // The button labels are set after show().
      _dialog.setLeftText("复制日志");
      _dialog.setRightText("回到首页");
   }
   /**
    * 复制文字
    */
   public static void copy(Context context, String msg) {
      try {
         // Clipboard errors are caught and only printed, so the caller carries on either way.
         ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
         cmb.setPrimaryClip(ClipData.newPlainText("Label", msg));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ButterKnife.bind(this);
   }

   @OnClick({R.id.tvleft,R.id.tvright})
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.tvleft:
            killAppProcess();
            break;
         case R.id.tvright:
            toMain();
            break;
         default:break;
      }
   }

   /**
    * Starts SplashActivity and ends the process through System.exit(0).
    */
   private void toMain() {
      openClass(this);
      System.exit(0);
   }
   public static void openClass(Context from) {
      Intent intent = new Intent(from,SplashActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because from may be any Context, not only an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      from.startActivity(intent);
      // Ends the current process right after requesting the launch.
      System.exit(0);
   }

   /**
    * 杀进程方法
    */
   public void killAppProcess() {
      try {
         ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
         // getAppTasks lists only this app's tasks, and finishAndRemoveTask also drops each one
         // from the recents list.
         List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
         for (ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 拦截返回键
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Returns true for the back key to consume it and keep the user on this screen; other keys
      // go to the base class.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

}
