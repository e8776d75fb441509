/*
 * Builds a fixed device-management section with two rows: an operation row with open and close
 * toggle buttons, and a status row with constant text. There is no network call or stored state.
 * Tapping a toggle only recolors the two buttons through changeColor and shows a toast.
 */
package com.telrodex.iot.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.utils.XToastUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public class DeviceManagerFragment extends BaseFragment {
    /**
     * Container of the toggle buttons inside the inflated view_item; it is shown only in initView.
     */
    LinearLayout linearLayout;
    TextView open,close;
    /**
     * text holds the status row's constant label, and sensor holds the prefix of the operation row
     * label.
     */
    String text,sensor;
    @BindView(R.id.detailed_manage)
    XUIGroupListView manage;
    @Override
    public int initLayout() {
        return R.layout.fragment_device_manager;
    }



    @Override
    protected void initView() {

        // Fixed value, so the operation row label is always this string plus the suffix.
        sensor = "门磁";
        XUICommonListItemView operation = manage.createItemView(sensor + "操作");
        operation.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        View inflate = View.inflate(getContext(),R.layout.view_item, null);

        // Only this inflation makes the toggle container visible.
        linearLayout = inflate.findViewById(R.id.ly_manage);
        linearLayout.setVisibility(View.VISIBLE);
        open = inflate.findViewById(R.id.tv_device_open);
        close = inflate.findViewById(R.id.tv_device_close);

        // Must run after open and close are found, because changeColor changes both. The open
        // button starts highlighted.
        changeColor(true);
        open.setOnClickListener(v -> {

            changeColor(true);
            XToastUtils.info("布防成功");
        });
        close.setOnClickListener(v -> {

            changeColor(false);
            XToastUtils.info("撤防成功");
        });
        operation.addAccessoryCustomView(inflate);

        XUICommonListItemView defenceStatus = manage.createItemView("布防状态");
        defenceStatus.setAccessoryType(XUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        View view = View.inflate(getContext(),R.layout.view_item, null);
        TextView textView = view.findViewById(R.id.tv_device_text);
        // Set once. The toggle buttons do not update this row.
        text = "全天撤防";
        textView.setText(text);
        defenceStatus.addAccessoryCustomView(view);




        // The rows get a listener that does nothing when tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        int size = DensityUtils.dp2px(getContext(), 20);
        XUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(operation, onClickListener)
                .addItemView(defenceStatus, onClickListener)
                .addTo(manage);
    }

    /**
     * true gives open the accent background with white text and close white with black text; false
     * swaps the two styles. The comment on the first branch marks it as the arm (布防) tap.
     */
    private void changeColor(boolean flag) {

        if (flag) {//单击了布防
            close.setBackgroundColor(Color.WHITE);
            close.setTextColor(Color.BLACK);
            open.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            open.setTextColor(Color.WHITE);
        } else {
            close.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            close.setTextColor(Color.WHITE);
            open.setBackgroundColor(Color.WHITE);
            open.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void initListener() {

    }
}
