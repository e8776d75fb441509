/*
 * Shows one banner entry, chosen from demo.getBannerList() by the intent's "position" extra, which
 * defaults to 0. It puts the entry's title into two text views, the current time into the date
 * view, and loads the entry's image with Glide.
 */
package com.telrodex.iot.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.model.demo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BannerItemActivity extends BaseActivity {

    @BindView(R.id.iv_banner_item)
    ImageView ivBannerItem;
    @BindView(R.id.tv_banner_tittle)
    TextView tvBannerTittle;
    @BindView(R.id.tv_banner_tittle1)
    TextView tvBannerTittle1;
    @BindView(R.id.tv_banner_data)
    TextView tvBannerData;
    int position;
    String url;
    String tittle;
    @Override
    public int initLayout() {
        return R.layout.activity_banner_item;
    }

    @Override
    public void initView() {
        // initData must run first, because the title and URL it sets are read below. position must
        // index an existing banner.
        initData();
        // The fields are looked up again here even though the binding also sets them; both lookups
        // use the same ids.
        ivBannerItem = findViewById(R.id.iv_banner_item);
        tvBannerTittle = findViewById(R.id.tv_banner_tittle);
        tvBannerTittle1 = findViewById(R.id.tv_banner_tittle1);
        tvBannerData = findViewById(R.id.tv_banner_data);
        // The date shown is the moment the screen opens, not a value taken from the banner.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        tvBannerData.setText(simpleDateFormat.format(date));
        tvBannerTittle.setText(tittle);
        tvBannerTittle1.setText(tittle);
        loadImage(url);
    }

    private void initData() {
        position=getIntent().getIntExtra("position",0);
        url= demo.getBannerList().get(position).getImgUrl();
        tittle = demo.getBannerList().get(position).title;
    }
    /**
     * Shows ic_comment while loading and the launcher icon if loading fails, and caches both the
     * original and the resized image on disk.
     */
    private void loadImage(String url) {
        Glide.with(this)
                .load(url)
                                 .placeholder(R.drawable.ic_comment)
                                 .error(R.mipmap.ic_launcher)
                                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivBannerItem);
    }
}
