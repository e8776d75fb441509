package com.telrodex.iot.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * ViewPager pages made of fragments, each with a title for the tab bar. Fragment i goes with
 * title i.
 */
public class FragmentAdapter<T extends Fragment> extends com.xuexiang.xui.adapter.FragmentAdapter<T> {

    public FragmentAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        for (int i = 0; i < fragments.size(); i++) {
            addFragment(fragments.get(i), titles.get(i));
        }
    }
}
