/*
 * Shows a remote page in a WebView, passing the stored token, and keeps all link navigation inside
 * that view. A Web2Java bridge is exposed to page scripts as "demo", with this activity as its
 * listener. The back key steps through WebView history before closing the screen.
 */
package net.teldemex.tg.function.waimai;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huituan.www.R;

import desire.Web2Java;

import net.teldemex.tg.service.storage.SettingsStore;

public class WMWebAty extends Activity implements Web2Java.OnWebResponse{
    WebView  webView;
    @Override
    @JavascriptInterface
    public  void onWebClose(){
    	finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_waimai);
		
		webView = (WebView) findViewById(R.id.webview);  
       
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.getSettings().setBlockNetworkImage(false);
    	WebSettings settings = webView.getSettings();  
	    settings.setUseWideViewPort(true); 
	    // Loading each URL in this same view and returning true keeps navigation out of an
	    // external browser.
	    webView.setWebViewClient(new WebViewClient() {  	  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
        });  
    	final Web2Java web=new Web2Java();
    	web.setOnWebResponse(this);
    	webView.addJavascriptInterface(web.getObj(), "demo");
    	// A null token would be appended as the text "null", because Java string concatenation
    	// converts it.
    	webView.loadUrl("https://wm.takeout.example/m.php?appcode=YOUR_APP_CODE&token="
    			+SettingsStore.getInstance(this).getToken()
    			+"&is_client=1");
    
				
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            if(webView.canGoBack()){
               webView.goBack();
            }
            else{
 
            finish();

            }
            
            // Both branches consume the back key, so the default handling never finishes the
            // activity a second time.
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    } 
	
 
}
