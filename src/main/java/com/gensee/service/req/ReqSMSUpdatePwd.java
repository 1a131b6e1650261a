/*
 * Resets a login password with an SMS code through the SMSUpdateLoginPwd operation. All values
 * come from the constructor, and each is passed through the inherited strCheckNull before being
 * added.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqSMSUpdatePwd extends ReqBase {

    private String loginName;
    private String smsCode;
    private String newLoginPwd;
    private String reLoginPwd;


    public ReqSMSUpdatePwd(String loginName, String smsCode, String newLoginPwd) {
        this.loginName = loginName;
        this.smsCode = smsCode;
        this.newLoginPwd = newLoginPwd;
        // The service takes a new password and a repeat of it; the constructor fills both from the
        // one argument, so the two properties are always equal.
        this.reLoginPwd = newLoginPwd;
    }


    @Override
    protected void addProperty(SoapObject soapReq) {

        // This key starts with a lower-case l, unlike LoginName in the SMS code request, and is
        // sent exactly as written.
        soapReq.addProperty("loginName", strCheckNull(loginName));
        soapReq.addProperty("SMSCode", strCheckNull(smsCode));
        soapReq.addProperty("NewLoginPwd", strCheckNull(newLoginPwd));
        soapReq.addProperty("ReLoginPwd", strCheckNull(reLoginPwd));

    }

    @Override
    public String toString() {
        return "ReqSMSUpdatePwd [loginName=" + loginName + ", smsCode=" + smsCode
                + ", newLoginPwd=" + newLoginPwd + ", reLoginPwd=" + reLoginPwd
                +"]";
    }

    @Override
    protected String getMethodName() {
        return "SMSUpdateLoginPwd";
    }

}
