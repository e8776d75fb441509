// Stand-in for XUI's banner BannerItem (com.xuexiang:xui): one banner entry, an image URL and a title.
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {

    public String imgUrl;
    public String title;

    public String getImgUrl() {
        return imgUrl;
    }
}
