package net.teldemex.groupbuy;

/**
 * The subclass the main tab host starts for the "mine" tab (named like the generated
 * AndroidAnnotations subclasses); it adds nothing to MyActivity.
 */
public final class MyActivity_ extends MyActivity {
}
