/*
 * Carries one online-payment record for a course enrollment as a flat bean: course details,
 * payment amount and mode, a run of string flags and times, and the payer's contact and profile
 * data. Every setter stores its argument unchanged with no validation, and every getter returns
 * the stored value, except getCoursename and getV_amount, which turn null into an empty string.
 * The int fields start at 0 and the string fields at null until set. toString reads the fields
 * directly and lists every one in declaration order.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 网上支付实体类
 */
public class NetPayModel implements Serializable
{

    /**
     * Numeric identifiers and counts are plain ints, so an unset value reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int id;
    private int bianhao;// 编号
    /**
     * Times and dates are kept as strings in whatever form the source supplies; nothing in this
     * class parses or checks them, so ordering or comparing them is left to the caller.
     */
    private String fapiaotime;// 发票时间
    private String coursetype;
    private String coursename;// 课程名称
    private int courseid;// 课程编号
    private String coursetime;// 课程日期
    private int courseday;// 课程天数
    /**
     * The course amount is a string rather than a number, so any sum or comparison needs parsing
     * by the caller; an empty or non-numeric value passes through unchanged.
     */
    private String coursemoney;// 课程金额
    private int centerid;
    private String v_addtime;
    /**
     * Also a string; its getter maps null to an empty string, so code that displays it never
     * receives null from this field.
     */
    private String v_amount;// 支付金额
    private String v_pmode;// 支付方式
    private String payaddtime;
    /**
     * The if-prefixed fields that follow are free-form strings; the class fixes no allowed values
     * and does not relate one field to another.
     */
    private String paysel;
    private String ifpay;
    private String ifvod;
    private String iffp;
    private String ifcom;
    private String ifcomtwo;
    private String ifcomthr;
    private String ifcomfour;
    private String ifcomfive;
    private String ifcomsix;
    private String ifjf;
    private String jfman;// 寄件人
    private String ifems;
    private String ifgo;
    private String ifmyzs;
    private String ifdc;
    private String ifzy;
    private String ifbanzhang;
    private String uzhusu;// 住宿
    private String baodaotime;
    /**
     * Same int rule as the other identifiers: 0 when never set.
     */
    private int uid;// 用户编号
    /**
     * Name, email, phone and the other user fields that follow are written out in full by
     * toString, so anything that logs or prints this object includes them.
     */
    private String unm;// 用户名字
    private String uem;// 用户邮件
    private String userdan;
    private String userems;
    private String userems2;
    private String userdan2;
    private String usersheng;// 省市
    private String usersex;// 性别
    private String usertel;// 电话
    private String userschool;// 学校
    /**
     * The is_-prefixed fields, like the if-prefixed ones, accept any string, including null.
     */
    private String is_jh;
    private String is_tz;
    private String is_hd;
    private String is_zy;
    private String pos_addtime;
	private String from_type;

    /**
     * Stores the value as given; there is no range check, so zero and negative ids are accepted.
     */
    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public void setBianhao(int bianhao)
    {
        this.bianhao = bianhao;
    }

    public int getBianhao()
    {
        return bianhao;
    }

    public void setFapiaotime(String fapiaotime)
    {
        this.fapiaotime = fapiaotime;
    }

    public String getFapiaotime()
    {
        return fapiaotime;
    }

    public void setCoursetype(String coursetype)
    {
        this.coursetype = coursetype;
    }

    public String getCoursetype()
    {
        return coursetype;
    }

    public void setCoursename(String coursename)
    {
        this.coursename = coursename;
    }

    /**
     * Substitutes an empty string for null so the name can be concatenated or shown directly; the
     * setter still accepts and stores null, and toString still prints the raw null.
     */
    public String getCoursename()
    {
        return coursename == null ? "" : coursename;
    }

    public void setCourseid(int courseid)
    {
        this.courseid = courseid;
    }

    public int getCourseid()
    {
        return courseid;
    }

    public void setCoursetime(String coursetime)
    {
        this.coursetime = coursetime;
    }

    public String getCoursetime()
    {
        return coursetime;
    }

    public void setCourseday(int courseday)
    {
        this.courseday = courseday;
    }

    public int getCourseday()
    {
        return courseday;
    }

    public void setCoursemoney(String coursemoney)
    {
        this.coursemoney = coursemoney;
    }

    public String getCoursemoney()
    {
        return coursemoney;
    }

    public void setCenterid(int centerid)
    {
        this.centerid = centerid;
    }

    public int getCenterid()
    {
        return centerid;
    }

    public void setV_addtime(String v_addtime)
    {
        this.v_addtime = v_addtime;
    }

    public String getV_addtime()
    {
        return v_addtime;
    }

