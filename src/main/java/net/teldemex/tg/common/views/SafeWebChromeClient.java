/*
 * Wraps another WebChromeClient and forwards each overridden callback to it with the same
 * arguments, returning the delegate's result unchanged. Callbacks not overridden here fall back to
 * the base WebChromeClient behaviour rather than the delegate, so a callback added to the delegate
 * reaches WebView only if a forwarding method is added here too.
 */
package net.teldemex.tg.common.views;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class SafeWebChromeClient extends WebChromeClient
{
	/**
	 * Receives every forwarded call; set once in the constructor and never replaced.
	 */
	private WebChromeClient delegate;
	
	public SafeWebChromeClient(WebChromeClient delegate) 
	{	
		this.delegate = delegate;
	}
    
    public Bitmap getDefaultVideoPoster () 
    {
    	return delegate.getDefaultVideoPoster();
    }
    
    public View getVideoLoadingProgressView ()
    {
    	return delegate.getVideoLoadingProgressView();
    }
    
    public void getVisitedHistory (ValueCallback<String[]> callback)
    {
    	delegate.getVisitedHistory(callback);
    }
    
    public void onCloseWindow (WebView window)
    {
    	delegate.onCloseWindow(window);
    }
    
    /**
     * Forwarded alongside the ConsoleMessage variant, so a delegate overriding either form
     * receives the message.
     */
    @Deprecated 
    public void onConsoleMessage (String message, int lineNumber, String sourceID)
    {
    	delegate.onConsoleMessage(message, lineNumber, sourceID);
    }
    
    public boolean onConsoleMessage (ConsoleMessage consoleMessage)
    {
    	return delegate.onConsoleMessage(consoleMessage);
    }
    
    /**
     * Whether a new window is created is decided solely by the delegate's return value and what it
     * does with resultMsg.
     */
    public boolean onCreateWindow (WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
    	return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
    	delegate.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }
    
    public void onGeolocationPermissionsHidePrompt()
    {
    	delegate.onGeolocationPermissionsHidePrompt();
    }
    
    /**
     * The geolocation decision for the origin is left to the delegate through callback.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
    	delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    
    public void onHideCustomView()
    {
    	delegate.onHideCustomView();
    }
    
    /**
     * For the JavaScript dialog callbacks, returning true means the delegate handles the dialog
     * and must complete result itself; false lets WebView show its default dialog.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
    	return delegate.onJsAlert(view, url, message, result);
    }
    
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
    	return delegate.onJsBeforeUnload(view, url, message, result);
    }
    
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
    	return delegate.onJsConfirm(view, url, message, result);
    }
    
    /**
     * The prompt answer, if any, travels back through the JsPromptResult the delegate completes.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) 
    {
    	return delegate.onJsPrompt(view, url, message, defaultValue, result);
    }
    
    public boolean onJsTimeout ()
    {
    	return delegate.onJsTimeout();
    }
    
    public void onProgressChanged(WebView view, int newProgress)
    {
    	delegate.onProgressChanged(view, newProgress);
    }
    
    public void onReachedMaxAppCacheSize(long spaceNeeded, 
    		long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
    	delegate.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
    }
    
    public void onReceivedIcon(WebView view, Bitmap icon)
    {
    	delegate.onReceivedIcon(view, icon);
    }
    
    public void onReceivedTitle(WebView view, String title)
    {
    	delegate.onReceivedTitle(view, title);
    }
    
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
    {
    	delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }
    
    public void onRequestFocus(WebView view)
    {
    	delegate.onRequestFocus(view);
    }
    
    /**
     * The delegate receives the custom view and its callback; onHideCustomView above is forwarded
     * to the same delegate.
     */
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
    	delegate.onShowCustomView(view, callback);
    }
}
