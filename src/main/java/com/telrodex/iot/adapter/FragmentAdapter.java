package com.telrodex.iot.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager pages made of fragments, each with a title for the tab bar. Fragment i goes with
 * title i.
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments.addAll(fragments);
        mTitles.addAll(titles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
