/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Person_list implements Serializable {
}
