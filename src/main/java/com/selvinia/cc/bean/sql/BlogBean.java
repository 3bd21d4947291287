/*
 * Subclasses the base BlogBean in the parent package, adding or overriding nothing, so it behaves
 * exactly like its parent.
 */
package com.selvinia.cc.bean.sql;

public class BlogBean extends com.selvinia.cc.bean.BlogBean {
}
