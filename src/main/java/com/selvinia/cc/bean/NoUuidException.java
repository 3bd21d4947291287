/*
 * Checked exception with no extra state; the second constructor passes msg on to Exception.
 */
package com.selvinia.cc.bean;

public class NoUuidException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoUuidException() {
	}
	public NoUuidException(java.lang.String msg){
		super(msg);
	}
}
