/*
 * Collects sort options from data.list into sortKeyList, one SortKey per entry. The list is
 * created in the constructor and only appended to, so repeated parses accumulate entries.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.SortKey;

public class SortKeyDataSource extends BaseDataSource implements Serializable{


	private static final long serialVersionUID = 1L;
	public ArrayList<SortKey> sortKeyList;
	public SortKeyDataSource()
	{
		sortKeyList=new ArrayList<SortKey>();
	}
	
	/**
	 * Fields here are plain String casts rather than getOrDefault calls. A missing key yields
	 * null, and a non-String value throws ClassCastException.
	 */
	private SortKey map2SortKey(HashMap<String,Object> map)
	{
		SortKey sk=new SortKey();
		sk.key = (String)(map.get("key"));
		sk.name = (String)(map.get("name"));
		sk.title = (String)(map.get("title"));
		sk.dir = (String)(map.get("dir"));
		
		return sk;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			if(data!=null&&data.size()>=1)
			{
				if(data.containsKey("list")&&(data.get("list")instanceof ArrayList)){
					ArrayList list = (ArrayList)data.get("list");
					for(int i=0;i<list.size();i++)
					{
						SortKey sk=this.map2SortKey((HashMap)(list.get(i)));
						if(sk!=null)
						{
							sortKeyList.add(sk);
						}
					}
				}
			}
		}
	}

}
