/*
 * Plain record of an application and its review: the applicant's name and id, the application time
 * and text, the review text, a virtual group id and name, and an int check result. The ids are
 * kept as strings, not numbers, so callers compare them as text.
 */
package com.cyleren.zhu.bean;

public class Type_9 {
    String applyusername;
    String applytime;
    String applyinfo;
    String checkinfo;
    String applyuserid;
    String virtualgroupid;
    String virtualgroupname;
    /**
     * The only int field, so it reads as 0 when unset, whereas every string field reads as null.
     */
    int checkresult;

    public String getApplyusername() {
        return applyusername;
    }

    public void setApplyusername(String applyusername) {
        this.applyusername = applyusername;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getApplyinfo() {
        return applyinfo;
    }

    public void setApplyinfo(String applyinfo) {
        this.applyinfo = applyinfo;
    }

    public String getCheckinfo() {
        return checkinfo;
    }

    public void setCheckinfo(String checkinfo) {
        this.checkinfo = checkinfo;
    }

    public String getApplyuserid() {
        return applyuserid;
    }

    public void setApplyuserid(String applyuserid) {
        this.applyuserid = applyuserid;
    }

    public String getVirtualgroupid() {
        return virtualgroupid;
    }

    public void setVirtualgroupid(String virtualgroupid) {
        this.virtualgroupid = virtualgroupid;
    }

    public String getVirtualgroupname() {
        return virtualgroupname;
    }

    public void setVirtualgroupname(String virtualgroupname) {
        this.virtualgroupname = virtualgroupname;
    }

    public int getCheckresult() {
        return checkresult;
    }

    public void setCheckresult(int checkresult) {
        this.checkresult = checkresult;
    }
}
