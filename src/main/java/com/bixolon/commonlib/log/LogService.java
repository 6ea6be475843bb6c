package com.bixolon.commonlib.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging for the app and the printer library. Every line goes to android.util.Log and, once
 * InitDebugLog has named a folder and file, is appended to that file as well.
 */
public class LogService {

    /**
     * Lines whose level is above this are dropped. The callers log at 2 and 3.
     */
    private static int sLevel = Integer.MAX_VALUE;
    private static int sMaxFileSize = 0;
    private static File sFile = null;
    private static Writer sWriter = null;

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Sets up the log. writeFile turns the file on; level is the highest level logged; when the
     * file grows past maxFileSize bytes it is moved to "<fileName>.old" and a new one started.
     * debug and the two buffer sizes and the mode are taken as given: lines are written at once.
     */
    public static synchronized void InitDebugLog(boolean debug, boolean writeFile, int level, int lineBufferSize,
                                                 int fileBufferSize, int maxFileSize, int mode, String path, String fileName) {
        sLevel = level;
        sMaxFileSize = maxFileSize;
        closeFile();
        if (writeFile && path != null && fileName != null) {
            File folder = new File(path);
            folder.mkdirs();
            sFile = new File(folder, fileName);
        }
    }

    public static void LogD(int level, String tag, String msg) {
        log(level, Log.DEBUG, tag, msg);
    }

    public static void LogI(int level, String tag, String msg) {
        log(level, Log.INFO, tag, msg);
    }

    public static void LogW(int level, String tag, String msg) {
        log(level, Log.WARN, tag, msg);
    }

    public static void LogE(int level, String tag, String msg) {
        log(level, Log.ERROR, tag, msg);
    }

    private static void log(int level, int priority, String tag, String msg) {
        if (level > sLevel) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        writeLine(priority, tag, msg);
    }

    private static synchronized void writeLine(int priority, String tag, String msg) {
        if (sFile == null) {
            return;
        }
        try {
            if (sWriter == null) {
                sWriter = new FileWriter(sFile, true);
            }
            sWriter.write(TIME.format(new Date()) + " " + "VVDIWEA".charAt(Math.min(priority, 7) - 1) + "/" + tag + ": " + msg + "\n");
            sWriter.flush();
            if (sMaxFileSize > 0 && sFile.length() > sMaxFileSize) {
                closeFile();
                File old = new File(sFile.getPath() + ".old");
                old.delete();
                sFile.renameTo(old);
            }
        } catch (IOException e) {
            Log.e("LogService", "log file " + sFile + ": " + e.getMessage());
            closeFile();
            sFile = null;
        }
    }

    private static void closeFile() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                Log.e("LogService", e.getMessage());
            }
            sWriter = null;
        }
    }
}
