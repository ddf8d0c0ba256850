/*
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult (not served): the
 * outcome of a search, in the public field error.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_KEYWORD
	}

	public ERRORNO error;
}
