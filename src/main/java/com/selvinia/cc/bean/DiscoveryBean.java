/*
 * Standalone result with its own int status and a list of DiscoveryItem entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class DiscoveryBean {
	public int status;
	public List<DiscoveryItem> discover;
}
