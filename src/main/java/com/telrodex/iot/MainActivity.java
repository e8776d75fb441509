/*
 * Hosts the app's four tab fragments and its scan entry point. A radio group swaps fragments into
 * one container, and the first and third tabs are rebuilt each time they are selected. A scan icon
 * opens the capture screen for a result, and a successful scan opens the device info screen with
 * the scanned text as "imei". While the activity is resumed, a timer checks every 30 seconds
 * whether PocService is running and starts it if not. Back presses go through a two-press exit
 * that sends the task to the background instead of finishing.
 */
package com.telrodex.iot;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.qrcode.CustomCaptureActivity;
import com.telrodex.iot.services.PocService;
import com.telrodex.iot.ui.activity.DeviceInfoActivity;
import com.telrodex.iot.ui.fragment.DeviceFragment;
import com.telrodex.iot.ui.fragment.IndexFragment;
import com.telrodex.iot.ui.fragment.ManageFragment;
import com.telrodex.iot.ui.fragment.MineFragment;
import com.telrodex.iot.utils.PermissionUtil;
import com.telrodex.iot.utils.ServiceUtil;
import com.telrodex.iot.utils.XToastUtils;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements ClickUtils.OnClick2ExitListener {

    /**
     * Maps each tab's radio button id to the fragment shown for it, so the checked id from the
     * radio group can be used directly as the key.
     */
    private SparseArray<Fragment> mFragmentSparseArray;

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_SCAN = 111;
    public static Activity activity = null;

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        activity = this;

        RadioGroup mTabRadioGroup = findViewById(R.id.tabs_rg);

        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(R.id.first, IndexFragment.newInstance(getString(R.string.first)));
        mFragmentSparseArray.append(R.id.second, DeviceFragment.newInstance(getString(R.string.second)));
        mFragmentSparseArray.append(R.id.third, ManageFragment.newInstance(getString(R.string.third)));
        mFragmentSparseArray.append(R.id.fourth, MineFragment.newInstance(getString(R.string.fourth)));

        // Selecting the first or third tab removes its old fragment and stores a new instance
        // under the same key, so those tabs are rebuilt on every selection. The second and fourth
        // tabs keep the same instance.
        mTabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Log.i(TAG, "initView: " + group);
            if (checkedId==R.id.third) {
                // commitNowAllowingStateLoss runs the removal synchronously, so it is finished
                // before the replace below is committed. It also does not throw if state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().remove(mFragmentSparseArray.get(checkedId)).commitNowAllowingStateLoss();
                // append with a key that is already present replaces the stored value, so the map
                // keeps one fragment per tab.
                mFragmentSparseArray.append(R.id.third, ManageFragment.newInstance(getString(R.string.third)));
            }else if (checkedId==R.id.first) {
                getSupportFragmentManager().beginTransaction().remove(mFragmentSparseArray.get(checkedId)).commitNowAllowingStateLoss();
                mFragmentSparseArray.append(R.id.first, IndexFragment.newInstance(getString(R.string.first)));
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragmentSparseArray.get(checkedId)).commit();
        });

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragmentSparseArray.get(R.id.first)).commit();

        findViewById(R.id.sign_iv)
                .setOnClickListener(v -> {
                    Log.i(TAG, "initView: 点击了扫码");
                    // The capture screen opens only when this check returns true.
                    // REQUEST_CODE_SCAN tags the result so onActivityResult can recognise it.
                    if (PermissionUtil.isGrantExternalRW(this, REQUEST_CODE_QRCODE_PERMISSIONS)) {

                        //跳转到扫码界面扫码
                        Intent intent = new Intent(this, CustomCaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else {
                        Toast.makeText(this, "请先打开相机权限", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                //返回扫码结果
                String result = data.getExtras().getString("extra_string");
                Intent intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("imei", result);
                startActivity(intent);
            } else {
                Toast.makeText(this, "未识别出结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    Timer mServiceTimer;

    @Override
    protected void onResume() {
        super.onResume();
        if (mServiceTimer == null) {
            mServiceTimer = new Timer();
        }
        // 延迟3秒 周期性操作 每次30秒
        mServiceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ServiceUtil.isServiceRunning(MainActivity.this, PocService.class.getName());
                if (!ServiceUtil.isServiceRunning(MainActivity.this, PocService.class.getName())) {
                    Intent startIntent = new Intent(MainActivity.this, PocService.class);
                    startService(startIntent);
                }

            }
        }, 3000, 30000);

    }

    /**
     * 处理回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The 2000 ms window decides which callback fires: a first press calls onRetry, and a
            // second press inside the window calls onExit.
            ClickUtils.exitBy2Click(2000, this);
        }
        // Returning true reports every key event as handled, not only the back key.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceTimer != null) {
            mServiceTimer.cancel();
        }
    }

    @Override
    public void onRetry() {
        XToastUtils.toast("再按一次退出程序");
    }

    @Override
    public void onExit() {
        // moveTaskToBack keeps the activity alive in the background rather than finishing it. The
        // argument true makes it work even when this is not the task's root activity.
        moveTaskToBack(true);
    }

}
