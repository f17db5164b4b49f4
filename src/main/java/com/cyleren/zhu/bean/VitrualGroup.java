/*
 * Adds nothing to Z_Apartment; it reuses groupid and groupname under another type.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class VitrualGroup extends Z_Apartment implements Serializable {
}
