// Stand-in for the Baidu map SDK's SuggestionSearchOption (renderer).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	public SuggestionSearchOption keyword(String keyword) {
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}
}
