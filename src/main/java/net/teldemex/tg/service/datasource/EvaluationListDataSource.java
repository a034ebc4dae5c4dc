/*
 * Parses a paged list of evaluations. parseMap converts each map under data.list through
 * map2Evaluation and appends it to evaluationList, then fills the paging fields from data.count.
 * Because the list is an instance field, repeated parses accumulate entries.
 */
package net.teldemex.tg.service.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.teldemex.tg.common.util.CoordinateUtil;
import net.teldemex.tg.service.model.Evaluation;
import net.teldemex.tg.service.model.EvaluationList;

public class EvaluationListDataSource extends BaseDataSource implements Serializable {
	private static final long serialVersionUID = 127741370438206784L;
	
	/**
	 * Created once per instance; entries are only ever appended.
	 */
	public EvaluationList evaluationList = new EvaluationList();
	
	/**
	 * Text fields default to null except content, which defaults to "". status passes "approved"
	 * as its default argument and anonymous passes "1".
	 */
	@SuppressWarnings("unchecked")
	private Evaluation map2Evaluation(HashMap<String, Object> m) {
		Evaluation e = new Evaluation();
		
		e.id = CoordinateUtil.optString(m.get("id"), (String)null);
		e.product_id = CoordinateUtil.optString(m.get("product_id"), (String)null);
		e.user_id = CoordinateUtil.optString(m.get("user_id"), (String)null);
		e.user_name = CoordinateUtil.optString(m.get("user_name"), (String)null);
		e.score = CoordinateUtil.optInteger(m.get("score"), 0);
		e.content = CoordinateUtil.optString(m.get("content"), "");
		e.reply = CoordinateUtil.optString(m.get("reply"), (String)null);
		e.status = CoordinateUtil.optString(m.get("status"), "approved");
		// The timestamp is read from "timestamp_update", not from a "timestamp" key, and passes 0
		// as its default.
		e.timestamp = CoordinateUtil.optLong(m.get("timestamp_update"), Long.valueOf(0));
		e.anonymous = CoordinateUtil.optString(m.get("anonymous"), "1");
		e.img = CoordinateUtil.optString(m.get("img"), (String)null);
		
		return e;
	}
	
	@Override
	protected void parseMap(HashMap<String, Object> map) {
		if (map.containsKey("data") && map.get("data")
				instanceof HashMap) {
			HashMap<String, Object> data = (HashMap<String, Object>) map
					.get("data");
			if (data == null || data.size() < 1) {
				return;
			}
			
			// Each list element must be a map, or the cast in the loop throws ClassCastException.
			if (data.containsKey("list") && data.get("list") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> m = (ArrayList<HashMap<String, Object>>) data.get("list");
				for (int i = 0; i < m.size(); ++i) {
					Evaluation e = map2Evaluation((HashMap<String, Object>) m.get(i));
					if (e != null) {
						evaluationList.listEvaluation.add(e);
					}
				}
			}
			
			// Every paging value goes through CoordinateUtil, so missing fields become 0, and
			// paged passes true as its default.
			if (data.containsKey("count") && data.get("count") instanceof HashMap) {
				HashMap<String, Object> count = (HashMap<String, Object>) data.get("count");
				evaluationList.total = CoordinateUtil.optInteger(count.get("total"), 0);
				evaluationList.perpage = CoordinateUtil.optInteger(count.get("perpage"), 0);
				evaluationList.pageall = CoordinateUtil.optInteger(count.get("pageall"), 0);
				evaluationList.pagenow = CoordinateUtil.optInteger(count.get("pagenow"), 0);
				evaluationList.paged  = CoordinateUtil.optBoolean(count.get("paged"), true);
			}
		}
	}
}
