/*
 * Serializable holder for one security scene detail: id, content type, text and audio content,
 * creater and sender Creator references, a PictureSet list, time and address, each behind an
 * unchecked getter and setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnSecuritySceneDetail implements Serializable{

	/**
	 * secureid is a String, unlike the int accidentid of ReturnAccidentDetail.
	 */
	String secureid;
	int contenttype;
	String audiocontent;
	String content;
	Creator creater;
	Creator sender;
	/**
	 * picture stays null until setPicture runs, and the getter returns that same list, not a copy.
	 */
	ArrayList<PictureSet> picture;
	/**
	 * time is kept as an unparsed String.
	 */
	String time;
	String address;
	
	public String getSecureid() {
		return secureid;
	}
	public void setSecureid(String secureid) {
		this.secureid = secureid;
	}
	public int getContenttype() {
		return contenttype;
	}
	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}
	public String getAudiocontent() {
		return audiocontent;
	}
	public void setAudiocontent(String audiocontent) {
		this.audiocontent = audiocontent;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Creator getCreater() {
		return creater;
	}
	public void setCreater(Creator creater) {
		this.creater = creater;
	}
	public Creator getSender() {
		return sender;
	}
	public void setSender(Creator sender) {
		this.sender = sender;
	}
	public ArrayList<PictureSet> getPicture() {
		return picture;
	}
	public void setPicture(ArrayList<PictureSet> picture) {
		this.picture = picture;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
