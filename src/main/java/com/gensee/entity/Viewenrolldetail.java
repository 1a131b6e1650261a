/*
 * Serializable enrolment detail with an int id, a name, a finished flag string, a video URL and a
 * play-time count string. Only the name and finished-flag getters pass through
 * ResourceUtil.checkNull.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

public class Viewenrolldetail implements Serializable {

	/**
	 * 课程化id
	 */
	private int id;
	/**
	 * 课程化名称
	 */
	private String name;
	/**
	 * 是否完成
	 */
	private String is_finished;
	/**
	 * 课程化地址
	 */
	private String vediourl;
	/**
	 * A string, so the count is never parsed as a number here.
	 */
	private String vedioplaytimecount;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {

		// Passed through checkNull, unlike the URL and play-count getters.
		return ResourceUtil.checkNull(name);
	}

	public void setIs_finished(String is_finished) {
		this.is_finished = is_finished;
	}

	public String getIs_finished() {

		return ResourceUtil.checkNull(is_finished);
	}

	public void setVediourl(String vediourl) {
		this.vediourl = vediourl;
	}

	public String getVediourl() {

		// Returns the raw field, which may be null.
		return this.vediourl;
	}

	public void setVedioplaytimecount(String vedioplaytimecount) {
		this.vedioplaytimecount = vedioplaytimecount;
	}

	public String getVedioplaytimecount() {

		return this.vedioplaytimecount;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so nulls appear as "null".
		return "Viewenrolldetail{" + "id=" + id + ", name='" + name + '\''
				+ ", is_finished='" + is_finished + '\'' + ", vediourl='"
				+ vediourl + '\'' + ", vedioplaytimecount='"
				+ vedioplaytimecount + '\'' + '}';
	}
}
