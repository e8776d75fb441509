// Stand-in for AMap's PoiItem (com.amap.api.services.core): a named place near a searched point.
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
