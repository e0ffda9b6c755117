/*
 * Holds the one-character province abbreviations and a hidden storage root path, built from the
 * external storage directory when the class loads.
 */
package net.jalmenix.lib.config;

import android.os.Environment;

import java.io.File;

public class ProvinceConstants {

    public final static String[] PROVINCES =
            {"京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁",
                    "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"};

    /**
     * 根目录
     */
    public final static String STORAGE_DIR = Environment.getExternalStorageDirectory()
            .toString() + File.separator + ".jalmenix/";
}
