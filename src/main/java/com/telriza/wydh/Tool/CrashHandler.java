/*
 * Handles uncaught exceptions for the whole process. init installs the single instance as the
 * default handler and remembers the handler it replaces. uncaughtException writes the time, the
 * thread name and the stack trace to a log file, then passes the same exception on to that
 * previous handler.
 */
package com.telriza.wydh.Tool;

import android.content.Context;

import com.telriza.kit.tools.DateUtils;
import com.telriza.kit.tools.FileUtil;
import com.telriza.wydh.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃处理：未捕获的异常写入 Config.logFilePath 下的 crash_时间.txt，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Read before the swap, so the handler that was in place still receives every exception
        // after it has been logged.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        long time = System.currentTimeMillis();
        // The file name comes from the crash time formatted by DateUtils, so each crash gets its
        // own file unless two crashes format to the same time.
        File file = new File(FileUtil.createDict(Config.logFilePath), "crash_" + DateUtils.getLongToDate(time) + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println(DateUtils.getDbTime(time) + " " + t.getName());
            e.printStackTrace(writer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Null when no default handler existed before init; in that case the exception is only
        // written to the log.
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
