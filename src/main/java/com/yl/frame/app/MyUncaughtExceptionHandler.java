package com.yl.frame.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.yl.frame.main.UncaughtExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches any uncaught exception, writes its log (device, Android version, stack trace) into the "msg"
 * extra of UncaughtExceptionActivity, starts that screen in a new task and ends the process.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context context;

    public MyUncaughtExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        printWriter.println("thread: " + thread.getName());
        throwable.printStackTrace(printWriter);
        printWriter.flush();

        Intent intent = new Intent(context, UncaughtExceptionActivity.class);
        intent.putExtra("msg", writer.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
