/*
 * Fills yungouList from a response: each data.list entry becomes a Yungou appended to listYungou,
 * and data.count sets the paging fields. map2Yungou reads every field, including price and the
 * sales counts, as a string through getOrDefault. The paging fields, by contrast, are cast
 * directly, except total, which also accepts a numeric string. yungouList is created once in the
 * constructor, so repeated parses append entries and overwrite the paging values.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Yungou;
import net.teldemex.tg.service.model.YungouList;

public class YungouListDataSource extends BaseDataSource implements
        Serializable{

    private static final long serialVersionUID = 1L;
    public YungouList yungouList;

    public YungouListDataSource() {
        yungouList = new YungouList();
    }

    /**
     * Each field's fallback argument is an empty string, except display, whose fallback is the
     * string 0.
     */
    private Yungou map2Yungou(HashMap<String, Object> temp) {
        Yungou yungou = new Yungou();
        yungou.id = CoordinateUtil.getOrDefault(temp.get("id"), "");
        yungou.flag = CoordinateUtil.getOrDefault(temp.get("flag"), "");
        yungou.name = CoordinateUtil.getOrDefault(temp.get("name"), "");
        yungou.img = CoordinateUtil.getOrDefault(temp.get("img"), "");
        yungou.price = CoordinateUtil.getOrDefault(temp.get("price"), "");
        yungou.nowprice = CoordinateUtil.getOrDefault(temp.get("nowprice"), "");
        yungou.order = CoordinateUtil.getOrDefault(temp.get("order"), "");
        yungou.yungou = CoordinateUtil.getOrDefault(temp.get("yungou"), "");

        yungou.totalSalesNum = CoordinateUtil.getOrDefault(
                temp.get("totalSalesNum"), "");
        yungou.realSalesNum = CoordinateUtil.getOrDefault(
                temp.get("realSalesNum"), "");
        yungou.remainSalesNum = CoordinateUtil.getOrDefault(
                temp.get("remainSalesNum"), "");
        yungou.status = CoordinateUtil.getOrDefault(temp.get("status"), "");
        yungou.display = CoordinateUtil.getOrDefault(temp.get("display"), "0");
        return yungou;
    }

    @Override
    protected void parseMap(HashMap<String, Object> map) {
        if (map.containsKey("data") && map.get("data") instanceof HashMap) {
            HashMap data = (HashMap) (map.get("data"));
            if (data != null && data.size() >= 1) {
                if (data.containsKey("list")
                        && (data.get("list") instanceof ArrayList)) {

                    ArrayList list = (ArrayList) data.get("list");
                    for (int i = 0; i < list.size(); i++) {
                        // Elements are cast to HashMap; a non-map element throws
                        // ClassCastException, which skips the count block below, while entries
                        // added before it stay.
                        Yungou yungou = map2Yungou((HashMap) (list.get(i)));
                        if (yungou != null) {
                            yungouList.listYungou.add(yungou);
                        }
                    }
                }

                if (data.containsKey("count")
                        && (data.get("count") instanceof HashMap)) {
                    HashMap count = (HashMap) (data.get("count"));
                    // total may arrive as an Integer or as digits in a String: 25 is taken as is,
                    // and "25" goes through Integer.parseInt to 25. A String that is not a number
                    // throws NumberFormatException, and so does a missing total, because parseInt
                    // then receives null.
                    if (count.get("total") instanceof Integer) {
                        yungouList.total = (Integer) count.get("total");
                    } else {
                        yungouList.total = Integer.parseInt((String) (count
                                .get("total")));
                    }
                    // The remaining paging values are cast without conversion, so each must be an
                    // Integer, and paged a Boolean. A String value such as "10" throws
                    // ClassCastException, and because total is set first, it keeps its new value
                    // when that happens.
                    yungouList.perpage = (Integer) (count.get("perpage"));
                    yungouList.pageall = (Integer) (count.get("pageall"));
                    yungouList.pagenow = (Integer) (count.get("pagenow"));
                    yungouList.paged = (Boolean) (count.get("paged"));
                }
            }
        }
    }

}
