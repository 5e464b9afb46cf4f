/*
 * Holds two strings, a url and a code, through plain getters and setters with no other logic.
 */
package com.dratevan.map.network.beans;

public class DistributeMap {
	private String distribute_url;
	
	private String distribute_code;

	public String getDistribute_url() {
		return distribute_url;
	}

	public void setDistribute_url(String distribute_url) {
		this.distribute_url = distribute_url;
	}

	public String getDistribute_code() {
		return distribute_code;
	}

	public void setDistribute_code(String distribute_code) {
		this.distribute_code = distribute_code;
	}
	
}
