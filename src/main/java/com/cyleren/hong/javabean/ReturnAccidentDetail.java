/*
 * Serializable holder for the full detail of one accident: id and content type, text and audio
 * content, two Creator references, level, type and product strings, coordinates, time, address,
 * loss texts, and lists of PictureSet and CasualtyItem. Every accessor stores or returns its field
 * as is, with no validation.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnAccidentDetail implements Serializable{

	int accidentid;
	/**
	 * contenttype is an int here, whereas AccidentItem keeps its contenttype as a String.
	 */
	int contenttype;
	String audiocontent;
	String content;
	/**
	 * creater and sender share the Creator type and are set independently, so either may be null.
	 */
	Creator creater;
	Creator sender;
	String accidentlevel;
	String accidenttype;
	String accidentproduct;
	/**
	 * latitude and longitude are Strings, so numeric use needs parsing first and can fail on
	 * malformed text.
	 */
	String latitude;
	String longitude;
	/**
	 * happentime is an unparsed String, like the field of the same name in AccidentItem.
	 */
	String happentime;
	String address;
	/**
	 * propertylost and thirdlose are free Strings with no numeric form enforced.
	 */
	String propertylost;
	String thirdlose;
	
	/**
	 * Both lists are null until their setters run, and the getters hand back the stored lists
	 * themselves rather than copies.
	 */
	ArrayList<PictureSet> picture;
	ArrayList<CasualtyItem> hurt;
	
	public int getAccidentid() {
		return accidentid;
	}
	public void setAccidentid(int accidentid) {
		this.accidentid = accidentid;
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

	public String getAccidentlevel() {
		return accidentlevel;
	}
	public void setAccidentlevel(String accidentlevel) {
		this.accidentlevel = accidentlevel;
	}

	public String getAccidentproduct() {
		return accidentproduct;
	}
	public void setAccidentproduct(String accidentproduct) {
		this.accidentproduct = accidentproduct;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getPropertylost() {
		return propertylost;
	}
	public void setPropertylost(String propertylost) {
		this.propertylost = propertylost;
	}
	public String getThirdlose() {
		return thirdlose;
	}
	public void setThirdlose(String thirdlose) {
		this.thirdlose = thirdlose;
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
	public String getHappentime() {
		return happentime;
	}
	public void setHappentime(String happentime) {
		this.happentime = happentime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ArrayList<PictureSet> getPicture() {
		return picture;
	}
	public void setPicture(ArrayList<PictureSet> picture) {
		this.picture = picture;
	}
	public ArrayList<CasualtyItem> getHurt() {
		return hurt;
	}
	public void setHurt(ArrayList<CasualtyItem> hurt) {
		this.hurt = hurt;
	}
	public String getAccidenttype() {
		return accidenttype;
	}
	public void setAccidenttype(String accidenttype) {
		this.accidenttype = accidenttype;
	}
}
