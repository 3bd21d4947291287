/*
 * Serializable pair of a name and an array of child strings.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class IntroBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String[] child;
}
