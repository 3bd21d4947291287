package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * The json part of a uniform payment reply.
 */
public class UniformMsContentJsonBean implements Serializable {
}
