/*
 * Static helpers for zip archives. zipDict and upZip use zip4j to pack a folder into an archive,
 * with optional password encryption, and to extract a whole archive; both treat entry names as
 * GBK. unZip and unZipToFile stream a zip stored in the app's assets into a directory using
 * java.util.zip. The zip4j methods report failure as false, while the asset methods throw
 * IOException to the caller.
 */
package com.telriza.wydh.Tool.Output;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.telriza.kit.tools.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipTool {
    /**
     * Only a directory at path is added; any other path adds nothing yet still returns true. A
     * non-empty passWord turns on standard zip encryption, and the new archive path is passed to
     * the media scanner.
     */
    public static boolean zipDict(Activity activity, String path, String CompressionPath, String passWord)
    {
        File f;
        File out;
        ZipFile zipFile;
        f = new File(path);
        out = new File(CompressionPath);
        try
        {
            zipFile = new ZipFile(out);
            zipFile.setFileNameCharset("GBK");
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            if (StringUtil.isNotEmpty(passWord)) {
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                zipParameters.setPassword(passWord.toCharArray());
            }
            if (f.isDirectory()) {
                zipFile.addFolder(f, zipParameters);
            }
            MediaScannerConnection.scanFile(activity, new String[]{CompressionPath}, null, null);
            return true;
        }
        catch (ZipException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns false when the file is not a valid zip or zip4j throws during extraction; a null or
     * empty passWord sets no password.
     */
    public static boolean upZip(String path, String saveDir, String passWord) {
        try
        {
            ZipFile zipFile = new ZipFile(path);
            zipFile.setFileNameCharset("GBK");
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            if (StringUtil.isNotEmpty(passWord)) {
                zipFile.setPassword(passWord);
            }
            File file = new File(saveDir);
            if ((file.isDirectory()) && (!file.exists())) {
                file.mkdir();
            }
            // Entries are written under saveDir with their stored relative paths.
            zipFile.extractAll(saveDir);
            return true;
        }
        catch (ZipException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解压assets的zip文件到指定的路径
     *
     * @param context    Context
     * @param assetName  压缩文件名
     * @param outputDirectory  输出目录
     * @param isReWrite  是否覆盖
     * @throws IOException
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        // 创建解压目标目录
        File file = new File(outputDirectory);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        // 打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        // Entries are read in order from one stream, and each file's bytes are copied in 1 MB
        // chunks until read reports no more data for that entry.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // 读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // 使用1Mbuffer
        byte[] buffer = new byte[1024 * 1024];
        // 解压时字节计数
        int count = 0;
        // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            // 如果是一个目录
            if (zipEntry.isDirectory()) {
                file = new File(outputDirectory + File.separator + zipEntry.getName());
                // 文件需要覆盖或者是文件不存在
                if (isReWrite || !file.exists()) {
                    file.mkdir();
                }
            } else {
                // 如果是文件
                file = new File(outputDirectory + File.separator + zipEntry.getName());
                // 文件需要覆盖或者文件不存在，则解压文件
                if (isReWrite || !file.exists()) {
                    // With isReWrite false, an existing file is kept and getNextEntry skips past
                    // its data; otherwise the file is created or truncated and then overwritten.
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }
            // 定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        // Closing the zip stream also closes the asset stream it wraps.
        zipInputStream.close();


    }

    /**
     * Extracts the same way as unZip, except that entries whose name contains backup, log, put or
     * task after the first character are skipped. For example, data/backup/a.db matches at index 5
     * and is skipped, while backup/a.db matches at index 0 and is extracted.
     */
    public static void unZipToFile(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        File file = new File(outputDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        byte[] buffer = new byte[1024 * 1024];
        int count = 0;
        while (zipEntry != null) {
            // 跳过备份、日志、导出及任务相关的条目
            if ((zipEntry.getName().indexOf("backup") > 0) || (zipEntry.getName().indexOf("log") > 0) || (zipEntry.getName().indexOf("put") > 0) || (zipEntry.getName().indexOf("task") > 0))
            {
                // Skipping only advances to the next entry, so the skipped entry's data is never
                // read.
                zipEntry = zipInputStream.getNextEntry();
            } else {
                if (zipEntry.isDirectory()) {
                    file = new File(outputDirectory + File.separator + zipEntry.getName());
                    if (isReWrite || !file.exists()) {
                        file.mkdir();
                    }
                } else {
                    file = new File(outputDirectory + File.separator + zipEntry.getName());
                    if (isReWrite || !file.exists()) {
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            while ((count = zipInputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, count);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
        }
        zipInputStream.close();
    }
}
