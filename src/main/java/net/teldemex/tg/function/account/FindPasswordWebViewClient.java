/*
 * Keeps navigation on the recovery site inside the WebView and hands every other link to the
 * system.
 */
package net.teldemex.tg.function.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FindPasswordWebViewClient
        extends WebViewClient
{
    final FindPasswordActivity activity;

    FindPasswordWebViewClient(FindPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String siteHost = Uri.parse(FindPasswordActivity.FIND_PASSWORD_URL)
                .getHost();

        // Only http or https links whose host matches the recovery page host, compared
        // case-insensitively, stay in the WebView; a tel: link, for example, has a different
        // scheme and opens through ACTION_VIEW.
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(siteHost))
        {
            view.loadUrl(url);
        }
        else
        {
            try
            {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (ActivityNotFoundException e)
            {
            }
        }

        // Returning true tells the WebView the URL was handled here.
        return true;
    }
}
