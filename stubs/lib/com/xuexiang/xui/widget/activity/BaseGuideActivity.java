// Stand-in for XUI's BaseGuideActivity (com.xuexiang:xui): pages through the guide drawables that the subclass
// lists; a skip button starts the subclass's skip activity and finishes this one.
package com.xuexiang.xui.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public abstract class BaseGuideActivity extends AppCompatActivity {

    /**
     * The guide pages: drawable resource ids (Integer).
     */
    protected abstract List<Object> getGuideResourceList();

    /**
     * The activity the skip button starts.
     */
    protected abstract Class<? extends Activity> getSkipClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Object> guides = getGuideResourceList();
        FrameLayout root = new FrameLayout(this);

        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource((Integer) guides.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(viewPager);

        Button skip = new Button(this);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            startActivity(new Intent(this, getSkipClass()));
            finish();
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(skip, lp);

        setContentView(root);
    }
}
