/*
 * Holds one sex choice, its ID and display name, for a local picker list.
 */
package com.gensee.entity;

/**
 * 性别选项（本地选择列表）：1 男，2 女
 */
public class Sex {
	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
