/*
 * Reads data.newest, plus version, vstring, changelog and url from the nested release map, into a
 * new Version. The version field is replaced on each parse of a non-empty data map.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.HashMap;

import net.teldemex.tg.service.model.Version;

public class VersionDataSource extends BaseDataSource implements Serializable{


	public Version version;
	
	public VersionDataSource()
	{
		
	}
	
	private Version map2Version(HashMap<String,Object> map)
	{
		Version version =new Version();
		// newest is a direct Boolean cast and is read even when release is missing; in that case
		// the four release fields stay unset.
		version.newest = (Boolean)map.get("newest");
		if(map.containsKey("release")&&map.get("release") instanceof HashMap)
		{
			HashMap release=(HashMap)(map.get("release"));
			version.version=(String)(release.get("version"));
			version.vstring=(String)(release.get("vstring"));
			version.changelog=(String)(release.get("changelog"));
			version.url=(String)(release.get("url"));
		}
		
		return version;
	}

	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if(map.containsKey("data")&&map.get("data") instanceof HashMap)
		{
			HashMap data = (HashMap)(map.get("data"));
			if(data!=null&&data.size()>=1)
			{
				version=this.map2Version(data);
			}
		}
	}

}
