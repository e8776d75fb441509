/*
 * Builds a two-tab management screen by inflating the layout, building tab titles and child
 * fragments in matching order, and handing both lists to FragmentAdapter. The TabLayout is then
 * linked to the ViewPager so tabs and swiped pages stay in step. newInstance only packs its
 * argument into the fragment's Bundle.
 */
package com.telrodex.iot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telrodex.iot.R;
import com.telrodex.iot.adapter.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:管理页
 */
public class ManageFragment extends Fragment {

    private static final String ARG_SHOW_TEXT = "";

    FragmentAdapter fragmentAdapter;
    TabLayout tabLayout;//标题
    ViewPager contentViewPagerManage;//内容

    /**
     * 实例化管理页
     */
    public static ManageFragment newInstance(String param1) {

        ManageFragment fragment = new ManageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage, container, false);
        tabLayout = view.findViewById(R.id.tab_manage);
        contentViewPagerManage = view.findViewById(R.id.contentViewPagerManage);
        // Titles and fragments are paired by index, so both lists must keep the same length and
        // order: index 0 pairs the device-type tab with DeviceTypeFragment, and index 1 pairs the
        // intercom-settings tab with PocSettingsFragment.
        List<String> title=new ArrayList<>();
        title.add("设备类型");
        title.add("对讲设置");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DeviceTypeFragment());
        fragments.add(new PocSettingsFragment());

        for (int i=0;i<title.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(title.get(i)));
        }

        // The child fragment manager makes both pages children of this fragment, so they are kept
        // and dropped along with it.
        fragmentAdapter=new FragmentAdapter(getChildFragmentManager(),fragments,title);
        contentViewPagerManage.setAdapter(fragmentAdapter);
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles and keeps the
        // selected tab in step with the visible page.
        tabLayout.setupWithViewPager(contentViewPagerManage);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
