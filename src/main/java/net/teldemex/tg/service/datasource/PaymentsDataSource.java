/*
 * Turns a decoded payment-method response into a PaymentList. parseMap walks data.list, turning
 * each entry into a Payment through map2Payment and appending it to paymentList, then copies the
 * paging counters from data.count. paymentList is created once in the constructor and never
 * cleared here, so entries from several parsed responses pile up in the same list.
 * isSupportPayment is a separate name check against a fixed set of eight payment codes.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.Payment;
import net.teldemex.tg.service.model.PaymentList;

public class PaymentsDataSource extends BaseDataSource implements Serializable {


	private static final long serialVersionUID = -3830898259785591845L;




	/**支付方式
	 */
	private boolean isSupportPayment (String name)
	{
		// Exact, case-sensitive match, so "Alipaymobile" returns false; a null name throws
		// NullPointerException because equals is called on it.
		if (name.equals("self") || name.equals("alipaymobile") || name.equals("kuaibillmobile")
				|| name.equals("yeepay") || name.equals("unionpaymobile") || name.equals("lianlianpay")
				|| name.equals("icbc") || name.equals("allinpay"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Copies four string fields; a missing key leaves the field null and a non-String value throws
	 * ClassCastException.
	 */
	private Payment map2Payment (HashMap<String, Object> map)
	{
		Payment payment = new Payment();
		payment.id = (String)map.get("id");
		payment.name = (String)map.get("name");
		payment.detail = (String)map.get("detail");
		payment.code = (String)map.get("code");

		return payment;
	}



	public PaymentList paymentList;


	public PaymentsDataSource() {
		paymentList = new PaymentList();

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		// Nothing is parsed unless data is a HashMap, and an empty data map is skipped too,
		// leaving paymentList as it was.
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");
			if (d != null && d.size() >= 1)
			{
				if (d.containsKey("list") && d.get("list") instanceof ArrayList)
				{
					ArrayList<HashMap> listTmp = (ArrayList<HashMap>)d.get("list");

					for (int i = 0; i < listTmp.size(); i++)
					{
						// map2Payment always returns a new object, so every element is appended; a
						// null element throws when its keys are read.
						Payment temp = map2Payment(listTmp.get(i));
						if (temp != null)
							paymentList.listPayment.add(temp);
					}
				}

				if (d.containsKey("count") && d.get("count") instanceof HashMap)
				{
					HashMap<String, Object> count = (HashMap<String, Object>)d.get("count");

					// total may arrive as a number or as a string: 25 is used directly and "25"
					// goes through parseInt; a missing total reaches parseInt(null) and throws
					// NumberFormatException.
					if (count.get("total") instanceof Integer)
					{
						paymentList.total = (Integer)count.get("total");
					}
					else
					{
						paymentList.total = Integer.parseInt((String)count.get("total"));
					}

					// These casts need the exact boxed types, so a perpage sent as a string, for
					// example, throws ClassCastException.
					paymentList.perpage = (Integer)count.get("perpage");
					paymentList.pageall = (Integer)count.get("pageall");
					paymentList.pagenow = (Integer)count.get("pagenow");
					paymentList.paged = (Boolean)count.get("paged");
				}
			}
		}

	}


}
