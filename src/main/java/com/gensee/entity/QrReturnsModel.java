/*
 * Carries the result of a QR-code lookup in five public fields that callers read and write
 * directly, with no accessors or checks.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 二维码返回响应实例
 */
public class QrReturnsModel implements Serializable {
	private static final long serialVersionUID = -9118607356009159468L;

	/**
	 * 返回资源菜单类型
	 */
	public String MenuCode;
	/**
	 * 资源ID，当MenuCode为N2时，此ID为一维码上面的uFlag,当为S1时，为唯一ID号。
	 */
	public String CourseID;
	/**
	 * 操作id，当返回结果不为“0”时，返回结果简称
	 */
	public int EventID;
	/**
	 * 返回结果类型（0：资源返回成功，其它值返回错误，错误值在数据字典中）
	 */
	public String ResultType;
	/**
	 * 操作作用
	 */
	public String Operation;

	@Override
	public String toString() {
		// Prints all five fields in declaration order, with null strings shown as "null".
		return "QrReturnsModel [MenuCode=" + MenuCode + ", CourseID="
				+ CourseID + ", EventID=" + EventID + ", ResultType="
				+ ResultType + ", Operation=" + Operation + "]";
	}
}
