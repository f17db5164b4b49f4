/*
 * Adds nothing to Z_Apartment beyond a separate type name.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Zhu_Group extends Z_Apartment implements Serializable {
}
