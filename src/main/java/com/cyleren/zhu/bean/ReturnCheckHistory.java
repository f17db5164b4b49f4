/*
 * Serializable holder pairing a list of CheckPoint entries with a list of CheckingInfoHistory1
 * entries; both start null and are stored and returned by reference, with no copying.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnCheckHistory implements Serializable {
    ArrayList<CheckPoint> checkpoints;
    ArrayList<CheckingInfoHistory1> list;

    public ArrayList<CheckPoint> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(ArrayList<CheckPoint> checkpoints) {
        this.checkpoints = checkpoints;
    }

    public ArrayList<CheckingInfoHistory1> getList() {
        return list;
    }

    public void setList(ArrayList<CheckingInfoHistory1> list) {
        this.list = list;
    }
}
