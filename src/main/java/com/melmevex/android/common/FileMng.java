/*
 * Creates the app's folder tree under the root path from FileUtil and builds absolute paths into
 * it. Each getter returns root, separator, "melmevex", separator, the subfolder and a trailing
 * separator. getInstance never assigns the static field, so each call returns a new FileMng, which
 * holds no state and behaves the same as any other.
 */
package com.melmevex.android.common;

import com.melmevex.android.Constant;
import com.melmevex.android.utils.FileUtil;

import java.io.File;

/**
 * 文件管理类，初始化全部文件夹
 */
public class FileMng {

    private static FileMng instance;

    private FileMng() {

    }

    /**
     * 创建应用的目录
     */
    public void initDir() {
        try {
            String appDirName = "melmevex" + File.separator;
            // The top folder is created first, and each subfolder path is then built relative to
            // it.
            FileUtil.getInstance().makeDir("melmevex");
            FileUtil.getInstance().makeDirs(appDirName + "books");
            FileUtil.getInstance().makeDirs(appDirName + "idown");
            FileUtil.getInstance().makeDirs(appDirName + "skins");
            FileUtil.getInstance().makeDirs(appDirName + "skins");
            FileUtil.getInstance().makeDirs(appDirName + "logs");
            FileUtil.getInstance().makeDirs(appDirName + "cache");
            FileUtil.getInstance().makeDir(appDirName + "pdf");
            FileUtil.getInstance().makeDirs(appDirName + Constant.PDF_PAGES_FOLDER);
            FileUtil.getInstance().makeDirs(appDirName + Constant.PDF_DATA_FOLDER);
        } catch (Exception e) {
            // An exception from any call skips the remaining folders and is only printed, so a
            // caller cannot tell which folders exist.
            System.out.println(e.toString());
        }
    }

    public String getCacheDir() {
        // The result ends with a separator, e.g. root/melmevex/cache/, so a file name can be
        // appended directly.
        String imageDirName = "melmevex" + File.separator + "cache" + File.separator;
        String rootDir = FileUtil.getInstance().getRootPath() + File.separator;
        return rootDir + imageDirName;
    }

    public String getDownDir() {
        // Built the same way as getCacheDir, giving root/melmevex/idown/ with a trailing
        // separator.
        String downDirName = "melmevex" + File.separator + "idown" + File.separator;
        String rootDir = FileUtil.getInstance().getRootPath() + File.separator;
        return rootDir + downDirName;
    }

    public String getBooksDir() {
        String booksDirName = "melmevex" + File.separator + "books" + File.separator;
        String rootDir = FileUtil.getInstance().getRootPath() + File.separator;
        return rootDir + booksDirName;
    }

    public String getPageDir() {
        // The subfolder name comes from Constant.PDF_PAGES_FOLDER, the same name initDir uses when
        // it creates the folder.
        String pageDirName = "melmevex" + File.separator + Constant.PDF_PAGES_FOLDER + File.separator;
        String rootDir = FileUtil.getInstance().getRootPath() + File.separator;
        return rootDir + pageDirName;
    }

    public static FileMng getInstance() {
        if (instance == null) {
            // The new object is returned without being stored in instance.
            return new FileMng();
        } else {
            return instance;
        }
    }
}
