/*
 * Builds the OrderConfirm SOAP request that settles the chosen cart entries into an order. Besides
 * the token, user id and entry ids, it carries the invoice title and a set of text fields, each
 * filled by its own setter. addProperty writes all fourteen fields in a fixed order. Every field
 * except UserID goes through strCheckNull, so an unset field is sent as "".
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 购物车结算，提交订单
 */
public class ReqOrderConfirm extends ReqBase {
	private String userToKen;
	/**
	 * Sent as an int, so an unset id goes out as 0.
	 */
	private int userID;
	/** The chosen cart entry ids, comma-joined, e.g. "12,34". */
	private String eID;
	/** 发票抬头 */
	private String course_name;
	private String tUsermyname;
	private String tUserschoolname;
	private String tUserschooldepartment;
	private String province;
	private String city;
	private String tUsermob;
	private String district;
	private String tUseraddress;
	/** "1" male, "2" female; "" when not picked. */
	private String tUsersex;
	private String tNation;

	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void seteID(String eID) {
		this.eID = eID;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public void settUsermyname(String tUsermyname) {
		this.tUsermyname = tUsermyname;
	}

	public void settUserschoolname(String tUserschoolname) {
		this.tUserschoolname = tUserschoolname;
	}

	public void settUserschooldepartment(String tUserschooldepartment) {
		this.tUserschooldepartment = tUserschooldepartment;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void settUsermob(String tUsermob) {
		this.tUsermob = tUsermob;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void settUseraddress(String tUseraddress) {
		this.tUseraddress = tUseraddress;
	}

	public void settUsersex(String tUsersex) {
		this.tUsersex = tUsersex;
	}

	public void settNation(String tNation) {
		this.tNation = tNation;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("UserToKen", strCheckNull(userToKen));
		so.addProperty("UserID", userID);
		// The joined ids travel as one string, so an empty selection sends "".
		so.addProperty("eID", strCheckNull(eID));
		// The property name is capitalised as Course_name, while the field is lower case.
		so.addProperty("Course_name", strCheckNull(course_name));
		so.addProperty("tUsermyname", strCheckNull(tUsermyname));
		so.addProperty("tUserschoolname", strCheckNull(tUserschoolname));
		so.addProperty("tUserschooldepartment", strCheckNull(tUserschooldepartment));
		so.addProperty("Province", strCheckNull(province));
		so.addProperty("City", strCheckNull(city));
		so.addProperty("tUsermob", strCheckNull(tUsermob));
		so.addProperty("District", strCheckNull(district));
		so.addProperty("tUseraddress", strCheckNull(tUseraddress));
		// Passed through unchanged, so the "" for "not picked" and a null both reach the service
		// as "".
		so.addProperty("tUsersex", strCheckNull(tUsersex));
		so.addProperty("tNation", strCheckNull(tNation));
	}

	@Override
	protected String getMethodName() {
		return "OrderConfirm";
	}

	@Override
	public String toString() {
		// Lists every field, including the token, in the same order as addProperty.
		return "ReqOrderConfirm [userToKen=" + userToKen + ", userID=" + userID
				+ ", eID=" + eID + ", course_name=" + course_name + ", tUsermyname="
				+ tUsermyname + ", tUserschoolname=" + tUserschoolname
				+ ", tUserschooldepartment=" + tUserschooldepartment + ", province="
				+ province + ", city=" + city + ", tUsermob=" + tUsermob
				+ ", district=" + district + ", tUseraddress=" + tUseraddress
				+ ", tUsersex=" + tUsersex + ", tNation=" + tNation + "]";
	}
}
