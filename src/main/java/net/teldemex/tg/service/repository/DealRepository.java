/*
 * Fetches deal lists, deal detail and evaluations through BaseRepository, and submits evaluations
 * and favourite changes the same way. Every method is a form POST of the caller's params to one
 * ApiUrls route, parsed into a new DataSource.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.DealDataSource;
import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.datasource.EvaluationListDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;

import org.apache.http.NameValuePair;

public class DealRepository extends BaseRepository {

	public DealRepository(Context context) {
		super(context);
	}

	/** 参数以表单提交（getProductListUrl 不使用其参数） */
	public DealsDataSource fetchDealsPage(List<NameValuePair> params) {
		// The same params list is handed to both the URL builder and the form body.
		return call(urls.getProductListUrl(params), params, new DealsDataSource());
	}

	public DealsDataSource fetchHotDeals(List<NameValuePair> params) {
		// This method and fetchDealsFiltered both parse into DealsDataSource, like fetchDealsPage,
		// so list screens can treat their results alike. They differ only in route.
		return call(urls.getHotProductUrl(), params, new DealsDataSource());
	}

	public DealsDataSource fetchDealsFiltered(List<NameValuePair> params) {
		return call(urls.getRecommendProductUrl(), params, new DealsDataSource());
	}

	public DealDataSource fetchDeal(List<NameValuePair> params) {
		return call(urls.getProductInfoUrl(), params, new DealDataSource());
	}

	public EvaluationListDataSource fetchEvaluations(List<NameValuePair> params) {
		// Evaluations are read from the comment-list route and written through submitEvaluation to
		// the comment-save route.
		return call(urls.getCommentListUrl(), params, new EvaluationListDataSource());
	}

	public OnlyResultDataSource submitEvaluation(List<NameValuePair> params) {
		// Returns an OnlyResultDataSource, the type this method shares with the favourite calls.
		return call(urls.getCommentSaveUrl(), params, new OnlyResultDataSource());
	}

	public OnlyResultDataSource addFavorite(List<NameValuePair> params) {
		// addFavorite and removeFavorite differ only in route. The caller supplies the deal
		// fields.
		return call(urls.getAddFavoriteUrl(), params, new OnlyResultDataSource());
	}

	public OnlyResultDataSource removeFavorite(List<NameValuePair> params) {
		return call(urls.getDelFavoriteUrl(), params, new OnlyResultDataSource());
	}
}
