/*
 * Builds the ActivationAccount SOAP request. The constructor copies the session token and user ID
 * from a UserInfo, and setters fill in the card number, activation code and course ID. The
 * addProperty override then writes all five values as named request parameters. Each string goes
 * through strCheckNull, while the int user ID is added as is; no string field has a default, so an
 * unset one reaches strCheckNull as null.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqActiveAccount extends ReqBase {

	private String userToKen;
	private int userID;
	private String cardNumber;
	private String activationCode;
	private String courseId;

	public ReqActiveAccount() {

	}

	/**
	 * Rejects a null UserInfo up front with a NullPointerException. The no-argument constructor
	 * instead leaves the token and ID as null and 0 for the setters to fill.
	 */
	public ReqActiveAccount(UserInfo userInfo) throws NullPointerException {

		if (userInfo == null) {
			throw new NullPointerException("info is null");
		}

		userToKen = userInfo.getUserToken();
		userID = userInfo.getUserId();

	}

	@Override
	protected void addProperty(SoapObject request) {

		// The keys are the wire names the service expects, so they do not always match the field
		// names; for example courseId goes out as CourseID and userToKen as UserToKen.
		request.addProperty("UserToKen", strCheckNull(userToKen));
		request.addProperty("UserID", userID);

		request.addProperty("CardNumber", strCheckNull(cardNumber));
		request.addProperty("ActivationCode", strCheckNull(activationCode));

		request.addProperty("CourseID", strCheckNull(courseId));

	}

	@Override
	protected String getMethodName() {
		return "ActivationAccount";
	}

	/**
	 * @return the userToKen
	 */
	public String getUserToKen() {
		return userToKen;
	}

	/**
	 * @param userToKen
	 *            the userToKen to set
	 */
	public void setUserToKen(String userToKen) {
		this.userToKen = userToKen;
	}

	/**
	 * @return the userID
	 */
	public int getUserID() {
		return userID;
	}

	/**
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * @return the cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * @param cardNumber
	 *            the cardNumber to set
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @return the activationCode
	 */
	public String getActivationCode() {
		return activationCode;
	}

	/**
	 * @param activationCode
	 *            the activationCode to set
	 */
	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public String toString() {
		return "ReqActiveAccount [userToKen=" + userToKen + ", userID="
				+ userID + ", cardNumber=" + cardNumber + ", activationCode="
				+ activationCode + "]";
	}

}
