/*
 * Fetches rebate data through BaseRepository: the rebate percentage, the friends a user earns
 * rebates from, and a rebate list. Each method posts the caller's params to one ApiUrls route and
 * returns a new DataSource filled from the response.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.DividedDataSource;
import net.teldemex.tg.service.datasource.RebateFriendsDataSource;
import net.teldemex.tg.service.datasource.RebatesDataSource;

import org.apache.http.NameValuePair;

/**
 * Keeps no state beyond the base class's Context and ApiUrls.
 */
public class RebateRepository extends BaseRepository {

	public RebateRepository(Context context) {
		super(context);
	}

	public DividedDataSource fetchDivided(List<NameValuePair> params) {
		// Although it returns a DividedDataSource, the route is the rebate-percentage one.
		return call(urls.getRebatePercentUrl(), params, new DividedDataSource());
	}

	public RebateFriendsDataSource fetchRebateFriends(List<NameValuePair> params) {
		// Reads the rebate-sum list route and parses it into RebateFriendsDataSource.
		return call(urls.getRebateSumListUrl(), params, new RebateFriendsDataSource());
	}

	public RebatesDataSource fetchRebates(List<NameValuePair> params) {
		// Posts to the rebate-anybody-list route and parses into RebatesDataSource.
		return call(urls.getRebateAnybodyListUrl(), params, new RebatesDataSource());
	}
}
