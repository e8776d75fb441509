// Stand-in for XUI's XUICommonListItemView (com.xuexiang:xui): a list row with a title, a detail text beside
// or below it, and an accessory area on the right (nothing, a chevron, or custom views).
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XUICommonListItemView extends RelativeLayout {

    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_CUSTOM = 3;

    /** Detail text below the title. */
    public static final int VERTICAL = 0;
    /** Detail text to the right of the title. */
    public static final int HORIZONTAL = 1;

    private final LinearLayout mTextContainer;
    private final TextView mTextView;
    private final TextView mDetailTextView;
    private final LinearLayout mAccessoryView;
    private int mAccessoryType = ACCESSORY_TYPE_NONE;

    public XUICommonListItemView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only RelativeLayout here; the library view also reads its orientation
     * and accessory type from them.
     */
    public XUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, (int) (8 * density), padding, (int) (8 * density));
        setMinimumHeight((int) (56 * density));
        setBackgroundColor(Color.WHITE);

        mAccessoryView = new LinearLayout(context);
        mAccessoryView.setId(View.generateViewId());
        mAccessoryView.setOrientation(LinearLayout.HORIZONTAL);
        mAccessoryView.setGravity(Gravity.CENTER_VERTICAL);
        mAccessoryView.setVisibility(GONE);
        LayoutParams accessoryLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accessoryLp.addRule(ALIGN_PARENT_RIGHT);
        accessoryLp.addRule(CENTER_VERTICAL);
        addView(mAccessoryView, accessoryLp);

        mTextContainer = new LinearLayout(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(16);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextColor(Color.GRAY);
        mDetailTextView.setTextSize(14);
        mDetailTextView.setVisibility(GONE);
        mTextContainer.addView(mTextView);
        mTextContainer.addView(mDetailTextView);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(ALIGN_PARENT_LEFT);
        textLp.addRule(CENTER_VERTICAL);
        textLp.addRule(LEFT_OF, mAccessoryView.getId());
        addView(mTextContainer, textLp);
        setOrientation(HORIZONTAL);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setDetailText(CharSequence detailText) {
        mDetailTextView.setText(detailText);
        mDetailTextView.setVisibility(TextUtils.isEmpty(detailText) ? GONE : VISIBLE);
    }

    public CharSequence getDetailText() {
        return mDetailTextView.getText();
    }

    public void setOrientation(int orientation) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (orientation == VERTICAL) {
            mTextContainer.setOrientation(LinearLayout.VERTICAL);
            lp.topMargin = (int) (4 * getResources().getDisplayMetrics().density);
        } else {
            mTextContainer.setOrientation(LinearLayout.HORIZONTAL);
            mTextContainer.setGravity(Gravity.CENTER_VERTICAL);
            lp.leftMargin = (int) (10 * getResources().getDisplayMetrics().density);
        }
        mDetailTextView.setLayoutParams(lp);
    }

    /**
     * Sets the accessory type, removing the accessory views there were.
     */
    public void setAccessoryType(int type) {
        mAccessoryView.removeAllViews();
        mAccessoryType = type;
        // Any type other than NONE, CHEVRON or CUSTOM, such as 2, leaves an empty but visible area
        // here; in the library, 2 adds a switch.
        if (type == ACCESSORY_TYPE_CHEVRON) {
            TextView chevron = new TextView(getContext());
            // The chevron is a plain ">" character here, while the library view shows an arrow
            // image.
            chevron.setText(">");
            chevron.setTextColor(Color.GRAY);
            mAccessoryView.addView(chevron);
        }
        mAccessoryView.setVisibility(type == ACCESSORY_TYPE_NONE ? GONE : VISIBLE);
    }

    /**
     * Adds a view to the accessory area, only when the type is ACCESSORY_TYPE_CUSTOM.
     */
    public void addAccessoryCustomView(View view) {
        if (mAccessoryType == ACCESSORY_TYPE_CUSTOM) {
            mAccessoryView.addView(view);
        }
    }
}
