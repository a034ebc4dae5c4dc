// Stand-in for the desire utility library's Web2Java (util): a JavaScript bridge object that calls back the page's listener.
package desire;

import android.webkit.JavascriptInterface;

public class Web2Java {
	public interface OnWebResponse {
		default void onWebResponse() {
		}

		default void onWebClose() {
		}
	}

	private OnWebResponse listener;

	private final Object bridge = new Object() {
		@JavascriptInterface
		public void onWebResponse() {
			if (listener != null) {
				listener.onWebResponse();
			}
		}

		@JavascriptInterface
		public void onWebClose() {
			if (listener != null) {
				listener.onWebClose();
			}
		}
	};

	public void setOnWebResponse(OnWebResponse listener) {
		this.listener = listener;
	}

	/** The object to hand to WebView.addJavascriptInterface. */
	public Object getObj() {
		return bridge;
	}
}
