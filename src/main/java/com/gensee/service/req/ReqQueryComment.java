/*
 * Builds the QueryComment SOAP request for one page of a course's comments, chosen by page number
 * and page size, plus a menu code.
 */
package com.gensee.service.req;

import com.gensee.service.ReqBase;

import org.ksoap2.serialization.SoapObject;

/**
 * 课程评论列表（分页）
 */
public class ReqQueryComment extends ReqBase {
	private String courseId;
	private int pageNo;
	private int pageSize;
	private String menuCode;

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	@Override
	protected void addProperty(SoapObject so) {
		so.addProperty("CourseID", strCheckNull(courseId));
		// The page values go out as ints without checks, and unset ones are 0. For page 2 at 10
		// per page, the body carries PageNo 2 and PageSize 10.
		so.addProperty("PageNo", pageNo);
		so.addProperty("PageSize", pageSize);
		so.addProperty("MenuCode", strCheckNull(menuCode));
	}

	@Override
	protected String getMethodName() {
		return "QueryComment";
	}

	@Override
	public String toString() {
		return "ReqQueryComment [courseId=" + courseId + ", pageNo=" + pageNo
				+ ", pageSize=" + pageSize + ", menuCode=" + menuCode + "]";
	}
}
