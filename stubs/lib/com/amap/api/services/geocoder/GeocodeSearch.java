// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder): no geocoding server here, so a
// RegeocodeQuery is answered through Android's Geocoder: the first address found at the point, the
// addresses found around it as its places, and code 1000; an error code when none is found or the
// Geocoder fails. The answer is posted to the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    // Result codes of the search SDK: success, network/service failure, nothing found.
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NETWORK_EXCEPTION = 1806;
    private static final int CODE_NO_RESULT = 1901;
    private static final int MAX_RESULTS = 10;

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoding service on this device");
        }
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(query, addresses, CODE_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(query, null, CODE_NETWORK_EXCEPTION);
                }
            });
        } else {
            new Thread(() -> {
                try {
                    answer(query, geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), MAX_RESULTS), CODE_SUCCESS);
                } catch (IOException | IllegalArgumentException e) {
                    answer(query, null, CODE_NETWORK_EXCEPTION);
                }
            }).start();
        }
    }

    private void answer(RegeocodeQuery query, List<Address> addresses, int code) {
        RegeocodeResult result = null;
        if (code == CODE_SUCCESS) {
            if (addresses == null || addresses.isEmpty()) {
                code = CODE_NO_RESULT;
            } else {
                List<PoiItem> pois = new ArrayList<>();
                for (Address address : addresses) {
                    pois.add(new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                            address.getFeatureName(),
                            address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null));
                }
                result = new RegeocodeResult(query, new RegeocodeAddress(addresses.get(0), pois));
            }
        }
        final RegeocodeResult found = result;
        final int rCode = code;
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(found, rCode);
            }
        });
    }
}
