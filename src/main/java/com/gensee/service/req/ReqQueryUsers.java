/*
 * Sends one user id to the QueryUsers operation under the key Userid, whose lower-case i differs
 * from the UserID key used by the other requests; the id is 0 unless setUserid was called.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqQueryUsers extends ReqBase {

    private int Userid;

    @Override
    protected void addProperty(SoapObject soapReq) {

        soapReq.addProperty("Userid", Userid);
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    @Override
    public String toString() {
        return "ReqQueryUsers{" +
                "Userid=" + Userid +
                '}';
    }

    @Override
    protected String getMethodName() {
        return "QueryUsers";
    }
}
