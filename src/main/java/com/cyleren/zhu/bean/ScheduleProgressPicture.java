/*
 * Carries two strings, a compressed picture value and a full picture value, with no checks or
 * conversion on either.
 */
package com.cyleren.zhu.bean;

public class ScheduleProgressPicture {

    String compresspicture;
    String picture;

    public String getCompresspicture() {
        return compresspicture;
    }

    public void setCompresspicture(String compresspicture) {
        this.compresspicture = compresspicture;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
