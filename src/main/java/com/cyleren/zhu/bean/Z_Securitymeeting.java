package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_Securitymeeting implements Serializable {

	String securemeettingid;

	public String getSecuremeettingid() {
		return securemeettingid;
	}

	public void setSecuremeettingid(String securemeettingid) {
		this.securemeettingid = securemeettingid;
	}
}