    public void setV_amount(String v_amount)
    {
        this.v_amount = v_amount;
    }

    /**
     * Applies the same null-to-empty rule as getCoursename; apart from these two, every getter in
     * this class can return null for a string field.
     */
    public String getV_amount()
    {
        return v_amount == null ? "" : v_amount;
    }

    public void setV_pmode(String v_pmode)
    {
        this.v_pmode = v_pmode;
    }

    /**
     * Returns null when the mode was never set, unlike getV_amount beside it.
     */
    public String getV_pmode()
    {
        return v_pmode;
    }

    public void setPayaddtime(String payaddtime)
    {
        this.payaddtime = payaddtime;
    }

    public String getPayaddtime()
    {
        return payaddtime;
    }

    public void setPaysel(String paysel)
    {
        this.paysel = paysel;
    }

    public String getPaysel()
    {
        return paysel;
    }

    public void setIfpay(String ifpay)
    {
        this.ifpay = ifpay;
    }

    public String getIfpay()
    {
        return ifpay;
    }

    public void setIfvod(String ifvod)
    {
        this.ifvod = ifvod;
    }

    public String getIfvod()
    {
        return ifvod;
    }

    public void setIffp(String iffp)
    {
        this.iffp = iffp;
    }

    public String getIffp()
    {
        return iffp;
    }

    public void setIfcom(String ifcom)
    {
        this.ifcom = ifcom;
    }

    public String getIfcom()
    {
        return ifcom;
    }

    public void setIfcomtwo(String ifcomtwo)
    {
        this.ifcomtwo = ifcomtwo;
    }

    public String getIfcomtwo()
    {
        return ifcomtwo;
    }

    public void setIfcomthr(String ifcomthr)
    {
        this.ifcomthr = ifcomthr;
    }

    public String getIfcomthr()
    {
        return ifcomthr;
    }

    public void setIfcomfour(String ifcomfour)
    {
        this.ifcomfour = ifcomfour;
    }

    public String getIfcomfour()
    {
        return ifcomfour;
    }

    public void setIfcomfive(String ifcomfive)
    {
        this.ifcomfive = ifcomfive;
    }

    public String getIfcomfive()
    {
        return ifcomfive;
    }

    public void setIfcomsix(String ifcomsix)
    {
        this.ifcomsix = ifcomsix;
    }

    public String getIfcomsix()
    {
        return ifcomsix;
    }

    public void setIfjf(String ifjf)
    {
        this.ifjf = ifjf;
    }

    public String getIfjf()
    {
        return ifjf;
    }

    public void setJfman(String jfman)
    {
        this.jfman = jfman;
    }

    public String getJfman()
    {
        return jfman;
    }

    public void setIfems(String ifems)
    {
        this.ifems = ifems;
    }

    public String getIfems()
    {
        return ifems;
    }

    public void setIfgo(String ifgo)
    {
        this.ifgo = ifgo;
    }

    public String getIfgo()
    {
        return ifgo;
    }

    public void setIfmyzs(String ifmyzs)
    {
        this.ifmyzs = ifmyzs;
    }

    public String getIfmyzs()
    {
        return ifmyzs;
    }

    public void setIfdc(String ifdc)
    {
        this.ifdc = ifdc;
    }

    public String getIfdc()
    {
        return ifdc;
    }

    public void setIfzy(String ifzy)
    {
        this.ifzy = ifzy;
    }

    public String getIfzy()
    {
        return ifzy;
    }

    public void setIfbanzhang(String ifbanzhang)
    {
        this.ifbanzhang = ifbanzhang;
    }

    public String getIfbanzhang()
    {
        return ifbanzhang;
    }

    public void setUzhusu(String uzhusu)
    {
        this.uzhusu = uzhusu;
    }

    public String getUzhusu()
    {
        return uzhusu;
    }

    public void setBaodaotime(String baodaotime)
    {
        this.baodaotime = baodaotime;
    }

    public String getBaodaotime()
    {
        return baodaotime;
    }

    /**
     * Accepts any int; reading the value back before it is set gives 0.
     */
    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public int getUid()
    {
        return uid;
    }

    public void setUnm(String unm)
    {
        this.unm = unm;
    }

    public String getUnm()
    {
        return unm;
    }

    public void setUem(String uem)
    {
        this.uem = uem;
    }

    public String getUem()
    {
        return uem;
    }

    public void setUserdan(String userdan)
    {
        this.userdan = userdan;
    }

    public String getUserdan()
    {
        return userdan;
    }

    public void setUserems(String userems)
    {
        this.userems = userems;
    }

    public String getUserems()
    {
        return userems;
    }

