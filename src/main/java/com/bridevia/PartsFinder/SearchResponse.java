/*
 * Gson target holding the parsed list of parts from a search.
 */
package com.bridevia.PartsFinder;

import java.util.List;

public class SearchResponse {
	public SearchResponse() {
	}

	public List<Parts> result;
}
