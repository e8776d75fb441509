// Stand-in for XUI's TabSegment (com.xuexiang:xui): a row of text tabs, fixed or scrollable, with an
// indicator under the selected tab, a click listener and a two-way link to a ViewPager.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = Color.rgb(0x29, 0x9E, 0xE3);

    private final TabContainer mContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mMode = MODE_FIXED;
    private int mItemSpaceInScrollMode;
    private boolean mHasIndicator = true;
    private int mSelectedIndex = -1;
    private OnTabClickListener mOnTabClickListener;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position, false);
        }
    };

    /**
     * Only the standard view attributes reach the super class; the tab bar's own XML attributes
     * are not read, so the mode starts as MODE_FIXED and the colors, padding and indicator height
     * stay fixed, whereas XUI reads these from the layout.
     */
    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new TabContainer(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    public TabSegment addTab(Tab tab) {
        final int index = mTabs.size();
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(COLOR_NORMAL);
        view.setOnClickListener(v -> {
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onTabClick(index);
            }
            selectTab(index, true);
        });
        tab.mView = view;
        mTabs.add(tab);
        mContainer.addView(view);
        applyMode();
        return this;
    }

    public void setMode(int mode) {
        mMode = mode;
        applyMode();
    }

    public void setItemSpaceInScrollMode(int itemSpaceInScrollMode) {
        mItemSpaceInScrollMode = itemSpaceInScrollMode;
        applyMode();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        mContainer.invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // The tabs are built from the adapter's titles once, here; later changes to the adapter do
        // not rebuild them, whereas XUI's two-argument setupWithViewPager also watches the adapter
        // and refreshes the tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            reset();
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(new Tab(adapter.getPageTitle(i)));
            }
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        selectTab(viewPager.getCurrentItem(), false);
    }

    /**
     * Removes all tabs.
     */
    public void reset() {
        mTabs.clear();
        mContainer.removeAllViews();
        mSelectedIndex = -1;
    }

    private void selectTab(int index, boolean movePager) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mSelectedIndex = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mView.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        mContainer.invalidate();
        if (movePager && mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    private void applyMode() {
        setFillViewport(mMode == MODE_FIXED);
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams lp;
            if (mMode == MODE_FIXED) {
                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.leftMargin = i > 0 ? mItemSpaceInScrollMode : 0;
            }
            mContainer.getChildAt(i).setLayoutParams(lp);
        }
    }

    public static class Tab {

        private final CharSequence mText;
        private TextView mView;

        public Tab(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Holds the tab views and draws the indicator under the selected one.
     */
    private class TabContainer extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();

        TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mIndicatorPaint.setColor(COLOR_SELECTED);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mHasIndicator && mSelectedIndex >= 0 && mSelectedIndex < getChildCount()) {
                View selected = getChildAt(mSelectedIndex);
                float height = 2 * getResources().getDisplayMetrics().density;
                canvas.drawRect(selected.getLeft(), getHeight() - height, selected.getRight(), getHeight(),
                        mIndicatorPaint);
            }
        }
    }
}
