/*
 * Holds a string-keyed map of string-to-Double maps, plus a separate min_price that is stored as
 * given and never derived from that map.
 */
package com.dratevan.map.network.beans;

import java.util.Map;

public class GCPrice {
	private Map<String, Map<String,Double>> gcprice_list;
	
	private double min_price;

	public Map<String, Map<String,Double>> getGcprice_list() {
		return gcprice_list;
	}

	public void setGcprice_list(Map<String, Map<String,Double>> gcprice_list) {
		this.gcprice_list = gcprice_list;
	}

	public double getMin_price() {
		return min_price;
	}

	public void setMin_price(double min_price) {
		this.min_price = min_price;
	}
	 
}
