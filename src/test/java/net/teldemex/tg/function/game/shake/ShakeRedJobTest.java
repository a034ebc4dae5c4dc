/*
 * Tests the shake-for-a-red-envelope screen against a simulated accelerometer. The Before method
 * adds the sensor to the shadow SensorManager, so the screen can register its shake detector.
 * shake feeds the detector two readings. The tests then read the screen's result dialog and
 * progress dialog, and check whether the detector is still registered. balance reads the account's
 * money through the API, so a win can be checked against the server's balance.
 */
package net.teldemex.tg.function.game.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.facade.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ShakeRedJobTest extends AppTestBase {

    /**
     * Set in accelerometer before each test, and used by shake and by the listener checks.
     */
    private SensorManager sensors;

    /** The phone has an accelerometer. */
    @Before
    public void accelerometer() {
        sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The phone held still, then swung hard a moment later (the detector samples the wall clock, at most every 70 ms). */
    private void shake() throws InterruptedException {
        // First a reading at rest, with gravity on z only, then one with 30 on x, a jump the
        // detector takes as a shake.
        for (float x : new float[] {0f, 30f}) {
            Thread.sleep(80);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {x, 0f, 9.8f}).build());
        }
    }

    private static BigDecimal balance() {
        // BigDecimal keeps the amount exact, so "before" plus the won amount is compared without
        // float rounding.
        return new BigDecimal(ApiClient.getInstance(app()).getAccount().account.money);
    }

    @Test
    public void aShakeDrawsOnceAndShowsTheResult() throws InterruptedException {
        signIn("zhangsan", "123456");
        BigDecimal before = balance();
        ShakeRedActivity shakeScreen = Robolectric.buildActivity(ShakeRedActivity.class).setup().get();
        shake();
        waitFor(() -> shakeScreen.resultDialog.isShowing());
        String result = shadowOf(shakeScreen.resultDialog).getMessage().toString();
        Matcher won = Pattern.compile("恭喜摇到([0-9.]+)元红包，已存入账户余额").matcher(result);
        // A draw may win or lose, so either outcome passes. A win must raise the balance by
        // exactly the amount in the message, and a loss must leave it as it was.
        if (won.matches()) {
            assertEquals(before.add(new BigDecimal(won.group(1))), balance());
        } else {
            assertEquals("很遗憾，这次没有摇到红包", result);
            assertEquals(before, balance());
        }
        // After one draw the detector is unregistered, so a further shake cannot draw again.
        assertEquals(false, shadowOf(sensors).hasListener(shakeScreen.shakeDetector));
    }

    @Test
    public void aShakeBeforeSigningInAsksForItAndListensAgain() throws InterruptedException {
        // Only a token and no sign-in, so the draw is refused before it starts.
        fetchToken();
        ShakeRedActivity shakeScreen = Robolectric.buildActivity(ShakeRedActivity.class).setup().get();
        shake();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, shakeScreen.progressDialog.isShowing());
        // The detector stays registered, so the user can sign in and shake again.
        assertTrue(shadowOf(sensors).hasListener(shakeScreen.shakeDetector));
    }
}
