/*
 * Creates the same folder tree under the FileUtil root as FileMng and builds the path to its cache
 * folder. getCacheDir here returns the path without a trailing separator. getInstance never
 * assigns the static field, so each call returns a new, stateless object.
 */
package com.melmevex.android.common;

import com.melmevex.android.Constant;
import com.melmevex.android.utils.FileUtil;

import java.io.File;

/**
 * 文件管理类，初始化全部文件夹
 */
public class FileMngTool {

    private static FileMngTool instance;

    private FileMngTool() {

    }

    /**
     * 创建应用的目录
     */
    public void initDir() {
        try {
            String appFoldName = "melmevex" + File.separator;
            FileUtil.getInstance().makeDir("melmevex");
            FileUtil.getInstance().makeDirs(appFoldName + "books");
            FileUtil.getInstance().makeDirs(appFoldName + "idown");
            FileUtil.getInstance().makeDirs(appFoldName + "skins");
            FileUtil.getInstance().makeDirs(appFoldName + "skins");
            FileUtil.getInstance().makeDirs(appFoldName + "logs");
            FileUtil.getInstance().makeDirs(appFoldName + "cache");
            FileUtil.getInstance().makeDir(appFoldName + "pdf");
            FileUtil.getInstance().makeDirs(appFoldName + Constant.PDF_PAGES_FOLDER);
            FileUtil.getInstance().makeDirs(appFoldName + Constant.PDF_DATA_FOLDER);
        } catch (Exception e) {
            // Any exception stops the remaining folder creation and is only printed to standard
            // output.
            System.out.println(e.toString());
        }
    }

    public String getCacheDir() {
        // Gives root/melmevex/cache with no trailing separator, so callers must add File.separator
        // before appending a file name, unlike FileMng.getCacheDir.
        String cacheDirName = "melmevex" + File.separator + "cache";
        String rootDir = FileUtil.getInstance().getRootPath() + File.separator;
        return rootDir + cacheDirName;
    }

    public static FileMngTool getInstance() {
        if (instance == null) {
            // The new object is returned without being stored in instance.
            return new FileMngTool();
        } else {
            return instance;
        }
    }
}
