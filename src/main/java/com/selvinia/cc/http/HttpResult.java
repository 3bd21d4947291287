/*
 * Generic class with no fields or methods of its own.
 */
package com.selvinia.cc.http;

public class HttpResult<T> {
}
