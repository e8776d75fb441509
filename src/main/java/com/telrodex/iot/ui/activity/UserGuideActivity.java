/*
 * Supplies the XUI guide screen with four drawable pages and names LoginActivity as the activity
 * it moves to on skip.
 */
package com.telrodex.iot.ui.activity;

import android.app.Activity;

import com.telrodex.iot.R;
import com.xuexiang.xui.widget.activity.BaseGuideActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用XUI官方的引导页实现
 *
 */
public class UserGuideActivity extends BaseGuideActivity {

    @Override
    protected List<Object> getGuideResourceList() {
        return getUserGuides();
    }

    /**
     * The pages appear in the order they are added; the static method lets other code build the
     * same list without an instance.
     */
    public static List<Object> getUserGuides() {
        List<Object> guides = new ArrayList<>();
        guides.add(R.drawable.guide_img_1);
        guides.add(R.drawable.guide_img_2);
        guides.add(R.drawable.guide_img_3);
        guides.add(R.drawable.guide_img_4);
        return guides;
    }

    @Override
    protected Class<? extends Activity> getSkipClass() {
        return LoginActivity.class;
    }
}
