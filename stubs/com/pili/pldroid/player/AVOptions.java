/*
 * Stand-in for the Pili player SDK's AVOptions (the SDK is not served here): named player options.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> integers = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
