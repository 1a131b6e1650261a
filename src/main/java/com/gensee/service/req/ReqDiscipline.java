/*
 * Requests the discipline list through GetDisciplineList; it sends no properties, so only the SOAP
 * method name is supplied.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

public class ReqDiscipline extends ReqBase {
	 @Override
	    protected String getMethodName() {
	        return "GetDisciplineList ";
	    }

	 // 该请求无参数
	 @Override
	    protected void addProperty(SoapObject request) {
	    }
}
