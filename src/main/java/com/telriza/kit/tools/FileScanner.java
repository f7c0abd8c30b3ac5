/*
 * Collects file paths under a directory by recursion and hands them to MediaScannerConnection in a
 * single call. The scan runs asynchronously without a completion callback, so files may appear in
 * other apps a moment later.
 */
package com.telriza.kit.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体扫描：让新解压、新建的文件在相册和电脑连接(MTP)中可见
 */
public class FileScanner {

    /**
     * 扫描目录下所有文件(含子目录)
     */
    public static void scanAllFiles(String dirPath, Context context) {
        List<String> paths = new ArrayList<>();
        addFiles(new File(dirPath), paths);
        // Null MIME types and a null callback let the scanner infer types from the file
        // extensions.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    private static void addFiles(File file, List<String> paths) {
        // listFiles() returns null for a plain file, so only leaves are added; an empty directory
        // adds nothing.
        File[] files = file.listFiles();
        if (files == null) {
            paths.add(file.getPath());
            return;
        }
        for (File f : files) {
            addFiles(f, paths);
        }
    }
}
