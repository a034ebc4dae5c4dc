// Stand-in for the desire utility library's net.HttpUtil (util): only its response-callback type.
package desire.net;

import org.apache.http.HttpResponse;

public class HttpUtil {
	public interface onResponse {
		String handleResponse(HttpResponse response);
	}
}
