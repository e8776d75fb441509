/*
 * Shows a list of alarm entries under a search box, and offers a button that opens a two-level
 * unit picker. Search text is passed to showData on each change and on submit, and non-empty text
 * is also set as the list's filter text. The button rebuilds both picker dialogs each time: the
 * first lists units from the shared listUnitItems, and tapping a row there opens the second
 * dialog, titled with that row's address. Choosing a row in either list marks it as the only
 * selected item and closes the dialogs. The dialog and dialog2 fields link the two levels, so
 * either dialog's handlers can close the other.
 */
package com.telrodex.iot.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrodex.iot.R;
import com.telrodex.iot.adapter.AlarmListAdapter;
import com.telrodex.iot.adapter.ListUnitAdapter;
import com.telrodex.iot.base.BaseFragment;
import com.telrodex.iot.model.ListAlarmDetails;
import com.telrodex.iot.model.ListUnitItem;
import com.telrodex.iot.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends BaseFragment {


    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.lv_alarm_details)
    ListView listView;
    @BindView(R.id.search_choose)
    Button searchChoose;


    /**
     * Bundle key under which newInstance stores the text argument.
     */
    private static final String ARG_SHOW_TEXT = "text";
    List<ListAlarmDetails> listAlarmDetails = new ArrayList<>();
    List<ListUnitItem> listUnitItems = new ArrayList<>();
    AlarmListAdapter alarmListAdapter;
    /**
     * Fields without the 2 belong to the first picker dialog built in initDialog, and fields with
     * it to the second built in initDialog2; both sets are replaced on every button press.
     */
    ListView list, list2;
    ListUnitAdapter listUnitAdapter, listUnitAdapter2;
    AlertDialog dialog, dialog2;

    public static AlarmFragment newInstance(String text) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        initListView();
        initSearchView();
        // Adds the blank layout as a row below the last alarm entry.
        listView.addFooterView(View.inflate(getContext(), R.layout.blank, null));


    }

    private void initSearchView() {
        mSearchView.setQueryHint("请输入建筑物名或地址");  // 设置提示文字
        mSearchView.setIconifiedByDefault(false); //搜索框默认展开
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override//提交
            public boolean onQueryTextSubmit(String query) {
                showData(query);
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            @Override//每输一个字符，该方法就触发一次
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) { //如果输入框中值为空，只记录日志
                    Log.i(TAG, "onQueryTextChange: 显示全部");
                } else {//否则按照输入框输入的值过滤列表
                    listView.setFilterText(newText);
                }
                showData(newText);
                return false;
            }

        });

    }

    private void showData(String query) {
    }


    private void initListView() {
        // Clearing first keeps the two sample entries from being added twice if the view is
        // initialised again.
        listAlarmDetails.clear();
        listAlarmDetails.add(new ListAlarmDetails("地址", "宝坻", 5, 20, 5));
        listAlarmDetails.add(new ListAlarmDetails("地址", "塘沽", 10, 40, 10));
        alarmListAdapter = new AlarmListAdapter(mActivity, listAlarmDetails, listView);
        listView.setAdapter(alarmListAdapter);
        // Must run after alarmListAdapter is assigned, since it registers the click callbacks on
        // that adapter.
        AlarmAdapterListener();
    }

    private void AlarmAdapterListener() {
        alarmListAdapter.setItemClickListener(new AlarmListAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                XToastUtils.toast("详细信息");
            }

            @Override
            public void onCase(int position, View childView) {
                XToastUtils.toast("紧急报警");
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void initListener() {
    }

    @OnClick(R.id.search_choose)
    public void onClick() {
        showSelectUnit();
    }

    private void showSelectUnit() {
        // Order matters: initDialog shows the first dialog, whose row click calls dialog2.show(),
        // and initDialog2 assigns dialog2 right after. Rebuilding both also resets every selection
        // to false.
        initDialog();
        initDialog2();
    }

    private void UnitAdapterListener() {
        listUnitAdapter.setItemClickListener(new ListUnitAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                // The second dialog always lists the same two entries; only its title depends on
                // the tapped unit.
                dialog2.setTitle(listUnitItems.get(position).alarm_address);
                dialog2.show();

            }

            @Override
            public void onCase(int position, View childView) {
                // Keeps a single selection by replacing items with new instances rather than
                // editing them: e.g. with row 0 selected and row 3 chosen, row 0 becomes false,
                // then row 3 becomes true, and notifyDataSetChanged redraws the list.
                for (int i = 0; i < listUnitItems.size(); i++) {
                    if (listUnitItems.get(i).button_state) {
                        listUnitItems.set(i, new ListUnitItem(listUnitItems.get(i).alarm_address, false));
                    }
                }
                listUnitItems.set(position, new ListUnitItem(listUnitItems.get(position).alarm_address, true));
                listUnitAdapter.notifyDataSetChanged();
                // Picking a unit at this level closes the first dialog without opening the second.
                dialog.dismiss();
            }
        });
    }

    private void initDialog() {
        // Refills the shared list with thirteen entries, one followed by twelve identical ones,
        // all unselected.
        listUnitItems.clear();
        listUnitItems.add(new ListUnitItem("天津", false));
        for (int i = 0; i < 12; i++) {
            listUnitItems.add(new ListUnitItem("北京", false));
        }

        View view = View.inflate(getContext(), R.layout.dialog_select_all, null);
        list = view.findViewById(R.id.lv_dialog);

        listUnitAdapter = new ListUnitAdapter(mActivity, listUnitItems, list);
        list.setAdapter(listUnitAdapter);
        UnitAdapterListener();
        // Inside the lambda, dialog is the DialogInterface parameter, which shadows the field of
        // the same name.
        dialog = new AlertDialog.Builder(mActivity)
                .setTitle("选择单位")
                .setView(view)
                .setNegativeButton("取消", (dialog, which) -> {
                    // Cancel clears every selection in the first list before closing.
                    for (int i = 0; i < listUnitItems.size(); i++) {
                        if (listUnitItems.get(i).button_state) {
                            listUnitItems.set(i, new ListUnitItem(listUnitItems.get(i).alarm_address, false));
                        }
                    }
                    dialog.dismiss();
                })
                .create();
        // Only this dialog is shown now; dialog2 is shown later, from a row click in this list.
        dialog.show();


    }

    private void initDialog2() {
        View view2 = View.inflate(getContext(), R.layout.dialog_select_all, null);
        list2 = view2.findViewById(R.id.lv_dialog);

        // A fresh local list on each call, captured by the listeners below, so selections in the
        // second level never outlive one button press.
        List<ListUnitItem> listUnitItems2 = new ArrayList<>();
        listUnitItems2.add(new ListUnitItem("俄罗斯", false));
        listUnitItems2.add(new ListUnitItem("俄罗斯", false));


        listUnitAdapter2 = new ListUnitAdapter(mActivity, listUnitItems2, list2);
        list2.setAdapter(listUnitAdapter2);
        listUnitAdapter2.setItemClickListener(new ListUnitAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                XToastUtils.toast("已经是最后一级了");
            }

            @Override
            public void onCase(int position, View childView) {
                for (int i = 0; i < listUnitItems2.size(); i++) {
                    if (listUnitItems2.get(i).button_state) {
                        listUnitItems2.set(i, new ListUnitItem(listUnitItems2.get(i).alarm_address, false));
                    }
                }
                listUnitItems2.set(position, new ListUnitItem(listUnitItems2.get(position).alarm_address, true));
                listUnitAdapter2.notifyDataSetChanged();
                // A choice at the second level closes both dialogs, ending the whole pick.
                dialog2.dismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog2 = new AlertDialog.Builder(getContext())
                .setTitle("选择单位")
                .setView(view2)
                .setPositiveButton("上一步", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    // Cancel clears the second list's selections and then closes both levels.
                    for (int j = 0; j < listUnitItems2.size(); j++) {
                        if (listUnitItems2.get(j).button_state) {
                            listUnitItems2.set(j, new ListUnitItem(listUnitItems2.get(j).alarm_address, false));
                        }
                    }
                    dialog2.dismiss();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
