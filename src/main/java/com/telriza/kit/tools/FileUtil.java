/*
 * Wraps java.io.File checks and operations: existence tests, directory creation, deletion of
 * single files and whole directory trees, copying, renaming, and writing a Bitmap as a compressed
 * image. Failures are mostly swallowed, either by printing the stack trace or by ignoring the
 * boolean results of delete, mkdirs and renameTo, so callers learn of a failure only by checking
 * the file system afterwards.
 */
package com.telriza.kit.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 判断路径 无效
     *
     * @param file
     * @return
     */
    public static boolean isInvalidFile(File file) {
        // Returns true for anything that is not an existing directory, including an existing
        // regular file.
        if (!file.exists() || !file.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePtah
     * @return
     */
    public static boolean isInvalidFileWithPath(String filePtah) {
        File file = new File(filePtah);
        // True only for an existing regular file; a directory at the path gives false.
        final boolean exiistFile = file.exists() && file.isFile();
        return exiistFile;
    }

    /**
     * 指定路径保存Bitmap图片
     *
     * @param fileDir
     * @param fileName
     * @param bitmap
     * @param format
     */
    public static void saveBitmap(String fileDir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        try {
            File fileFolder = new File(fileDir);
            // mkdirs also creates missing parent directories; its result is ignored, so a failure
            // surfaces later as an IOException from createNewFile.
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            File myCaptureFile = new File(fileDir + "/" + fileName);
            deleteFileWithFile(myCaptureFile);
            myCaptureFile.createNewFile();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole compressed image is built in memory at quality 80 before any byte is
            // written to disk.
            bitmap.compress(format, 80, baos);
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            // The caller's bitmap is recycled after a successful write, so it must not be drawn or
            // reused afterwards; if an IOException is thrown earlier it is left untouched.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件
     *
     * @param srcFileName
     * @param destFileName
     */
    public static void copyFile(String srcFileName, String destFileName) {
        try {
            // A missing source returns silently; an existing destination is overwritten.
            if (!(new File(srcFileName)).exists()) {
                return;
            }
            InputStream in = new FileInputStream(srcFileName);
            try {
                FileOutputStream out = new FileOutputStream(destFileName);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output and then the input even when a
                    // read or write throws; that exception is then caught and printed below.
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据file删除文件
     *
     * @param file
     */
    public static void deleteFileWithFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     */
    public static void deleteFileWithPath(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除路径下文件,文件夹
     *
     * @param filePath
     */
    public static void deleteDirectory(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        deleteDirWihtFile(new File(filePath));
    }

    private static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Files are deleted before their directory because File.delete fails on a non-empty
        // directory; subdirectories are emptied recursively the same way.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        // The directory passed in is removed as well, so deleteDirectory deletes the root path
        // itself, not just its contents.
        dir.delete();
    }

    /**
     * 根据路径删除文件
     *
     * @param filePath
     * @param fileName
     */
    public static void deleteFileWithPathAndName(String filePath, String fileName) {
        if (StringUtil.isEmpty(filePath) || StringUtil.isEmpty(fileName)) {
            return;
        }
        String file = filePath + "/" + fileName;
        File myCaptureFile = new File(file);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
    }

    /**
     * 重命名
     *
     * @param oldName
     * @param newName
     */
    public static void renameFile(String oldName, String newName) {

        File oldFile = new File(oldName);
        File newFile = new File(newName);
        if (oldFile.exists())
            oldFile.renameTo(newFile);

    }

    /**
     * @return 获取文件名
     */
    public static String getFileName(String path) {
        String result = "无法解析文件名称";
        // Only "/" counts as a separator: "/a/b.png" gives "b.png", a trailing slash gives an
        // empty string, and a path with no slash returns the fixed placeholder message.
        int line = path.lastIndexOf("/");
        if (line != -1) {
            result = path.substring((line + 1), path.length());
        }
        return result;
    }

    public static File createDict(String url) {
        File root = new File(url);
        // Returns the same File whether or not the directories could be created.
        if (!root.exists())
            root.mkdirs();
        return root;
    }

    /**
     * 判断文件或者文件夹是否存在
     *
     * @param path
     * @return
     */
    public static boolean isExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }
}
