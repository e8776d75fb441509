// Stand-in for XUI's XUIGroupListView (com.xuexiang:xui): a vertical list of sections of XUICommonListItemView
// rows.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XUIGroupListView extends LinearLayout {

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public XUICommonListItemView createItemView(CharSequence titleText) {
        XUICommonListItemView itemView = new XUICommonListItemView(getContext());
        itemView.setText(titleText);
        itemView.setOrientation(XUICommonListItemView.HORIZONTAL);
        itemView.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_NONE);
        return itemView;
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public static class Section {

        private final Context mContext;
        private final List<XUICommonListItemView> mItems = new ArrayList<>();
        private int mLeftIconWidth = LayoutParams.WRAP_CONTENT;
        private int mLeftIconHeight = LayoutParams.WRAP_CONTENT;

        public Section(Context context) {
            mContext = context;
        }

        /**
         * The size of the rows' left icons. The rows built by createItemView(CharSequence) have no icon.
         */
        public Section setLeftIconSize(int width, int height) {
            // Only stored: addTo never reads these sizes, while XUI's Section applies them to each
            // row's left icon when the section is added.
            mLeftIconWidth = width;
            mLeftIconHeight = height;
            return this;
        }

        /**
         * Adds a row; the listener is set on the row itself.
         */
        public Section addItemView(XUICommonListItemView itemView, View.OnClickListener onClickListener) {
            if (onClickListener != null) {
                itemView.setOnClickListener(onClickListener);
            }
            mItems.add(itemView);
            return this;
        }

        public void addTo(XUIGroupListView groupListView) {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout section = new LinearLayout(mContext);
            section.setOrientation(VERTICAL);
            for (int i = 0; i < mItems.size(); i++) {
                if (i > 0) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(Color.LTGRAY);
                    section.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                section.addView(mItems.get(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (10 * density);
            groupListView.addView(section, lp);
        }
    }
}
