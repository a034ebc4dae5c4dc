/*
 * Parses a cart listing reply into cartlList. Each element of data.list becomes a Cart, each
 * Cart's "entity" array becomes PhysicalAttr entries, and each of those carries its own "attrs"
 * array of PhysicalAttrSub options. The map2 methods therefore nest three levels deep, with each
 * caller appending the child's result to its own list. data.count then fills the paging numbers.
 * Missing or wrongly typed sections are skipped, and entries keep appending to the same CartList
 * if fromJson runs again on the instance.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartList;
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;

public class CartListDataSouce extends BaseDataSource {

	private static final long serialVersionUID = -3615195925084096322L;
	/**
	 * There is one CartList per instance; parseMap only adds to listCart and overwrites the
	 * counters.
	 */
	public CartList cartlList = new CartList();

    private Cart map2Cart(HashMap<String, Object> map) {
        Cart cart = new Cart();
        cart.id = CoordinateUtil.valueOrDefault(map.get("id"), "");
        // The fallbacks vary by field. nowprice uses 9999 and surplus 999, while num, oncemin and
        // oncemax use 1. weight uses 0 with "kg" as its unit, and type uses "ticket".
        cart.nowprice = CoordinateUtil.valueOrDefault(map.get("nowprice"), 9999d);
        cart.flag = CoordinateUtil.valueOrDefault(map.get("flag"), "");
        // sellerid and img_url take the string "0" as fallback, not the empty string used for id
        // and flag.
        cart.sellerid = CoordinateUtil.valueOrDefault(map.get("sellerid"), "0");
        cart.img_url = CoordinateUtil.valueOrDefault(map.get("img_url"), "0");
        cart.num = CoordinateUtil.valueOrDefault(map.get("num"), 1);// 购物车数量
        cart.weight = CoordinateUtil.valueOrDefault(map.get("weight"), 0d);// 购物车重量
        cart.weightunit = CoordinateUtil.valueOrDefault(map.get("weightunit"), "kg"); // 重量单位
        cart.oncemin = CoordinateUtil.valueOrDefault(map.get("oncemin"), 1);// 最小购买量
        cart.type = CoordinateUtil.valueOrDefault(map.get("type"), "ticket");// 商品类型
        cart.oncemax = CoordinateUtil.valueOrDefault(map.get("oncemax"), 1);
        cart.surplus = CoordinateUtil.valueOrDefault(map.get("surplus"), 999);
        // The entity array is read only when it is present as a list. Each element is expected to
        // be a map and yields one PhysicalAttr, in server order.
        if (map.containsKey("entity") && map.get("entity") instanceof ArrayList<?>) {
            ArrayList<HashMap<String, Object>> dataAdvertList = (ArrayList<HashMap<String, Object>>)map.get("entity");
            for (int i = 0; i < dataAdvertList.size(); i++) {
                PhysicalAttr adv = map2PhysicalAttr(dataAdvertList.get(i));
                if (adv != null) {
                    cart.entity.add(adv);
                }
            }
        }

        return cart;
    }

    ;


    private PhysicalAttr map2PhysicalAttr(HashMap<String, Object> map) {
        PhysicalAttr physicalAttr = new PhysicalAttr();
        physicalAttr.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
        physicalAttr.product_id = CoordinateUtil.valueOrDefault(map.get("product_id"), (String) null);
        physicalAttr.name = CoordinateUtil.valueOrDefault(map.get("name"), (String) null);
        // required falls back to false; the ids and name fall back to typed nulls.
        physicalAttr.required = CoordinateUtil.valueOrDefault(map.get("required"), false);
        // Each element of attrs becomes one PhysicalAttrSub, added to listSub in server order.
        if (map.containsKey("attrs") && map.get("attrs") instanceof ArrayList<?>) {
            ArrayList<HashMap<String, Object>> dataAdvertList = (ArrayList<HashMap<String, Object>>)map.get("attrs");
            for (int i = 0; i < dataAdvertList.size(); i++) {
                PhysicalAttrSub adv = map2PhysicalAttrSub(dataAdvertList.get(i));
                if (physicalAttr != null) {
                    physicalAttr.listSub.add(adv);
                }
            }
        }
        return physicalAttr;
    }

    ;

    private PhysicalAttrSub map2PhysicalAttrSub(HashMap<String, Object> map) {
        PhysicalAttrSub physicalAttrSub = new PhysicalAttrSub();
        physicalAttrSub.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
        physicalAttrSub.cat_id = CoordinateUtil.valueOrDefault(map.get("cat_id"), (String) null);
        physicalAttrSub.name = CoordinateUtil.valueOrDefault(map.get("name"), (String) null);
        // price_moves is set only when the key holds a non-null value; otherwise it keeps its
        // initial value from PhysicalAttrSub.
        if (map.get("price_moves") != null)
            physicalAttrSub.price_moves = CoordinateUtil.valueOrDefault(map.get("price_moves"), 0d);
        // binding falls back to true when the key gives no usable value.
        physicalAttrSub.binding = CoordinateUtil.valueOrDefault(map.get("binding"), true);
        return physicalAttrSub;
    }

    ;

    @SuppressWarnings("unchecked")
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // data must be a non-empty map; after that, list and count are each optional.
        if (map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>) {
            HashMap<String, Object> dataMap = (HashMap<String, Object>)map.get("data");
            if (dataMap != null && dataMap.size() >= 1) {
                if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList<?>) {
                    ArrayList<HashMap<String, Object>> dataCartList = (ArrayList<HashMap<String, Object>>)dataMap.get("list");
                    for (int i = 0; i < dataCartList.size(); i++) {
                        Cart cart = map2Cart(dataCartList.get(i));
                        if (cart != null) {
                            cartlList.listCart.add(cart);
                        }
                    }
                }
                if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap<?, ?>) {
                    HashMap<String, Object> countDataMap = (HashMap<String, Object>)dataMap.get("count");
                    cartlList.total = CoordinateUtil.valueOrDefault(countDataMap.get("total"), 0);
                    cartlList.perpage = CoordinateUtil.valueOrDefault(countDataMap.get("perpage"), 0);
                    cartlList.pageall = CoordinateUtil.valueOrDefault(countDataMap.get("pageall"), 0);
                    cartlList.pagenow = CoordinateUtil.valueOrDefault(countDataMap.get("pagenow"), 0);
                    // paged falls back to true and the counters to 0.
                    cartlList.paged = CoordinateUtil.valueOrDefault(countDataMap.get("paged"), true);
                }
            }
        }

    }

}
