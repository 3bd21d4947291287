package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * What a click on a list item hands to its observers.
 */
public class ShowInfo implements Serializable {
}
