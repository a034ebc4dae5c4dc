/*
 * Builds a Seller, with its products and reviews, from a decoded seller response. parseMap hands
 * the data map to map2Seller, which reads the flat seller fields and then replaces the rating
 * figures from sellercomment. It also builds Deal objects from sellerproduct through map2Deal,
 * each with DealTag entries from map2DealTag, and Evaluation objects from sellercomment.comment
 * through map2Evaluation. Most scalar fields pass through CoordinateUtil.valueOrDefault with a
 * typed second argument. seller stays null until a non-empty data map is parsed.
 */
package net.teldemex.tg.service.datasource;

import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealTag;
import net.teldemex.tg.service.model.Evaluation;
import net.teldemex.tg.service.model.Seller;

public class SellerDataSource extends BaseDataSource {
	private static final long serialVersionUID = 1L;

	public Seller seller;
	
	
	private Deal map2Deal (HashMap<String, Object> map)
	{
		Deal deal = new Deal();

		deal.id = CoordinateUtil.valueOrDefault(map.get("id"), "");
		deal.name = CoordinateUtil.valueOrDefault(map.get("name"), "");
		// The second argument's type follows the field: 0d for the two prices, 0 for counts, 0l
		// for times, false for favorite and "" for text.
		deal.nowprice = CoordinateUtil.valueOrDefault(map.get("nowprice"), 0d);
		deal.price = CoordinateUtil.valueOrDefault(map.get("price"), 0d);
		deal.img = CoordinateUtil.valueOrDefault(map.get("img"), "");
		deal.sells_count = CoordinateUtil.valueOrDefault(map.get("sells_count"), 0);
		// imgs is cast directly, with no default: an absent key gives null and a non-list value
		// throws ClassCastException.
		deal.imgs = (ArrayList<String>)map.get("imgs");
		deal.favorite = CoordinateUtil.valueOrDefault(map.get("favorite"), false);
		deal.type = CoordinateUtil.valueOrDefault(map.get("type"), "");
		
		// Tags are added only when tags is a list; otherwise deal.tags is left as Deal created it.
		if (map.containsKey("tags") && map.get("tags") instanceof ArrayList)
		{
			ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)map.get("tags");
			
			for (int i = 0; i < listTmp.size(); i++)
			{
				DealTag temp = map2DealTag(listTmp.get(i));
				
				if (temp != null)
					deal.tags.add(temp);
			}
		}
		
		deal.intro = CoordinateUtil.valueOrDefault(map.get("intro"), "");
		deal.begintime = CoordinateUtil.valueOrDefault(map.get("begintime"), 0l);
		deal.time_remain = CoordinateUtil.valueOrDefault(map.get("time_remain"), 0l);
		deal.surplus = CoordinateUtil.valueOrDefault(map.get("surplus"), 0);
		
