/*
 * Plain data object for a logged-in user's profile: staff and company ids, contact handles, points
 * and scores, int status codes, a password, a token and a wifi value. Each getter and setter
 * returns or stores its value unchanged, with no validation. All fields except wifi are
 * package-private, so other classes in this package can read and write them directly and bypass
 * the accessors.
 */
package com.cyleren.hong.javabean;

/**
 * 用户登录信息
 */
public class UserInfo {
	/**
	 * The int codes staff_type, gender, is_principal, staff_state and service_type are not
	 * interpreted here and read 0 until they are set.
	 */
	int staff_type;
 	String staff_id;
	String name;
	int gender;
	String education;
 	String email;
 	String workphone;
 	String shortphone;
 	String weixinnum;
 	String yixinnum;
 	String feixinnum;
 	String skypenum;
 	String laiwangnum;
 	String mailplace;
 	/**
 	 * add_time and birthday are held as strings, so this class does no date parsing or format
 	 * checks.
 	 */
 	String add_time;
 	String add_person;
 	/**
 	 * total_points and total_scores are plain ints that start at 0.
 	 */
 	int total_points;
 	int total_scores;
 	int is_principal;
 	int staff_state;
 	String nickname;
 	String ldgxdw;
 	String qq;
 	String icon;
 	String staff_org_id;
 	String birthday;
	String workplace;
 	String id_number;
 	String password;
 	int service_type;
 	String ip;
 	String iphone_id;
 	String mobile;
 	String comp_id;
 	String wyyxtoken;
 	/**
 	 * The only private field, so only the accessors below can reach it.
 	 */
 	private String wifi;
 	
	/**
	 * Accessor names keep the fields' underscores; for example getStaff_id maps to the bean
	 * property staff_id.
	 */
	public int getStaff_type() {
		return staff_type;
	}
	public void setStaff_type(int staff_type) {
		this.staff_type = staff_type;
	}
	public String getStaff_id() {
		return staff_id;
	}
	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}
	public String getComp_id() {
		return comp_id;
	}
	public void setComp_id(String comp_id) {
		this.comp_id = comp_id;
	}
	public int getIs_principal() {
		return is_principal;
	}
	public void setIs_principal(int is_principal) {
		this.is_principal = is_principal;
	}
	public String getId_number() {
		return id_number;
	}
	public void setId_number(String id_number) {
		this.id_number = id_number;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getService_type() {
		return service_type;
	}
	public void setService_type(int service_type) {
		this.service_type = service_type;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIphone_id() {
		return iphone_id;
	}
	public void setIphone_id(String iphone_id) {
		this.iphone_id = iphone_id;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getAdd_person() {
		return add_person;
	}
	public void setAdd_person(String add_person) {
		this.add_person = add_person;
	}
	public int getTotal_points() {
		return total_points;
	}
	public void setTotal_points(int total_points) {
		this.total_points = total_points;
	}
	public int getTotal_scores() {
		return total_scores;
	}
	public void setTotal_scores(int total_scores) {
		this.total_scores = total_scores;
	}
	public int getStaff_state() {
		return staff_state;
	}
	public void setStaff_state(int staff_state) {
		this.staff_state = staff_state;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getStaff_org_id() {
		return staff_org_id;
	}
	public void setStaff_org_id(String staff_org_id) {
		this.staff_org_id = staff_org_id;
	}
	
	public String getLdgxdw() {
		return ldgxdw;
	}
	public void setLdgxdw(String ldgxdw) {
		this.ldgxdw = ldgxdw;
	}
	public String getWorkplace() {
		return workplace;
	}
	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWorkphone() {
		return workphone;
	}
	public void setWorkphone(String workphone) {
		this.workphone = workphone;
	}
	public String getShortphone() {
		return shortphone;
	}
	public void setShortphone(String shortphone) {
		this.shortphone = shortphone;
	}
	public String getWeixinnum() {
		return weixinnum;
	}
	public void setWeixinnum(String weixinnum) {
		this.weixinnum = weixinnum;
	}
	public String getYixinnum() {
		return yixinnum;
	}
	public void setYixinnum(String yixinnum) {
		this.yixinnum = yixinnum;
	}
	public String getFeixinnum() {
		return feixinnum;
	}
	public void setFeixinnum(String feixinnum) {
		this.feixinnum = feixinnum;
	}
	public String getSkypenum() {
		return skypenum;
	}
	public void setSkypenum(String skypenum) {
		this.skypenum = skypenum;
	}
	public String getLaiwangnum() {
		return laiwangnum;
	}
	public void setLaiwangnum(String laiwangnum) {
		this.laiwangnum = laiwangnum;
	}
	public String getMailplace() {
		return mailplace;
	}
	public void setMailplace(String mailplace) {
		this.mailplace = mailplace;
	}
	public String getWyyxtoken() {
		return wyyxtoken;
	}
	public void setWyyxtoken(String wyyxtoken) {
		this.wyyxtoken = wyyxtoken;
	}
	public String getWifi() {
		return wifi;
	}
	public void setWifi(String wifi) {
		this.wifi = wifi;
	}
	
}
