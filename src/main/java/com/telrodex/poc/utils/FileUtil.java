/*
 * Reads the account file through MainUtil.readConfig, splits it on commas, trims each item and
 * drops blank ones.
 */
package com.telrodex.poc.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * 读取设备内置的账号文件 MainUtil.ROOT_PATH + MainUtil.ACCOUNT_FILE，
     * 内容以逗号分隔：账号,密码,服务器地址[,端口]
     *
     * @return 各项内容，文件不存在时为空列表
     */
    public static List<String> getAccountFileContent() {
        List<String> list = new ArrayList<>();
        String content = MainUtil.readConfig(new File(MainUtil.ROOT_PATH, MainUtil.ACCOUNT_FILE));
        // Because blank items are skipped, later items move up a place, e.g. "a,,b" gives [a, b].
        for (String item : content.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