		return deal;
	}
	private DealTag map2DealTag (HashMap<String, Object> map)
	{
		DealTag tag = new DealTag();

		// The casts give these calls a String-typed null second argument, unlike the "" used for
		// Deal text fields.
		tag.id = CoordinateUtil.valueOrDefault(map.get("id"), (String)null);
		tag.name = CoordinateUtil.valueOrDefault(map.get("name"), (String)null);
		tag.desc = CoordinateUtil.valueOrDefault(map.get("desc"), (String)null);
		
		return tag;
	}
	private Evaluation map2Evaluation (HashMap<String, Object> map)
	{
		Evaluation evaluation = new Evaluation();

		evaluation.id = CoordinateUtil.valueOrDefault(map.get("id"), (String)null);
		evaluation.product_id = CoordinateUtil.valueOrDefault(map.get("product_id"), (String)null);
		evaluation.user_id = CoordinateUtil.valueOrDefault(map.get("user_id"), (String)null);
		evaluation.user_name = CoordinateUtil.valueOrDefault(map.get("user_name"), (String)null);
		evaluation.score = CoordinateUtil.valueOrDefault(map.get("score"), 0);
		evaluation.content = CoordinateUtil.valueOrDefault(map.get("content"), "");
		evaluation.reply = CoordinateUtil.valueOrDefault(map.get("reply"), (String)null);
		// Unlike the other fields, status and anonymous get non-empty second arguments, "approved"
		// and "1"; timestamp is read from the timestamp_update key.
		evaluation.status = CoordinateUtil.valueOrDefault(map.get("status"), "approved");
		evaluation.timestamp = CoordinateUtil.valueOrDefault(map.get("timestamp_update"), 0l);
		evaluation.anonymous = CoordinateUtil.valueOrDefault(map.get("anonymous"), "1");
		
		return evaluation;
	}
	private Seller map2Seller (HashMap<String, Object> map)
	{
		Seller s = new Seller();

		s.id = CoordinateUtil.valueOrDefault(map.get("id"), "");
		s.userid = CoordinateUtil.valueOrDefault(map.get("userid"), "");
		s.sellername = CoordinateUtil.valueOrDefault(map.get("sellername"), "");
		s.sellerphone = CoordinateUtil.valueOrDefault(map.get("sellerphone"), "");
		s.selleraddress = CoordinateUtil.valueOrDefault(map.get("selleraddress"), "");
		s.sellerurl = CoordinateUtil.valueOrDefault(map.get("sellerurl"), "");
		s.sellermap = CoordinateUtil.valueOrDefault(map.get("sellermap"), "");
		s.area = CoordinateUtil.valueOrDefault(map.get("area"), "");
		s.img = CoordinateUtil.valueOrDefault(map.get("img"), "");
		s.imgs = (ArrayList<String>)map.get("imgs");
		s.price_avg = CoordinateUtil.valueOrDefault(map.get("price_avg"), "");
		s.trade_time = CoordinateUtil.valueOrDefault(map.get("trade_time"), "");
		s.category = CoordinateUtil.valueOrDefault(map.get("category"), "");
		s.street = CoordinateUtil.valueOrDefault(map.get("street"), "");
		// commentscore and commentnums are first read from top-level keys and then replaced below
		// when sellercomment is present, so a top-level commentscore of 3 with a
		// sellercomment.average of 4.5 ends as 4.5.
		s.commentscore = CoordinateUtil.valueOrDefault(map.get("commentscore"), 0f);
		s.commentnums = CoordinateUtil.valueOrDefault(map.get("commentnums"), "");
		s.longitude = CoordinateUtil.valueOrDefault(map.get("longitude"), (String)null);		
		s.latitude = CoordinateUtil.valueOrDefault(map.get("latitude"), (String)null);
		s.assure_money = CoordinateUtil.valueOrDefault(map.get("assure_money"), (String)null);
		// is_paybill gets an Integer-typed null second argument.
		s.is_paybill = CoordinateUtil.valueOrDefault(map.get("is_paybill"), (Integer)null);
		
		if (map.containsKey("sellercomment") && map.get("sellercomment") instanceof HashMap)
		{
			HashMap<String, Object> sellercomment = (HashMap<String, Object>)map.get("sellercomment");
			s.commentscore = CoordinateUtil.valueOrDefault(sellercomment.get("average"), 0f);
			// Here the count's second argument is "0", not the "" used for the top-level
			// commentnums.
			s.commentnums = CoordinateUtil.valueOrDefault(sellercomment.get("count"), "0");
		}
		
		if (map.containsKey("sellerproduct") && map.get("sellerproduct") instanceof ArrayList)
		{
			ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)map.get("sellerproduct");
			// sellerproduct gets a new list only when the key holds a list; without one, the field
			// keeps Seller's own initial value.
			s.sellerproduct = new ArrayList<Deal>();
			
			for (int i = 0; i < listTmp.size(); i++)
			{
				Deal temp = map2Deal(listTmp.get(i));
				
				if (temp != null)
					s.sellerproduct.add(temp);
			}
		}
		
		
		// sellercomment is checked a second time to reach its comment list, separately from the
		// rating step above.
		if (map.containsKey("sellercomment") && map.get("sellercomment") instanceof HashMap)
		{
			HashMap<String, Object> sellercomment = (HashMap<String, Object>)map.get("sellercomment");
			
			if (sellercomment.containsKey("comment") && sellercomment.get("comment") instanceof ArrayList)
			{
				ArrayList<HashMap<String, Object>> listTmp = (ArrayList<HashMap<String, Object>>)sellercomment.get("comment");
				// As with products, sellerEvaluations is replaced only when comment is a list.
				s.sellerEvaluations = new ArrayList<Evaluation>();
				
				for (int i = 0; i < listTmp.size(); i++)
				{
					Evaluation temp = map2Evaluation(listTmp.get(i));
					
					if (temp != null)
						s.sellerEvaluations.add(temp);
				}
			}
		}
		
		return s;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void parseMap (HashMap<String, Object> map)
	{
		if (map.containsKey("data") && map.get("data") instanceof HashMap)
		{
			HashMap<String, Object> d = (HashMap<String, Object>)map.get("data");

			// Absent, non-map or empty data leaves seller as it was.
			if (d == null || d.size() < 1)
				return;

			if (d != null)
			{
				seller = map2Seller(d);

			}
		}

	}
}
