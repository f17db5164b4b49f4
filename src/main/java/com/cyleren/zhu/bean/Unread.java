/*
 * Holds one unread count, an int that defaults to 0 when unset.
 */
package com.cyleren.zhu.bean;

public class Unread {
    int unreadnum;

    public int getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(int unreadnum) {
        this.unreadnum = unreadnum;
    }
}
