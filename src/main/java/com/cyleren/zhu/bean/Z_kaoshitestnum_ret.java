/*
 * Holds two lists of Integer values, one for each count named in the field comments.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Z_kaoshitestnum_ret {

   /**
    * Both fields are public, so callers can skip the accessors; the elements are boxed Integer
    * values and can be null.
    */
   public ArrayList<Integer> alltest;   //	alltest（试卷总数）
   public ArrayList<Integer> unfinish;  //	unfinish （未完成）

    public ArrayList<Integer> getAlltest() {
        return alltest;
    }

    public void setAlltest(ArrayList<Integer> alltest) {
        this.alltest = alltest;
    }

    public ArrayList<Integer> getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(ArrayList<Integer> unfinish) {
        this.unfinish = unfinish;
    }
}
