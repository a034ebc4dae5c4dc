/*
 * Base of every reply parser here. fromJson checks the raw text, turns it into a map and records
 * the reply's "status" string in code. Only when that status is "ok" does it hand the map to the
 * subclass's parseMap; on "error" it keeps the server's errcode instead. code and errcode both
 * start at "server.unknow", so after fromJson a caller can read code to tell a parsed reply from a
 * missing, malformed or failed one.
 */
package net.teldemex.tg.service.datasource;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.teldemex.tg.common.util.AppUtils;

public abstract class BaseDataSource  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String code = "server.unknow";
    public String errcode = "server.unknow";

	public void fromJson(String str) {
		// The "server.netover" shortcut is taken only when the text fails the format check and
		// also equals "600". Any other text, well-formed or not, goes on to the map conversion,
		// which may overwrite the code set by the check.
		if (!isValidDataFormat(str)&&str.equals(String.valueOf(600))) {
			code = "server.netover";
		} else {
			HashMap<String, Object> map = json2HashMap(str);
			if (map != null && map.size()>0) {
				// A status that is missing or not a string gives "server.nodata". That value is
				// neither "ok" nor "error", so neither branch below runs.
				if (map.containsKey("status") && map.get("status") instanceof String) {
					code = (String)map.get("status");
				} else {
					code = "server.nodata";
				}
				if (code.equals("ok")) {
					parseMap(map);
				}else if (code.equals("error")) {
                	if(map.containsKey("errcode") && map.get("errcode") instanceof String)
                		errcode = (String)map.get("errcode");
				}
			}
		}
	}

	public boolean isValidDataFormat(String json) {
		boolean result = false;
		if(!TextUtils.isEmpty(json)){
			// The pattern needs an opening brace, a "status": key, a later "data": key and a
			// closing brace after it. For example, {"status":"ok","data":{}} matches, while a
			// reply with "data" placed before "status" does not.
			Pattern p = Pattern.compile("\\{([\\w\\W]*)\"status\":([\\w\\W]+)\"data\":([\\w\\W]+)\\}");  
			Matcher matcher = p.matcher(json);
			if(matcher.find()){
				System.out.println("符合json格式");
				result = true;
			}else{
				System.out.println("不符合json格式"+json);
				// A non-empty but badly shaped reply sets code to "server.handler.missing". An
				// empty or null string leaves code unchanged and returns false.
				code = "server.handler.missing";
			}
		}
		return result;
	}

	public HashMap<String, Object> json2HashMap(String json) {
		return AppUtils.jsonToHashMap(json);
	}

	protected abstract void parseMap(HashMap<String, Object> map);
	
	 public BaseDataSource() {
	    }

	 public BaseDataSource(Context context) {
	    }
	 
	 public void setCode(String code) {
	       this.code = code;
	   }
	 
	 public void setErrcode(String errcode) {
	       this.errcode = errcode;
	   }
	
}
