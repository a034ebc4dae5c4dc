/*
 * Sends a request to one server route and hands the response body to a DataSource, which parses
 * it. Each request method resolves the route through ApiUrls.api and sends it through HttpHelper,
 * either as a form POST or as a plain GET. It then passes the returned body to the given
 * DataSource's fromJson and returns that same object. Subclasses supply the route and a new
 * DataSource for each call. They build form bodies with the static params helper.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.api.HttpHelper;
import net.teldemex.tg.service.datasource.BaseDataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 所有仓库共用：请求一个接口（ApiUrls 的绝对 URL 或裸路由），把响应体交给 DataSource 解析。
 */
public abstract class BaseRepository {

	/**
	 * Kept so subclasses share the Context they were built with.
	 */
	protected Context context;
	/**
	 * Obtained once per repository from ApiUrls.getInstance(context), so every subclass method
	 * builds its routes from the same ApiUrls object.
	 */
	protected ApiUrls urls;

	public BaseRepository(Context context) {
		this.context = context;
		this.urls = ApiUrls.getInstance(context);
	}

	/** 表单 POST（params 可为 null） */
	protected <T extends BaseDataSource> T call(String url, List<NameValuePair> params, T dataSource) {
		// The caller's dataSource is filled in place and returned. Because of that, each call
		// needs a new instance. The HTTP round trip and the parse both run on the caller's thread
		// before the method returns.
		dataSource.fromJson(HttpHelper.post(urls.api(url), params));
		return dataSource;
	}

	/** GET：参数已在 URL 中 */
	protected <T extends BaseDataSource> T get(String url, T dataSource) {
		// Same as call, but sent as a GET with no body, so any query must already be part of url.
		dataSource.fromJson(HttpHelper.get(urls.api(url)));
		return dataSource;
	}

	/**
	 * Builds a form body from alternating name and value arguments, for example params("phone", p,
	 * "code", c).
	 */
	protected static List<NameValuePair> params(String... namesAndValues) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Pairs are read two at a time. A trailing name with no value is dropped, so params("a",
		// "1", "b") yields only a=1, and no arguments yield an empty list.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return list;
	}
}
