/*
 * Lets the user pick a point on an AMap map and returns it to the caller as a building-details
 * object plus a formatted address. At start a one-shot, high-accuracy location request runs. A fix
 * with error code 0 that arrives while the map's listener is held moves the camera onto it. Each
 * time the camera stops, a marker goes to the centre point, a reverse-geocode request is sent for
 * it, and a new details object holding only that point's coordinates is stored. When the reply for
 * the same point arrives, it fills in the address fields, the nearby-POI list and both address
 * texts. OK then passes details and addressName back through setResult.
 */
package com.telrodex.iot.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.model.ListBuildingDetails;
import com.telrodex.iot.utils.XToastUtils;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

/**
 * Implementing LocationSource makes this activity the map's location provider.
 * AMapLocationListener receives fixes from the location client, and OnGeocodeSearchListener
 * receives the reverse-geocode replies.
 */
public class SelectLocationActivity extends BaseActivity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    AMap aMap;
    View centerView;
    SuperButton btnOk;
    RegeocodeResult location;
    private TextView tvLocationHeader;
    private View rvHeadView;
    private TextView tvLocation;
    private BaseQuickAdapter<PoiItem, BaseViewHolder> mAdapter;
    private MapView mvLocation;
    private SearchView svLocation;
    RecyclerView recyclerView;
    /**
     * Null until the first camera stop, then replaced on every stop. Its location string "lat,lng"
     * is the key that ties a geocode reply to the latest request.
     */
    ListBuildingDetails details;
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
     * fix.
     */
    LocationSource.OnLocationChangedListener mListener;
    /**
     * Built by goLocation, and by activate when it is null; deactivate stops it, destroys it and
     * sets it back to null.
     */
    AMapLocationClient mLocationClient;
    AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    private AnimatorSet animatorSet;
    private AppCompatImageView ivLocation;
    /**
     * The one marker for the last camera stop; setMarker removes it before adding the next, so the
     * map never shows more than one.
     */
    private Marker centerMarker;
    /**
     * Formatted address from the last accepted geocode reply; OK sends it as the "address" extra.
     */
    String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getMap and initMap both need the MapView to have received its onCreate with the saved
        // state, so these steps keep this order.
        super.onCreate(savedInstanceState);
        //地图
        mvLocation = findViewById(R.id.mv_location);
        mvLocation.onCreate(savedInstanceState);
        aMap = mvLocation.getMap();
        initMap();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_select_location;
    }


    @Override
    public void initView() {
        btnOk = findViewById(R.id.btn_location_ok);
        centerView = findViewById(R.id.vCenter);
        recyclerView = findViewById(R.id.rv_location);
        svLocation = findViewById(R.id.sv_location);
        mvLocation = findViewById(R.id.mv_location);
        tvLocation = findViewById(R.id.tvLocation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows a POI's title and snippet; tapping a row only shows its title in a toast
        // and leaves details unchanged.
        mAdapter = new BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_maplocation_msg) {
            @Override
            protected void convert(BaseViewHolder helper, PoiItem item) {
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvContent, item.getSnippet());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XToastUtils.info(item.getTitle());
                    }
                });
            }

        };
        recyclerView.setAdapter(mAdapter);
        // The header row's tvTitle is the summary line that onRegeocodeSearched writes province,
        // city and district into.
        rvHeadView = View.inflate(BaseApplication.mContext, R.layout.item_maplocation_head, null);
        tvLocationHeader = rvHeadView.findViewById(R.id.tvTitle);
        mAdapter.setHeaderView(rvHeadView);
        initSearch();
        // Each goLocation call builds a new client and stores it in mLocationClient in place of
        // the one held before.
        goLocation();

        // details and addressName hold whatever the last camera stop produced; before any, OK
        // asks for a location.
        btnOk.setOnClickListener(v -> {
            if (details == null) {
                XToastUtils.toast("请选择位置");
                return;
            }
            Log.i(TAG, "initView: " + details.toString());
            Intent intent = new Intent();
            // This putExtra overload only compiles because ListBuildingDetails is Serializable or
            // Parcelable; the caller reads it under the key "location".
            intent.putExtra("location", details);
            intent.putExtra("address", addressName);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Both callbacks return false, so the SearchView keeps its default handling and no POI search
     * starts from here.
     */
    private void initSearch() {
        svLocation.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * 地图初始化
     */
    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2000);
        // With alpha 0 in both the stroke and fill colours, the accuracy circle around the
        // location dot is invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        // After setLocationSource(this), enabling my-location makes the map call activate with its
        // listener; without that step no fix reaches the location dot.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setTrafficEnabled(true);
        // setMapCenter also uses zoom 15, so re-centring on a fix keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        // This true overrides the false set a few steps above, so the my-location button is shown.
        mUiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setLogoPosition(0);
        mUiSettings.setZoomPosition(50);
        goLocation();

        // The centre overlay is visible while the map moves and hidden once it stops. Every stop,
        // whether from a drag or from setMapCenter, places a marker and sends a geocode request
        // for the new centre.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                centerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.i(TAG, cameraPosition.toString());
                centerView.setVisibility(View.GONE);
                setMarker(cameraPosition.target);
                animTranslate();
                // If the request throws, the exception is only printed. Because details is
                // assigned after the request call, it keeps the previous point in that case.
                try {
                    getGeocodeSearch(cameraPosition.target);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public RegeocodeResult getLocation() {
        return location;
    }

    public void setLocation(RegeocodeResult location) {
        this.location = location;
    }

    /**
     * marker样式
     */
    private void setMarker(LatLng target) {
        if (centerMarker != null) {
            centerMarker.remove();
        }
        centerMarker = aMap.addMarker(new MarkerOptions().position(target).title("").snippet(""));
        Animation animation = new RotateAnimation(centerMarker.getRotateAngle() - 10, centerMarker.getRotateAngle(), 0, 0, 0);
        animation.setDuration(360);
        animation.setInterpolator(new LinearInterpolator());
        centerMarker.setAnimation(animation);
        centerMarker.startAnimation();

    }

    /**
     * marker动画
     */
    public void animTranslate() {
        // The set is built on the first call and the same set is started again on later calls.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            //同时沿X、Y轴缩小到一半，再恢复原来大小

            animatorSet.playTogether(ObjectAnimator.ofFloat(ivLocation, "scaleX", 1f, 0.5f, 1f).setDuration(300),
                    ObjectAnimator.ofFloat(ivLocation, "scaleY", 1f, 0.5f, 1f).setDuration(300));
        }
        animatorSet.start();
    }

    /**
     * 根据坐标获取地址
     *
     * @param target 经纬度坐标
     */
    private void getGeocodeSearch(LatLng target) throws AMapException {
        // The search object is created once and reused; the listener is set again on each call.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The query point uses the same latitude and longitude that are joined into details below.
        // For a target of 30.5, 114.3 both give "30.5,114.3", and onRegeocodeSearched compares on
        // that string.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(target.latitude, target.longitude), 1000, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
        // A new object replaces the last one, so address fields from an earlier stop never carry
        // over to this point.
        details = new ListBuildingDetails();
        details.setLocation(target.latitude + "," + target.longitude);
    }


    private void setMapCenter(AMapLocation amapLocation) {
        // Animates for 300 ms to the fix at zoom 15, tilt 0 and bearing 0. When the animation
        // ends, the camera listener runs, so a location fix also produces a marker and a geocode
        // request.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15, 0, 0)), 300, null);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Any result code other than 1000 leaves details, the POI list and both texts as they
        // were.
        if (resultCode != 1000) {
            return;
        }
        // A reply for an earlier camera stop is dropped: details already holds a later point.
        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
        if (!details.getLocation().equals(point.getLatitude() + "," + point.getLongitude())) {
            return;
        }
        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
        details.setProvince(address.getProvince());
        details.setCity(address.getCity());
        details.setDistrict(address.getDistrict());
        details.setStreet(address.getStreetNumber().getStreet());
        details.setProvinceCode(address.getAdCode());
        details.setCityCode(address.getCityCode());
        details.setDistrict(address.getDistrict());
        details.setStreetCode(address.getStreetNumber().getNumber());
        details.setBuilding(address.getBuilding());
        addressName = address.getFormatAddress();
        // The reply's POIs replace the whole list below the header.
        mAdapter.setNewData(regeocodeResult.getRegeocodeAddress().getPois());
        // The city is left out when it equals the province. Province "A", city "A", district "B"
        // gives "AB"; with city "C" it gives "ACB".
        tvLocationHeader.setText(regeocodeResult.getRegeocodeAddress().getProvince()
                + (TextUtils.equals(regeocodeResult.getRegeocodeAddress().getCity(), regeocodeResult.getRegeocodeAddress().getProvince()) ? "" : regeocodeResult.getRegeocodeAddress().getCity())
                + regeocodeResult.getRegeocodeAddress().getDistrict());

        tvLocation.setText("当前位置：" + address.getFormatAddress());

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        Log.i(TAG, "onGeocodeSearched: " + geocodeResult);
    }

    /**
     * 开始定位
     *
     */
    private void goLocation() {
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(-1000);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes arriving while no map listener is held are dropped. Only errorCode 0 reaches the
        // map, which is centred on it; failures are logged with their code and info.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // 定位蓝点
                mListener.onLocationChanged(aMapLocation);
                setMapCenter(aMapLocation);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
                        + aMapLocation.getErrorInfo();
                Log.e("定位AmapErr", errText);
            }
        }
    }

    /**
     * A client that goLocation already built is kept and not restarted. Only when none exists is a
     * new client started here, without the one-shot option.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            //开始定位
            try {
                mLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Setting the client to null lets the next activate build and start a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * MapView has to be sent each activity lifecycle call; these overrides forward onDestroy,
     * onResume, onPause and onSaveInstanceState to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvLocation.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvLocation.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvLocation.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvLocation.onSaveInstanceState(outState);
    }
}
