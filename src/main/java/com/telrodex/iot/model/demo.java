package com.telrodex.iot.model;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed sample content: the home banner entries and the building/location list of the filter
 * screen.
 */
public class demo {

    /**
     * The bundled banner picture, as an address the image loader reads.
     */
    private static final String BANNER_IMAGE = "android.resource://com.telrodex.iot/" + R.drawable.demo_banner;

    private static final String[] BANNER_TITLES = {
            "设备巡检通知",
            "消防安全宣传周",
            "系统升级公告"
    };

    /**
     * @return the banner entries, in display order
     */
    public static List<BannerItem> getBannerList() {
        List<BannerItem> list = new ArrayList<>();
        for (String title : BANNER_TITLES) {
            BannerItem item = new BannerItem();
            item.imgUrl = BANNER_IMAGE;
            item.title = title;
            list.add(item);
        }
        return list;
    }

    /**
     * @return the buildings, each with its locations
     */
    public static Map<String, List<String>> getBuildingLocations() {
        Map<String, List<String>> data = new LinkedHashMap<>();
        data.put("1号楼", Arrays.asList("1层 大厅", "2层 办公区", "3层 机房"));
        data.put("2号楼", Arrays.asList("1层 仓库", "2层 会议室"));
        data.put("3号楼", Arrays.asList("地下1层 车库", "1层 配电室", "2层 值班室"));
        return data;
    }
}
