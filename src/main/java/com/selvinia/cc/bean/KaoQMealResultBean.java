/*
 * Adds no fields to StatusBean, so it carries only the inherited status data.
 */
package com.selvinia.cc.bean;

public class KaoQMealResultBean extends StatusBean {
}
