/*
 * Pulls a single token string out of data.token; the field stays null until a response with a
 * non-empty data map is parsed.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.HashMap;

public class TokenDataSource extends BaseDataSource implements Serializable{


	private static final long serialVersionUID = 5864018953262773132L;
	public String token;
	public TokenDataSource()
	{

	}
	
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			if(data!=null&&data.size()>=1)
			{
				// A non-String token throws ClassCastException; an absent key sets token to null.
				this.token=(String) data.get("token");
			}
		}
	}

}
