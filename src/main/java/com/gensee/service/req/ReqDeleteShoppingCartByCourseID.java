/*
 * Builds the DeleteShoppingCartByCourseID SOAP request, which names one course by eID for removal
 * from the user's shopping cart. The constructor takes the token and user ID from UserInfo. seteID
 * supplies the course, and eID goes out as 0 if it is never called. addProperty emits EndPoint,
 * UserToKen, UserID and eID in that order.
 */
package com.gensee.service.req;

import com.gensee.entity.UserInfo;
import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 从购物车删除课程
 */
public class ReqDeleteShoppingCartByCourseID extends ReqBase {
	private int eID;
	 private String endPoint = "android";
	 private String UserToKen;
	 private int UserID;
	 
	 /**
	  * A null userInfo is rejected before any field is read.
	  */
	 public ReqDeleteShoppingCartByCourseID(UserInfo userInfo) throws NullPointerException {
	        if (userInfo == null) {
	            throw new NullPointerException("info is null");
	        }
	        this.UserToKen = userInfo.getUserToken();
	        this.UserID = userInfo.getUserId();
	    }
	 
	 public void seteID(int eID) {
		 this.eID = eID;
	 }
	public String getEndPoint() {
		return endPoint;
	}
	/**
	 * Accepts null, and addProperty then sends the default "android" in its place.
	 */
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public void setUserToKen(String userToKen) {
		UserToKen = userToKen;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	@Override
    protected void addProperty(SoapObject request) {
        request.addProperty("EndPoint", endPoint == null ? "android" : endPoint);
        request.addProperty("UserToKen", UserToKen);
        request.addProperty("UserID", UserID);
        request.addProperty("eID", eID);
    }

	@Override
	protected String getMethodName() {
		
		return "DeleteShoppingCartByCourseID";
	}
	@Override
    public String toString() {
        return "ReqDeleteShoppingCartByCourseID{" +
                "endPoint='" + endPoint + '\'' +
                ", UserToKen='" + UserToKen + '\'' +
                ", UserID=" + UserID +
                ", eID=" + eID +
                '}';
    }
}
