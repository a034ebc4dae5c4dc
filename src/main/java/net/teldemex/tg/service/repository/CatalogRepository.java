/*
 * Fetches the catalogue data the app browses by, each as its own server request through
 * BaseRepository. That covers the category tree, sort keys, ads, specials and sellers. Every
 * method pairs one ApiUrls route with a new DataSource of the matching type and returns it filled.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.AdvertisingsDataSource;
import net.teldemex.tg.service.datasource.CatalogDataSource;
import net.teldemex.tg.service.datasource.SellerDataSource;
import net.teldemex.tg.service.datasource.SellersDataSource;
import net.teldemex.tg.service.datasource.SortKeyDataSource;
import net.teldemex.tg.service.datasource.SpecialDataSource;
import net.teldemex.tg.service.datasource.SpecialsDataSource;

import org.apache.http.NameValuePair;

/**
 * Stateless apart from the Context and ApiUrls held by the base class, so one instance can serve
 * any number of calls.
 */
public class CatalogRepository extends BaseRepository {

	public CatalogRepository(Context context) {
		super(context);
	}

	/** 分类筛选用：“全部分类”在首位 */
	public CatalogDataSource fetchCatalog() {
		// Posts with a null form, so no parameters are sent. The 0 passed to CatalogDataSource is
		// the only difference from fetchHotCatalog other than the route, which passes 1.
		return call(urls.getCatalogMixedUrl(), null, new CatalogDataSource(0));
	}

	/** 首页热门分类：“全部分类”在末尾 */
	public CatalogDataSource fetchHotCatalog(List<NameValuePair> params) {
		return call(urls.getCatalogHotUrl(), params, new CatalogDataSource(1));
	}

	public SortKeyDataSource fetchSortKeys() {
		// The only GET here, and it carries no parameters.
		return get(urls.getSortKeysUrl(), new SortKeyDataSource());
	}

	public AdvertisingsDataSource fetchAdvertisings(List<NameValuePair> params) {
		// This method and every method below it post the caller's list unchanged as the form body.
		// The caller therefore decides the paging and filter fields.
		return call(urls.getAdUrl(), params, new AdvertisingsDataSource());
	}

	public SpecialsDataSource fetchSpecials(List<NameValuePair> params) {
		return call(urls.getSpecialListUrl(), params, new SpecialsDataSource());
	}

	public SpecialDataSource fetchSpecial(List<NameValuePair> params) {
		// The singular method (fetchSpecial) and the plural one (fetchSpecials) hit different
		// routes and parse into different DataSource types.
		return call(urls.getSpecialOneUrl(), params, new SpecialDataSource());
	}

	public SellersDataSource fetchSellers(List<NameValuePair> params) {
		return call(urls.getSellerListUrl(), params, new SellersDataSource());
	}

	public SellerDataSource fetchSeller(List<NameValuePair> params) {
		// Like fetchSellers, but uses the seller-info route and a SellerDataSource that holds the
		// result.
		return call(urls.getSellerInfoUrl(), params, new SellerDataSource());
	}
}
