/*
 * Robolectric test of the takeout web screen: it loads the takeout page with the fetched token in
 * the URL and JavaScript on, and it closes when the page calls onWebClose on the "demo" bridge.
 */
package net.teldemex.tg.function.waimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.huituan.www.R;

import net.teldemex.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TakeoutJobTest extends AppTestBase {

    @Test
    public void takeoutPageCarriesTheTokenAndClosesFromThePage() throws Exception {
        String token = fetchToken();
        // As the main tabs' takeout tab opens it.
        WMWebAty page = Robolectric.buildActivity(WMWebAty.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("https://wm.takeout.example/m.php?appcode=YOUR_APP_CODE&token=" + token + "&is_client=1",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page's close call comes through the "demo" bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        java.lang.reflect.Method close = bridge.getClass().getMethod("onWebClose");
        // setAccessible lets reflection call the method even if the bridge's class is not public.
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(page.isFinishing());
    }
}
