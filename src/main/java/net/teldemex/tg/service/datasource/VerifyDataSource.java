/*
 * Stores data.result as a String in result. The field stays null until a non-empty data map
 * arrives, and an absent result key sets it back to null.
 */
package net.teldemex.tg.service.datasource;

import java.util.HashMap;

public class VerifyDataSource extends BaseDataSource{

	public String result;
	
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data  = (HashMap)map.get("data");
			if(data!=null&&data.size()>=1)
			{
				this.result=(String) data.get("result");
			}
		}
	}

}
