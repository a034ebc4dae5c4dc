/*
 * Parses a QR coupon scan result. map2QRCoupon turns the data map into qrCoupon, and each map in
 * data.attrs.dsp becomes a PhysicalAttrSub added to its dsp list. qrCoupon stays null until a
 * non-empty data map is parsed.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.service.model.PhysicalAttrSub;
import net.teldemex.tg.service.model.QRCoupon;

public class QrCpScanDataSource extends BaseDataSource implements Serializable {

	private static final long serialVersionUID = 1L;

	public QRCoupon qrCoupon;

	private PhysicalAttrSub map2PhysicalAttrSub (HashMap<String, Object> map){
		PhysicalAttrSub sub = new PhysicalAttrSub();
		sub.name = (String) map.get("name");

		// price may be a number or a string; String.valueOf handles both, so 12 or "12" gives
		// 12.0, while a non-numeric string throws NumberFormatException. Without a price,
		// price_moves is left unset.
		if (map.get("price") != null)
			sub.price_moves = Double.parseDouble(String.valueOf(map.get("price")));

		return sub;
	}

	private QRCoupon map2QRCoupon (HashMap<String, Object> map)
	{
		QRCoupon qr = new QRCoupon();
		qr.number = (String)map.get("number");
		qr.flag = (String)map.get("flag");
		qr.result = (String)map.get("result");
		qr.mutis = (String)map.get("mutis");

		// Attributes are read only when attrs is a map holding a dsp list; otherwise nothing is
		// added to dsp.
		if (map.containsKey("attrs") && map.get("attrs") instanceof HashMap)
		{
			HashMap<String, Object> mapTmp = (HashMap<String, Object>)map.get("attrs");

			if (mapTmp.containsKey("dsp") && mapTmp.get("dsp") instanceof ArrayList)
			{
				ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)mapTmp.get("dsp");

				for (int i = 0; i < listTmp.size(); i++)
				{
					HashMap<String, Object> mapSubTmp = listTmp.get(i);

					PhysicalAttrSub attr = map2PhysicalAttrSub(mapSubTmp);
					if (attr != null)
						qr.dsp.add(attr);
				}
			}
		}

		return qr;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// An empty data map returns early, leaving the previous qrCoupon in place.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				qrCoupon = map2QRCoupon(d);

			}
		}

	}

}
