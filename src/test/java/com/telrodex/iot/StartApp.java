/*
 * Drives the app end to end under Robolectric and records each screen: it starts BackendServer
 * unless iot.server is already set, opens the launcher activity and passes the guide, logs in, and
 * visits every main tab. Because Robolectric only records started intents, open() and the service
 * step build those activities and that service themselves, and settle() lets the backend's replies
 * run on the main looper. Each show() call writes a numbered text dump and PNG to target/start.
 * With -Dstay=N, IDT_ACTION broadcasts are printed for N seconds, and the PoC groups are printed
 * at the end.
 */
package com.telrodex.iot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.MainUtil;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

import stubserver.BackendServer;

/**
 * Starts the program (README): the backend stand-in, then the app from its launcher activity under
 * Robolectric, with the host's part done where Android would do it (started activities and services are
 * created). Each screen's texts and a PNG go to target/start/. Run: mvn -B test -Dtest=StartApp
 * (-Dstay=N: N more seconds, in which lines appended to the libsvcapi stand-in's events file act on the app)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The output directory for every text dump and PNG.
     */
    private final File out = new File("target/start");
    /**
     * Counts show() calls, so the file names sort in the order the screens were visited.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // An iot.server that is already set is used as it is; otherwise the backend is started and
        // the value it returns becomes the port.
        if (System.getProperty("iot.server") == null) {
            System.setProperty("iot.server", "http://127.0.0.1:" + BackendServer.start(0));
        }
        out.mkdirs();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = open(launch);
        show(guide, "guide");
        find(guide.getWindow().getDecorView(), "跳过").performClick();

        Activity login = open(shadowOf(guide).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_account)).setText(System.getProperty("account", "admin"));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", "admin123"));
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        // Polls every 10 ms, up to 500 times (about 5 s), running the main looper so the login
        // reply can start the next activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        show(login, "login");
        // No started activity means the login was refused; the latest toast is printed as the
        // reason, and the run stops there.
        if (next == null) {
            System.out.println("[start] login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }

        Activity main = open(next);
        int[] tabs = {R.id.first, R.id.second, R.id.third, R.id.fourth};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            settle(1500);
            // Each file is named after the tab's own label text.
            show(main, "main-" + ((TextView) main.findViewById(tab)).getText());
        }
        // the PoC account file that PocService signs in with, where the device's provisioning leaves it
        File account = new File(MainUtil.ROOT_PATH, MainUtil.ACCOUNT_FILE);
        // The parent directory may not exist yet.
        account.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(account)) {
            // The content can be replaced with the poc.account property.
            w.write(System.getProperty("poc.account", "1001,pwd1001,127.0.0.1"));
        }
        // MainActivity's timer asks for PocService after 3 s; the host creates and starts it.
        settle(3500);
        // Returns null if no service was requested, and then the service step is skipped.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and start id 1 are passed to onStartCommand, as for a service's first start.
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            settle(3000);
            System.out.println("[start] service started: " + service.getComponent().getShortClassName());
        }
        // what the PoC side tells the app from here on (the stand-in's events file: stubs/svcapi/svcapi.c)
        int seen = shadowOf(app).getBroadcastIntents().size();
        // stay is read in seconds and defaults to 0, in which case the loop does not run at all.
        for (long end = System.currentTimeMillis() + Long.getLong("stay", 0) * 1000; System.currentTimeMillis() < end; ) {
            settle(200);
            List<Intent> told = shadowOf(app).getBroadcastIntents();
            for (; seen < told.size(); seen++) {
                // Only IDT_ACTION broadcasts are printed, each with its "type" and "data" extras.
                if ("IDT_ACTION".equals(told.get(seen).getAction())) {
                    System.out.println("[start] PoC " + told.get(seen).getIntExtra("type", -1) + ": "
                            + told.get(seen).getStringExtra("data"));
                }
            }
        }
        StringBuilder groups = new StringBuilder();
        // Lists the groups held in PersonCtrl, then the current group number and name from
        // CallHelper.
        for (UserGroupData group : PersonCtrl.mGroupData) {
            groups.append(' ').append(group.getUcNum()).append(' ').append(group.getUcName()).append(';');
        }
        System.out.println("[start] PoC groups:" + groups + " current: " + CallHelper.CURRENT_GROUP_NUM + " "
                + CallHelper.CURRENT_GROUP_NAME);
        show(main, "main-end");
    }

    /**
     * Builds the class named by the intent's component through setup(), which takes it to a
     * resumed, visible state, then settles so its first requests can be answered.
     */
    private Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(1500);
        return activity;
    }

    /** Lets replies from the backend arrive and the main looper run them. */
    private void settle(long millis) throws InterruptedException {
        // Steps of 50 ms: 1500 gives 30 sleeps, each followed by running the main looper's pending
        // work.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // For example the third call with the name "login" gives "03-login".
        String base = String.format("%02d-%s", ++shot, name);
        try (PrintWriter w = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            texts(root, w);
        }
        // At least 1×1, because a bitmap with zero width or height cannot be created.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // A white background, because the bitmap starts out transparent.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(new File(out, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + " -> target/start/" + base + ".{txt,png}");
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, along with all of its
     * children. Each non-empty text goes on a line of its own.
     */
    private static void texts(View view, PrintWriter w) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            w.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), w);
            }
        }
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the given text, hidden
     * views included, or null if none does. contentEquals compares the characters, so the text
     * does not have to be a String.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
