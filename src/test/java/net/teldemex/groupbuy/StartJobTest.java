package net.teldemex.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.teldemex.testing.AppTestBase;
import net.teldemex.tg.citylist.CityListActivity;
import net.teldemex.tg.service.storage.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartJobTest extends AppTestBase {

    @Test
    public void freshInstallFetchesTokenAndOpensCityList() {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> SettingsStore.getInstance(start).getToken() != null);
        idleFor(4000);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
    }
}
