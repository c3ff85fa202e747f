/*
 * Static helpers for local files: copying a file, creating directories, deleting files or whole
 * directory trees, and building time-based names with a random suffix. Failures show up as return
 * values, not thrown exceptions. deleteDir empties a tree through deleteFile and calls to itself
 * before it removes the root.
 */
package com.xiao.yang.ship.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * 复制文件
     */
    public static boolean copyFile(String fromPath, String toPath) {
        // Returns true only when the source is an existing readable regular file and the copy loop
        // finishes. A missing or unreadable source returns false without opening the target. Any
        // I/O exception is caught and gives false, and try-with-resources closes both streams
        // either way.
        try {
            File file = new File(fromPath);
            if (file.exists() && file.isFile() && file.canRead()) {
                try (FileInputStream fis = new FileInputStream(fromPath);
                     FileOutputStream fos = new FileOutputStream(toPath)) {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 创建文件夹
     */
    public static boolean createDirs(String filePath) {
        File file = new File(filePath);
        // For a new path the result is whatever mkdirs reports. A path that already exists as a
        // directory gives false, so false does not mean the directory is missing.
        if (!file.exists()) {
            boolean b = file.mkdirs();
            return b;
        }
        if (file.isFile()) {
            return file.mkdirs();
        }
        return false;
    }

    public static boolean deleteFile(String fileName) {
        // Empty names and missing files count as deleted, so callers can remove optional files
        // without checking first.
        if (TextUtils.isEmpty(fileName)) return true;
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，则直接删除
        if ((file.exists())) {
            return file.delete();
        }
        return true;
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDir(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            System.out.println("删除目录失败：" + dir + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // listFiles can return null, and an empty directory skips the loop and goes straight to
        // deleting itself.
        if (files != null && files.length > 0) {
            // The first entry that cannot be deleted stops the loop, the method returns false, and
            // the remaining entries stay in place.
            for (int i = 0; i < files.length; i++) {
                // 删除子文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
                // 删除子目录
                else if (files[i].isDirectory()) {
                    flag = deleteDir(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取格式为yyyyMMdd_HHmmss并附加随机数的时间戳
     */
    public static String getTimeStamp() {
        return generateFileName("yyyyMMdd_HHmmss");
    }

    /**
     * 根据当前时间和随机数生成文件名字
     */
    public static String generateFileName(String format) {
        String fileName = "";
        // 如果format为空，采用默认的规则
        if (TextUtils.isEmpty(format)) {
            format = "yyyyMMdd";
        }
        // A fixed locale makes the date fields format the same way whatever the device's default
        // locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = Calendar.getInstance().getTime();
        fileName = sdf.format(date);
        // nextDouble lies in [0,1), so the suffix is always a five-digit number from 10000 to
        // 99999; for example, 0.5 gives 10000 + 45000 = 55000.
        return fileName + "_" + (int) (10000 + new Random().nextDouble() * 90000);
    }
}
