/*
 * Requests an SMS verification code through the SMSSendCode operation. The constructor takes login
 * name, phone number and nickname. addProperty passes each one through the inherited strCheckNull
 * before adding it, and sends the nickname under the key UserName.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 发送短信验证码
 */

public class ReqSMSCode extends ReqBase {

    private String loginName;
    private String telPhone;
    private String nickName;


    public ReqSMSCode(String loginName, String telPhone, String nickName) {
        this.loginName = loginName;
        this.telPhone = telPhone;
        this.nickName = nickName;
    }

    @Override
    protected void addProperty(SoapObject soapReq) {

        soapReq.addProperty("LoginName", strCheckNull(loginName));

        soapReq.addProperty("TelPhone", strCheckNull(telPhone));

        soapReq.addProperty("UserName", strCheckNull(nickName));
    }

    @Override
    public String toString() {
        return "ReqSMSCode [loginName=" + loginName + ", telPhone=" + telPhone
                +"]";
    }

    @Override
    protected String getMethodName() {
        return "SMSSendCode";
    }

}
