/*
 * Builds a category tree from data.list. map2Catagory calls itself for each "sublogs" child, then
 * prepends a synthetic "全部" child and replaces the parent's oslcount with the sum of the
 * children's counts. parseMap then sums the top-level oslcount values into a synthetic "全部分类"
 * entry with id "0". That entry is placed first or last depending on type. The recursion is as
 * deep as the server data nests.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Catagory;

public class CatalogDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by the constructor. A value of 0 puts the all-categories entry first and 1 puts it last;
	 * any other value leaves it out.
	 */
	public int type = 0;

    public List<Catagory> catagoryList = new ArrayList<Catagory>();

    /**
     * @param type 0：“全部分类”添加到首位/1：添加到末尾
     */
    public CatalogDataSource(int type) {
        this.type = type;
    }

    private Catagory map2Catagory(HashMap<String, Object> map) {
        Catagory catagory = new Catagory();
        // These are plain casts, not valueOrDefault calls. A non-String value throws
        // ClassCastException, and Integer.parseInt below throws NumberFormatException on a null or
        // non-numeric count.
        catagory.id = (String) map.get("id");
        catagory.parent = (String) map.get("parent");
        catagory.name = (String) map.get("name");
        catagory.flag = (String) map.get("flag");
        catagory.iconRaw = CoordinateUtil.valueOrDefault(map.get("icon-raw"), "");
        catagory.oslcount = Integer.parseInt((String) map.get("oslcount"));
        catagory.procount = Integer.parseInt((String) map.get("procount"));
        // uptime is read from the key "upstime" and falls back to 0 as a long.
        catagory.uptime = CoordinateUtil.valueOrDefault(map.get("upstime"), 0l);

        catagory.sublogs = new ArrayList<Catagory>();
        if (map.containsKey("sublogs") && map.get("sublogs") instanceof ArrayList<?>) {
            ArrayList<HashMap<String, Object>> boardDataList =
                    (ArrayList<HashMap<String, Object>>) map.get("sublogs");
            // Worked example: children with oslcount 3 and 5 give a sum of 8. The parent's own
            // oslcount becomes 8, and a "全部" child with oslcount 8 and the parent's id is inserted
            // at index 0, ahead of the 3 and 5 entries. Because each child is mapped first, any
            // grandchildren have already rolled their sum into that child.
            int sum = 0;
            for (int i = 0; i < boardDataList.size(); i++) {
                Catagory subCatagory = map2Catagory(boardDataList.get(i));
                if (catagory != null) {
                    catagory.sublogs.add(subCatagory);
                }
                sum += subCatagory.oslcount;
            }
            
            // 记录子分类总数
            Catagory other = new Catagory();
            other.id = catagory.id;
            other.name = "全部";
            other.oslcount = sum;
            other.sublogs = new ArrayList<Catagory>();
            
            // The server's count is replaced only when a sublogs list is present; a category
            // without one keeps its parsed oslcount.
            catagory.oslcount = sum;
            catagory.sublogs.add(0, other);
        }

        return catagory;
    }

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        if (map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
            if (dataMap != null && dataMap.size() >= 1) {
                if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList<?>) {
                    ArrayList<HashMap<String, Object>> dataCatalogList =
                            (ArrayList<HashMap<String, Object>>) dataMap.get("list");
                    // total adds up the top-level oslcount values after any replacement by
                    // children's sums. For example, categories of 8 and 4 give an all-categories
                    // count of 12.
                    int total = 0; // 总数
                    for (int i = 0; i < dataCatalogList.size(); i++) {
                        Catagory catagory = map2Catagory(dataCatalogList.get(i));
                        if (catagory != null) {
                            catagoryList.add(catagory);
                        }
                        
                        total += catagory.oslcount;
                    }
                    
                    // 添加“全部分类”
                    Catagory catAll = new Catagory();
                    catAll.id = "0";
                    catAll.name = "全部分类";
                    catAll.oslcount = total;
                    catAll.sublogs = new ArrayList<Catagory>();
                    
                    // The synthetic entry has an empty sublogs list, so it reads as a leaf.
                    switch (type) {
					case 0:
						// 添加到首位
						catagoryList.add(0, catAll);
						break;
					case 1:
						// 添加到末尾
						catagoryList.add(catAll);
						break;
					default:
						break;
					}
                }
            }
        }
    }

}
