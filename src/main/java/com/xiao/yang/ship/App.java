/*
 * Serves as the application object. onCreate stores this instance in a static field and passes it
 * to HttpConfig.init. Three getters build the video, image and temp directory paths, and each path
 * goes through FileUtils.createDirs before it is returned.
 */
package com.xiao.yang.ship;

import android.app.Application;

import com.xiao.yang.ship.util.FileUtils;
import com.xiao.yang.ship.util.HttpConfig;

import java.io.File;

/**
 * 应用入口，提供视频、图片和临时文件的保存目录
 */
public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before HttpConfig.init runs, so code called from there can already use
        // getContext; before onCreate the field is null.
        context = this;
        HttpConfig.init(this);
    }

    /**
     * 视频保存目录
     */
    public String getVideoPath() {
        return getDir("video");
    }

    /**
     * 图片保存目录
     */
    public String getImagePath() {
        return getDir("image");
    }

    /**
     * 临时文件目录，用完即删，每次取用时重新创建
     */
    public String getTempPath() {
        return getDir("temp");
    }

    private String getDir(String name) {
        // When getExternalFilesDir returns null, the internal files directory is used instead, so
        // the same subfolder names work under either root.
        File base = getExternalFilesDir(null);
        String path = new File(base == null ? getFilesDir() : base, name).getAbsolutePath();
        FileUtils.createDirs(path);
        return path;
    }
}
