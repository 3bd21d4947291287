/*
 * Holds an xml string alongside a UniformMsContentJsonBean in json.
 */
package com.selvinia.cc.bean;

public class UniformMsContentBean {
    public String xml;
    public UniformMsContentJsonBean json;
}
