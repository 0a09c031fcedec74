/*
 * Formats a URL and a copy of its parameters as url?key=value&key=value for logging, in HashMap
 * order. The final character is dropped, so an empty map gives just the URL.
 */
package com.evravan.jewelflowpro.helper;

import java.util.HashMap;
import java.util.Map;

public class VRC {
	String url;
	Map<String, String> params = new HashMap<String, String>();

	public VRC(String url, Map<String, String> params) {
		this.url=url;
		this.params.putAll(params);
	}

	public String getRequestedUrl() {
		String return_url = url+"?";
		String key;
		for (int i=0; i < params.size(); i++) {
			key = params.keySet().toArray()[i].toString();
			return_url += key+"="+params.get(key)+"&";
		}

		return return_url.substring(0, return_url.length()-1);
	}
}
