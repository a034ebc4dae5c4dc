/*
 * Reads one recharge order from a decoded response, using the data map itself as the record and
 * storing the result in order. order stays null until a non-empty data map arrives.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.RechargeOrder;

public class RechargeOrderDatasource extends BaseDataSource implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public RechargeOrder order;
	
	
	private RechargeOrder map2Order (HashMap<String, Object> map)
	{
		RechargeOrder order = new RechargeOrder();
		
		// Every field, including the times and the money, is passed to
		// CoordinateUtil.valueOrDefault with the string "0" as its second argument, so all seven
		// fields are treated alike as strings.
		order.orderid = CoordinateUtil.valueOrDefault(map.get("orderid"), "0");
		order.money = CoordinateUtil.valueOrDefault(map.get("money"), "0");
		order.createtime = CoordinateUtil.valueOrDefault(map.get("createtime"), "0");
		order.userid = CoordinateUtil.valueOrDefault(map.get("userid"), "0");
		order.payment = CoordinateUtil.valueOrDefault(map.get("payment"), "0");
		order.paytime = CoordinateUtil.valueOrDefault(map.get("paytime"), "0");
		order.id = CoordinateUtil.valueOrDefault(map.get("id"), "0");
		
		return order;
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// Empty or absent data keeps any previously parsed order.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				order = map2Order(d);

			}
		}

	}
	
	
}
