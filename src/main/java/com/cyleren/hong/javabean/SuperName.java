/*
 * Serializable People subclass that adds no fields and keeps the inherited id and name.
 */
package com.cyleren.hong.javabean;

import com.cyleren.hong.mytask.javabean.People;

import java.io.Serializable;

public class SuperName extends People implements Serializable {
}
