/*
 * Serializable holder for a task list, a Version, two int counters and a token string, each read
 * and written through a plain getter and setter.
 */
package com.cyleren.hong.main.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnInitInfo implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats older and newer copies of the class as compatible
     * until this number is changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The fields have no access modifier, so classes in the same package can read and write them
     * without the accessors.
     */
    ArrayList<TaskListItem> tasklist;

    Version version;

    int unreadnum;

    int checknum;

    String token;

    public ArrayList<TaskListItem> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskListItem> tasklist) {
        this.tasklist = tasklist;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public int getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(int unreadnum) {
        this.unreadnum = unreadnum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public int getChecknum() {
        return checknum;
    }

    public void setChecknum(int checknum) {
        this.checknum = checknum;
    }
}
