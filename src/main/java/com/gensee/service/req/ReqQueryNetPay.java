/*
 * Sends a single course id to the QueryNetPay operation: setCourseId stores it and addProperty
 * writes it under the key CourseId, as 0 if it was never set.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 *
 *  课程信息查询
 *
 */
public class ReqQueryNetPay extends ReqBase{

    private int CourseId ;

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    @Override
    protected void addProperty(SoapObject soapReq) {
        soapReq.addProperty("CourseId", CourseId);
    }

    @Override
    public String toString() {
        return "ReqQueryNetPay{" +
                "CourseId=" + CourseId +
                '}';
    }

    @Override
    protected String getMethodName() {
        return "QueryNetPay";
    }
}
