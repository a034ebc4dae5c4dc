/*
 * Collects each element of data.list into cityList as a City holding only cityid and cityname, in
 * server order. Nothing else in the reply is read.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.City;

/**
 * 城市列表集合
 */
public class CityListDataSource extends BaseDataSource {

	private static final long serialVersionUID = 1L;
	/**
	 * parseMap appends to this list on each parse and never clears it.
	 */
	public ArrayList<City> cityList = new ArrayList<City>();

    private City map2City(HashMap<String, Object> map) {
        City city = new City();
        // These are plain casts: a non-string id or name throws ClassCastException.
        city.cityid = (String)map.get("cityid");
        city.cityname = (String)map.get("cityname");
        return city;
    }
    
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        if(map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>){
            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
            if(dataMap != null && dataMap.size() >= 1){
                // A missing list, or a value that is not a list, leaves cityList empty.
                if( dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList<?>){
                    ArrayList<HashMap<String, Object>> dataCityList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
                    for (int i=0; i<dataCityList.size(); i++){
                        City city = map2City(dataCityList.get(i)); 
                        if(city != null){
                            cityList.add(city);
                        }                        
                    }
                }
            }
        }
        
    }


}