    public void setUserems2(String userems2)
    {
        this.userems2 = userems2;
    }

    public String getUserems2()
    {
        return userems2;
    }

    public void setUserdan2(String userdan2)
    {
        this.userdan2 = userdan2;
    }

    public String getUserdan2()
    {
        return userdan2;
    }

    public void setUsersheng(String usersheng)
    {
        this.usersheng = usersheng;
    }

    public String getUsersheng()
    {
        return usersheng;
    }

    public void setUsersex(String usersex)
    {
        this.usersex = usersex;
    }

    public String getUsersex()
    {
        return usersex;
    }

    public void setUsertel(String usertel)
    {
        this.usertel = usertel;
    }

    public String getUsertel()
    {
        return usertel;
    }

    public void setUserschool(String userschool)
    {
        this.userschool = userschool;
    }

    public String getUserschool()
    {
        return userschool;
    }

    public void setIs_jh(String is_jh)
    {
        this.is_jh = is_jh;
    }

    public String getIs_jh()
    {
        return is_jh;
    }

    public void setIs_tz(String is_tz)
    {
        this.is_tz = is_tz;
    }

    public String getIs_tz()
    {
        return is_tz;
    }

    public void setIs_hd(String is_hd)
    {
        this.is_hd = is_hd;
    }

    public String getIs_hd()
    {
        return is_hd;
    }

    public void setIs_zy(String is_zy)
    {
        this.is_zy = is_zy;
    }

    public String getIs_zy()
    {
        return is_zy;
    }

    public void setPos_addtime(String pos_addtime)
    {
        this.pos_addtime = pos_addtime;
    }

    public String getPos_addtime()
    {
        return pos_addtime;
    }

	public void setFrom_type(String from_type) {
		this.from_type = from_type;
	}

	public String getFrom_type() {
		return from_type;
	}

	/**
	 * String fields are wrapped in single quotes and int fields are not, so an unset string prints
	 * as 'null' inside quotes while an unset int prints as 0; for example, a fresh object begins
	 * with id=0, bianhao=0, fapiaotime='null'.
	 */
	@Override
	public String toString() {
		return "NetPayModel{" +
				"id=" + id +
				", bianhao=" + bianhao +
				", fapiaotime='" + fapiaotime + '\'' +
				", coursetype='" + coursetype + '\'' +
				", coursename='" + coursename + '\'' +
				", courseid=" + courseid +
				", coursetime='" + coursetime + '\'' +
				", courseday=" + courseday +
				", coursemoney='" + coursemoney + '\'' +
				", centerid=" + centerid +
				", v_addtime='" + v_addtime + '\'' +
				", v_amount='" + v_amount + '\'' +
				", v_pmode='" + v_pmode + '\'' +
				", payaddtime='" + payaddtime + '\'' +
				", paysel='" + paysel + '\'' +
				", ifpay='" + ifpay + '\'' +
				", ifvod='" + ifvod + '\'' +
				", iffp='" + iffp + '\'' +
				", ifcom='" + ifcom + '\'' +
				", ifcomtwo='" + ifcomtwo + '\'' +
				", ifcomthr='" + ifcomthr + '\'' +
				", ifcomfour='" + ifcomfour + '\'' +
				", ifcomfive='" + ifcomfive + '\'' +
				", ifcomsix='" + ifcomsix + '\'' +
				", ifjf='" + ifjf + '\'' +
				", jfman='" + jfman + '\'' +
				", ifems='" + ifems + '\'' +
				", ifgo='" + ifgo + '\'' +
				", ifmyzs='" + ifmyzs + '\'' +
				", ifdc='" + ifdc + '\'' +
				", ifzy='" + ifzy + '\'' +
				", ifbanzhang='" + ifbanzhang + '\'' +
				", uzhusu='" + uzhusu + '\'' +
				", baodaotime='" + baodaotime + '\'' +
				", uid=" + uid +
				", unm='" + unm + '\'' +
				", uem='" + uem + '\'' +
				", userdan='" + userdan + '\'' +
				", userems='" + userems + '\'' +
				", userems2='" + userems2 + '\'' +
				", userdan2='" + userdan2 + '\'' +
				", usersheng='" + usersheng + '\'' +
				", usersex='" + usersex + '\'' +
				", usertel='" + usertel + '\'' +
				", userschool='" + userschool + '\'' +
				", is_jh='" + is_jh + '\'' +
				", is_tz='" + is_tz + '\'' +
				", is_hd='" + is_hd + '\'' +
				", is_zy='" + is_zy + '\'' +
				", pos_addtime='" + pos_addtime + '\'' +
				", from_type='" + from_type + '\'' +
				'}';
	}
}
