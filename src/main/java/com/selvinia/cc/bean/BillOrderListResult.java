/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.selvinia.cc.bean;

public class BillOrderListResult {
}
