/*
 * Parses one coupon reply into the coupon field. The data map supplies the coupon's own string
 * fields, data.attrs.dsp supplies option entries mapped to PhysicalAttrSub, and data.product
 * supplies a Deal. Each nested section is optional and is read only when it has the expected map
 * or list type.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealTag;
import net.teldemex.tg.service.model.PhysicalAttrSub;

public class CouponInfoDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until a non-empty data map is parsed.
	 */
	public Coupon coupon;

    private Coupon map2Coupon(HashMap<String, Object> map) {
    	Coupon coupon = new Coupon();
        coupon.tickid = CoordinateUtil.valueOrDefault(map.get("tickid"), (String)null);
        // uid falls back to the string "0"; the other coupon fields fall back to typed nulls.
        coupon.uid = CoordinateUtil.valueOrDefault(map.get("uid"), "0");
        coupon.productid = CoordinateUtil.valueOrDefault(map.get("productid"), (String)null);
        coupon.orderid = CoordinateUtil.valueOrDefault(map.get("orderid"), (String)null);
        coupon.number = CoordinateUtil.valueOrDefault(map.get("number"), (String)null);
        coupon.password = CoordinateUtil.valueOrDefault(map.get("password"), (String)null);
        coupon.usetime = CoordinateUtil.valueOrDefault(map.get("usetime"), (String)null);
        coupon.status = CoordinateUtil.valueOrDefault(map.get("status"), (String)null);
        coupon.mutis = CoordinateUtil.valueOrDefault(map.get("mutis"), (String)null);
        
        // attrs must be a map whose dsp entry is a list. Each dsp element yields one
        // PhysicalAttrSub, appended in server order.
        if(map.containsKey("attrs") && map.get("attrs") instanceof HashMap<?, ?>){
        	HashMap<String, Object> attrMap = (HashMap<String, Object>) map.get("attrs");
        	
        	if(attrMap.containsKey("dsp") && attrMap.get("dsp") instanceof ArrayList<?>){
        		ArrayList<HashMap<String, Object>> dspList = (ArrayList<HashMap<String, Object>>)attrMap.get("dsp");
        		
        		for(int i = 0; i < dspList.size(); i++){
        			PhysicalAttrSub sub = map2PhysicalAttrSub(dspList.get(i));
        			if(sub != null)
        				coupon.dsp.add(sub);
        		}
        	}
        }
        
        if(map.containsKey("product") && map.get("product") instanceof HashMap<?, ?>){
        	HashMap<String, Object> prodMap = (HashMap<String, Object>) map.get("product");
        	// When product is absent or not a map, deal keeps its initial value from Coupon.
        	coupon.deal = map2Deal(prodMap);
        }

        return coupon;
    }
    
    private Deal map2Deal(HashMap<String, Object> map) {
        Deal deal = new Deal();
        deal.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
        deal.name = CoordinateUtil.valueOrDefault(map.get("name"), "");
        // nowprice falls back to 99999 and the two time values to 0 as longs. name falls back to
        // the empty string, while id falls back to null.
        deal.nowprice = CoordinateUtil.valueOrDefault(map.get("nowprice"), 99999d);
		deal.overtime = CoordinateUtil.valueOrDefault(map.get("overtime"), 0L);
		deal.time_remain = CoordinateUtil.valueOrDefault(map.get("time_remain"), 0L);
        return deal;
    }
    
    
    /**
     * Maps id, name and desc into a DealTag, each falling back to a typed null.
     */
    private DealTag map2DealTag(HashMap<String, Object> map) {
        DealTag dealTag = new DealTag();
        dealTag.id = CoordinateUtil.valueOrDefault(map.get("id"), (String) null);
        dealTag.name = CoordinateUtil.valueOrDefault(map.get("name"), (String) null);
        dealTag.desc = CoordinateUtil.valueOrDefault(map.get("desc"), (String) null);

        return dealTag;
    }
    
    private PhysicalAttrSub map2PhysicalAttrSub(HashMap<String, Object> map) {
    	PhysicalAttrSub physicalAttrSub = new PhysicalAttrSub();
    	// The price comes from the key "price" and is parsed through its string form, so 12.5 and
    	// "12.5" both give 12.5. Text that is not numeric throws NumberFormatException. The name
    	// is a plain cast.
    	physicalAttrSub.name = (String)(map.get("name"));
    	if(map.get("price") != null)
    		physicalAttrSub.price_moves = Double.parseDouble(String.valueOf(map.get("price")));
        return physicalAttrSub;
    };
    
    
    @Override
    protected void parseMap(HashMap<String, Object> map) {
        // Only a non-empty data map is mapped; otherwise coupon stays unset.
        if(map.containsKey("data") && map.get("data") instanceof HashMap<?, ?>){
            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
            if(dataMap !=null && dataMap.size() >=1){
            	this.coupon = map2Coupon(dataMap);
            }
        }
        
    }

}
