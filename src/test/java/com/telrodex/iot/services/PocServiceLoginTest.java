/*
 * Checks how PocService signs in, using the PocTest helpers. A valid account file sets the user's
 * account and the current group. A refused password is reported through an IDT_ACTION broadcast,
 * and the service's timer retries once the file is corrected. The service registers non-exported
 * receivers and stops its phone-state listener when it is destroyed. tearDown stops the service
 * after every test, and refusalCause scans the recorded broadcasts for the state of the first
 * failed login result.
 */
package com.telrodex.iot.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.poc.PocTest;
import com.telrodex.poc.receiver.GlobalReceiver;
import com.telrodex.poc.utils.CallHelper;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.person.PersonCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PocServiceLoginTest {

    @After
    public void tearDown() throws Exception {
        // Stopping here means each test starts the service itself rather than finding one left
        // running by an earlier test.
        PocTest.stop();
    }

    @Test
    public void logsInWithTheAccountFile() throws Exception {
        // MainActivity's timer starts PocService, which signs in with the account file
        PocTest.login();
        // the signed-in user's number comes from IDT_GetStatus, the current group is the first one queried
        assertEquals(PocTest.ACCOUNT, BaseApplication.userAccount);
        // The current group number must equal that of the first group in PersonCtrl's group data.
        assertEquals(PersonCtrl.mGroupData.get(0).getUcNum(), CallHelper.CURRENT_GROUP_NUM);
    }

    @Test
    public void refusedLoginIsRetriedByTheTimer() throws Exception {
        // The account file holds account, password, host and port, separated by commas; "wrong" as
        // the password makes the login fail.
        PocTest.writeAccountFile(PocTest.ACCOUNT + ",wrong,127.0.0.1,10000");
        PocTest.startService();
        // The test polls for up to 5000 ms until a failed login result has been broadcast.
        PocTest.waitFor("refusal", () -> refusalCause() != 0, 5000);
        assertEquals(PocService.PASSWORD_ERR, refusalCause());
        // After the refusal, the login flag is still 0.
        assertEquals(0, BaseApplication.login);

        // the account file is corrected; the service's 8 s timer tries again
        PocTest.writeAccountFile(PocTest.ACCOUNT + "," + PocTest.PASSWORD + ",127.0.0.1,10000");
        // The wait of 12000 ms is longer than the 8 s timer period, so at least one retry reads
        // the corrected file.
        PocTest.waitFor("login on retry", () -> BaseApplication.login == 1, 12000);
        // PORT comes from the fourth field of the account file, here 10000.
        assertEquals(10000, BaseApplication.PORT);
    }

    @Test
    public void receiversTakeOnlyTheAppsBroadcastsAndTheListenerEndsWithTheService() throws Exception {
        PocTest.startService();
        // IDT_ACTION comes from the app itself: PocService's and GlobalReceiver's receivers are not exported
        int found = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The service's own receiver is matched by identity and GlobalReceiver by its type, so
            // exactly two registrations are expected.
            if (wrapper.broadcastReceiver == PocService.getInstance().broadcastReceiver
                    || wrapper.broadcastReceiver instanceof GlobalReceiver) {
                // Masking the flags with RECEIVER_NOT_EXPORTED keeps just that bit, which must be
                // set.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(2, found);
        // the service stops listening to the phone state when it is destroyed
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        PocTest.stop();
        // LISTEN_NONE means that no phone-state events are listened for after the service is
        // destroyed.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    private static int refusalCause() {
        for (Intent intent : PocTest.broadcastIntents()) {
            // Type 1 broadcasts carry a login result as JSON in "data". A result of 1 is a
            // success; any other value returns its state as the cause.
            if ("IDT_ACTION".equals(intent.getAction()) && intent.getIntExtra("type", 0) == 1) {
                LoginResult result = new Gson().fromJson(intent.getStringExtra("data"), LoginResult.class);
                if (result.getResult() != 1) {
                    return result.getState();
                }
            }
        }
        // A return of 0 means no failed login has been broadcast yet, which the waits treat as
        // still pending.
        return 0;
    }
}
