/*
 * Registration result, parsed exactly as a login response; only the toString label differs.
 */
package com.gensee.service.resp;

/**
 * 用户注册结果
 * 
 */
public class RespRegister extends RespLogin {

	@Override
	public String toString() {
		return "RespRegister [" + super.toString() + "]";
	}

}
