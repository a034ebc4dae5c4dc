/*
 * Fetches app-wide data through BaseRepository: the city list, place lookup, version check and
 * contact info. It also posts feedback. The four fetches are parameterless GETs, and feedback is a
 * form POST; each parses into a new DataSource.
 */
package net.teldemex.tg.service.repository;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.service.datasource.CityListDataSource;
import net.teldemex.tg.service.datasource.CompanyDataSource;
import net.teldemex.tg.service.datasource.OnlyResultDataSource;
import net.teldemex.tg.service.datasource.PlaceDataSource;
import net.teldemex.tg.service.datasource.VersionDataSource;

import org.apache.http.NameValuePair;

public class MiscRepository extends BaseRepository {

	public MiscRepository(Context context) {
		super(context);
	}

	public CityListDataSource fetchCityList() {
		// GET with no parameters, like the three fetches below it.
		return get(urls.getCitiesUrl(), new CityListDataSource());
	}

	public PlaceDataSource fetchPlace() {
		return get(urls.getPlaceGeoUrl(), new PlaceDataSource());
	}

	public VersionDataSource fetchVersion() {
		return get(urls.getVersionQueryUrl(), new VersionDataSource());
	}

	public CompanyDataSource fetchCompany() {
		return get(urls.getContactInfoUrl(), new CompanyDataSource());
	}

	public OnlyResultDataSource fetchMiscResult(List<NameValuePair> params) {
		// Despite the method name, this posts the caller's params to the feedback route.
		return call(urls.getFeedbackUrl(), params, new OnlyResultDataSource());
	}
}
