package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A row of an expandable list.
 */
public class ExpandRow implements Serializable {
}
