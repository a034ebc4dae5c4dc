// Stand-in for the Baidu map SDK's SuggestionResult (renderer): the stand-in has no place names, so there are no suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
	}

	/** Null: not found. */
	public List<SuggestionInfo> getAllSuggestions() {
		return null;
	}
}
