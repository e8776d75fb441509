/*
 * Runs the app's screens under Robolectric, from the launcher guide through login to MainActivity
 * and its tabs. Devices.start runs before each test, and Devices.await covers the steps whose
 * outcome arrives later, such as a login reply, a toast or a started service. MainActivity is
 * built through main(), which keeps its controller so that tearDown can pause, stop and destroy
 * it. Started activities and services are only checked through the shadows' recorded intents and
 * are never created.
 */
package com.telrodex.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.services.PocService;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.ui.activity.BannerItemActivity;
import com.telrodex.iot.ui.activity.ConfirmAlarmActivity;
import com.telrodex.iot.ui.activity.LoginActivity;
import com.telrodex.iot.ui.activity.SelectTypeActivity;
import com.telrodex.iot.ui.activity.UserGuideActivity;
import com.telrodex.iot.ui.activity.WholeRecordActivity;
import com.telrodex.iot.ui.activity.grid.GridInstallManageActivity;
import com.telrodex.iot.ui.fragment.AlarmFragment;
import com.telrodex.iot.ui.fragment.DeviceFragment;
import com.telrodex.iot.ui.fragment.IndexFragment;
import com.telrodex.iot.ui.fragment.ManageFragment;
import com.telrodex.iot.ui.fragment.MineFragment;
import com.telrodex.iot.ui.fragment.history.HistoryAllFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start (guide, login, main tabs), Back twice, the PoC service timer and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Stays null in tests that never build MainActivity, so tearDown skips it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Devices.start();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Builds a fresh LoginActivity each time, so a second call in one test does not share state
     * with the first screen.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private MainActivity main() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * The fragment that the tabs swap into fragment_container, used to see which page is showing.
     */
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void launcherGuideLoginOpensMainSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        // An IDT.ini with content must already be in the app's files directory once the
        // application has started.
        assertTrue(new File(app.getFilesDir(), "IDT.ini").length() > 0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UserGuideActivity.class.getName(), launch.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(UserGuideActivity.class, launch).setup().get();
        // Clicks the first view whose text equals this label; its only effect checked here is that
        // LoginActivity is started next.
        Devices.find(guide.getWindow().getDecorView(), "跳过").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // Clears the user id first, so the assertion below proves that this login set it.
        Data.init().setUserId(null);
        LoginActivity login = login("admin", "admin123");
        // Login finishes on a reply, so the test waits for the activity to finish instead of
        // checking at once.
        Devices.await("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", Data.init().getUserId());
        assertEquals("张伟", Data.init().getUserName());
        assertTrue(shown(main()) instanceof IndexFragment);
    }

    @Test
    public void loginRefusedOrIncompleteStays() throws Exception {
        LoginActivity login = login("admin", "wrong");
        // A wrong password is refused only after a reply, so the test waits for the toast, and no
        // activity may have been started.
        Devices.await("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        login = login("admin", "");
        // With an empty password the toast is checked without waiting, which shows it is raised
        // before any reply is needed.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void tabsBackTwiceAndPocService() throws Exception {
        MainActivity activity = main();
        // The pages and the tab ids run in step. Starting at the second tab and ending at the
        // first makes every click change the page.
        Class<?>[] pages = {DeviceFragment.class, ManageFragment.class, MineFragment.class, IndexFragment.class};
        int[] tabs = {R.id.second, R.id.third, R.id.fourth, R.id.first};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the main looper's pending work so the fragment change has taken place before it
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown(activity)));
        }

        // The first Back only shows the toast, and the task stays in front; the second Back moves
        // it back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Devices.await("toast", () -> "再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        Application app = RuntimeEnvironment.getApplication();
        // PocService is requested later than the screen start, so the test waits until a started
        // service has been recorded.
        Devices.await("PocService", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(PocService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeTabOpensItsScreensAndPages() throws Exception {
        MainActivity activity = main();
        ViewGroup banner = activity.findViewById(R.id.ly_banner);
        // Clicking the banner's second child starts BannerItemActivity with position 1, the
        // child's index.
        banner.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));

        // The entries and the screens they start run in step.
        int[] entries = {R.id.tv_index_record, R.id.tv_index_building, R.id.tv_index_select};
        Class<?>[] screens = {WholeRecordActivity.class, GridInstallManageActivity.class, SelectTypeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        ViewPager pager = activity.findViewById(R.id.contentViewPagerIndex);
        // Seven pages; the first and last titles and fragment types are checked, and the pages
        // between are not.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("全部报警", pager.getAdapter().getPageTitle(0));
        assertEquals("报警概览", pager.getAdapter().getPageTitle(6));
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(6) instanceof AlarmFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HistoryAllFragment);

        ListView alarms = activity.findViewById(R.id.lv_binding_all);
        // Waits until the alarm list has been filled with more than one entry.
        Devices.await("alarms", () -> alarms.getAdapter() != null && alarms.getAdapter().getCount() > 1);
        // Clicking the first alarm starts ConfirmAlarmActivity with that alarm's IMEI as the
        // "imei" extra.
        alarms.performItemClick(alarms.getChildAt(0), 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmAlarmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("861234050000104", next.getStringExtra("imei"));
    }
}
