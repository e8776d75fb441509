/*
 * Builds the home page from fragment_index. It adds one clickable title per sample banner entry
 * and wires three entries to the record, building and filter screens. It also fills a tabbed pager
 * with three alarm-history pages, three device-binding pages and an alarm overview page. Nothing
 * is kept in fields; every view and listener is set up fresh in each onCreateView call.
 */
package com.telrodex.iot.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrodex.iot.R;
import com.telrodex.iot.adapter.FragmentAdapter;
import com.telrodex.iot.model.demo;
import com.telrodex.iot.ui.activity.BannerItemActivity;
import com.telrodex.iot.ui.activity.SelectTypeActivity;
import com.telrodex.iot.ui.activity.WholeRecordActivity;
import com.telrodex.iot.ui.activity.grid.GridInstallManageActivity;
import com.telrodex.iot.ui.fragment.history.HistoryAllFragment;
import com.telrodex.iot.ui.fragment.history.HistoryAlreadyFragment;
import com.telrodex.iot.ui.fragment.history.HistoryNoFragment;
import com.telrodex.iot.ui.fragment.list.BindingAllFragment;
import com.telrodex.iot.ui.fragment.list.BindingAlreadyFragment;
import com.telrodex.iot.ui.fragment.list.BindingNoFragment;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:首页 — the banner, the entries to the record, building and filter screens, and the alarm and
 * device pages.
 */
public class IndexFragment extends Fragment {

    private static final String ARG_SHOW_TEXT = "text";

    /**
     * The string goes into the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static IndexFragment newInstance(String param1) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        LinearLayout banner = view.findViewById(R.id.ly_banner);
        List<BannerItem> bannerList = demo.getBannerList();
        // Each banner title becomes its own TextView inside ly_banner; with the three sample
        // titles, the row gets three items at positions 0, 1 and 2.
        for (int i = 0; i < bannerList.size(); i++) {
            TextView item = (TextView) inflater.inflate(R.layout.item_index_banner, banner, false);
            item.setText(bannerList.get(i).title);
            // i changes on every pass of the loop, so it is copied into a local that the lambda
            // can capture; tapping the second title sends position 1.
            int position = i;
            item.setOnClickListener(v -> startActivity(new Intent(getActivity(), BannerItemActivity.class).putExtra("position", position)));
            banner.addView(item);
        }
        view.findViewById(R.id.tv_index_record).setOnClickListener(v -> startActivity(new Intent(getActivity(), WholeRecordActivity.class)));
        view.findViewById(R.id.tv_index_building).setOnClickListener(v -> startActivity(new Intent(getActivity(), GridInstallManageActivity.class)));
        view.findViewById(R.id.tv_index_select).setOnClickListener(v -> startActivity(new Intent(getActivity(), SelectTypeActivity.class)));

        // Titles and fragments are added in pairs, because the adapter matches title i to fragment
        // i; adding to only one list would leave the tabs mislabelled or out of range.
        List<String> title = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        title.add("全部报警");
        fragments.add(new HistoryAllFragment());
        title.add("已处理");
        fragments.add(new HistoryAlreadyFragment());
        title.add("未处理");
        fragments.add(new HistoryNoFragment());
        title.add("全部设备");
        fragments.add(new BindingAllFragment());
        title.add("已绑定");
        fragments.add(new BindingAlreadyFragment());
        title.add("未绑定");
        fragments.add(new BindingNoFragment());
        title.add("报警概览");
        fragments.add(new AlarmFragment());
        TabLayout tabLayout = view.findViewById(R.id.tab_index);
        ViewPager viewPager = view.findViewById(R.id.contentViewPagerIndex);
        // The child fragment manager makes the seven pages belong to this fragment, so they are
        // torn down along with it.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, title));
        // setupWithViewPager creates one tab for each page, labels it with the adapter's page
        // title, and keeps the tab and the page in step.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
