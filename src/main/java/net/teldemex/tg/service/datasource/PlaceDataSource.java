/*
 * Builds a City with its regions and streets from a decoded place response. parseMap reads
 * data.citys and passes each entry to map2City, which calls map2Region for each region, which in
 * turn calls map2Street for each street. Only the last city in the list is kept in the city field;
 * with no citys list, the empty City from the constructor remains. When a regions or streets list
 * is present, a synthetic entry is put at index 0 of that list, ahead of the parsed ones.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.model.Region;
import net.teldemex.tg.service.model.Street;

public class PlaceDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 3806003427322845443L;

	public City city;
	
	public PlaceDataSource()
	{
		city = new City();
	}
	
	private City map2City (HashMap<String, Object> map)
	{
		City city = new City(); 

		city.cityid = (String)map.get("cityid");
		city.cityname = (String)map.get("cityname");
		city.shorthand = (String)map.get("shorthand");
		// Regions start as an empty list, so a city without a regions list ends with zero regions
		// and no synthetic entry.
		city.regions = new ArrayList<Region>();

		if (map.containsKey("regions") && 
				map.get("regions") instanceof ArrayList)
		{
			ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)map.get("regions");

			for (int i = 0; i < listTmp.size(); i++)
			{
				HashMap<String, Object> mapTmp = listTmp.get(i);

				Region temp = map2Region(mapTmp);

				city.regions.add(temp);
			}

			//所有区域
			Region r = new Region();
			// Inserted only after the loop and only when a regions list existed, so it always sits
			// at index 0: three parsed regions give a list of four with this one first. Its id "0"
			// and empty street list set it apart from the parsed regions.
			r.id = "0";
			r.name = "全城";
			r.streets = new ArrayList<Street>();
			
			city.regions.add(0, r);
		}

		return city;
	}
	private Region map2Region (HashMap<String, Object> map)
	{
		Region region = new Region();

		region.id = (String)map.get("id");
		region.type = (String)map.get("type");
		region.parent_type = (String)map.get("parent_type");
		region.parent_id = (String)map.get("parent_id");
		region.name = (String)map.get("name");
		// timestamp_update must be a numeric string; a missing key reaches Long.parseLong(null)
		// and throws NumberFormatException, and a non-String value throws ClassCastException.
		region.timestamp_update = Long.parseLong((String)map.get("timestamp_update"));
		region.streets = new ArrayList<Street>();

		if (map.containsKey("streets") && 
				map.get("streets") instanceof ArrayList)
		{
			ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)map.get("streets");

			for (int i = 0; i < listTmp.size(); i++)
			{
				HashMap<String, Object> mapTmp = listTmp.get(i);

				Street street = map2Street(mapTmp);

				region.streets.add(street);
			}
			
			//所有街道
			Street s = new Street();
			// The synthetic street reuses the region's id, so it stands for the region as a whole;
			// for streets [A, B] the list becomes [this, A, B].
			s.id = region.id;
			s.name = "全部";
			
			region.streets.add(0, s);
		}

		return region;
	}
	private Street map2Street (HashMap<String, Object> map)
	{
		Street street = new Street();

		street.id = (String)map.get("id");
		street.type = (String)map.get("type");
		street.parent_type = (String)map.get("parent_type");
		street.parent_id = (String)map.get("parent_id");
		street.name = (String)map.get("name");
		// Unlike Region, a street keeps timestamp_update as the raw string.
		street.timestamp_update =(String)map.get("timestamp_update");

		return street;
	}

	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> data = (HashMap<String, Object>)map.get("data");

			// An empty data map returns before city is touched.
			if (data == null || data.size() < 1)
				return;

			if (data != null)
			{
				if (data.containsKey("citys") && data.get("citys") instanceof ArrayList)
				{
					ArrayList<HashMap<String, Object>> listCity = (ArrayList<HashMap<String, Object>>)data.get("citys");

					// Each parsed city overwrites the field, so for citys [X, Y] only Y remains.
					for (int i = 0; i < listCity.size(); i++)
					{
						City temp = map2City(listCity.get(i));
						if (temp != null)
							city = temp;
					}
				}
			}
		}
		
	}
}
