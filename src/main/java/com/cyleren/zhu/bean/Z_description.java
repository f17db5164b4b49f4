/*
 * Holds one description string, null until set, with no trimming or checks.
 */
package com.cyleren.zhu.bean;

public class Z_description {
    String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
