/*
 * Single-method callback interface whose implementers receive transfermsg with no arguments.
 */
package com.dratevan.map.activity;

public interface IBtnCallListener {

	void transfermsg();

}
