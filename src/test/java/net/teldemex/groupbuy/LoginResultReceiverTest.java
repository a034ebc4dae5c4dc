/*
 * Checks that LoginActivity reacts to login broadcasts while it is open: a WeChat-login broadcast
 * without a code leaves it open, and the general login-OK broadcast closes it with RESULT_OK. The
 * main looper is idled after each broadcast so the receiver has run before the assertion.
 */
package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginResultReceiverTest extends AppTestBase {

    @Test
    public void loginDoneElsewhereClosesTheLoginScreen() {
        // A token is fetched first, so the login screen is built in the same state it has when
        // opened from the app.
        fetchToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A WeChat answer without a code is ignored.
        login.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_WXLOGIN_OK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        // What the phone and e-mail logins broadcast once the account is stored.
        login.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
