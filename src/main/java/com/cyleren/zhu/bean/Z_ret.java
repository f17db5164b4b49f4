/*
 * Holds a single result string, which is null until setResult is called.
 */
package com.cyleren.zhu.bean;

public class Z_ret {
   String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
