/*
 * Holds shared constants, including a user message saying an orientation change applies only after
 * streaming is stopped and restarted.
 */
package com.selvinia.cc.ui.live;

public class LiveConstants {

	public static final String ORIENTATION_CHANGED_MESSAGE = "Encoding orientation had been changed. Stop streaming first and restart streaming will take effect";

	public static final boolean FLAG_ONE = false;
	public static final boolean FLAG_TWO = false;
	/**
	 * TYPE_TWO and TYPE_ONE both hold 1.
	 */
	public static final int TYPE_TWO = 1;
	public static final int TYPE_ONE = 1;

	public static final String VERSION = "7.0.0";

	public static final String URL_PREFIX = "URL:";

	public static final String JSON_PREFIX = "JSON:";

	public static final String PUB_URL_KEY = "pub_url";

}
