/*
 * Maps integer course and study states to Android string and color resource ids for display. There
 * are two separate code sets. STATUS_0 to STATUS_11 feed getStatusStringId, and the STUDY_ST_*
 * codes feed getStudyStateStringId and getStudyStateColorId. Both sets use the values 0, 1 and 2,
 * so the caller must pick the method that matches where its code came from. Every method is static
 * and keeps no state, and a code with no case returns a default resource instead of failing.
 */
package com.gensee.entity;

import com.zaltarex.hep.R;

/**
 * 
 * 课程状态
 * 
 */
public class CourseStatus
{
    /** 未学习 */
    public static final int STUDY_ST_UNSTUDY = 0;
    /** 学习中 */
    public static final int STUDY_ST_STUDYING = 1;
    /** 已学完 */
    public static final int STUDY_ST_STUDIED = 2;
    
    /** 未启动 */
    public static final int STATUS_0 = 0;
    
    /** 已启动 */
    public static final int STATUS_1 = 1;
    
    /** 已停用 */
    public static final int STATUS_2 = 2;
    
    /** 已报名 */
    public static final int STATUS_3 = 3;
    
    /** 播放中 */
    public static final int STATUS_4 = 4;
    
    /** 已过期 */
    public static final int STATUS_5 = 5;
    
    /** 未激活 */
    public static final int STATUS_6 = 6;
    
    /** 已激活 */
    public static final int STATUS_7 = 7;
    
    /** 未报名 */
    public static final int STATUS_8 = 8;
    
    /** 未开始 */
    public static final int STATUS_9 = 9;
    
    /** 已报名 */
    public static final int STATUS_10 = 10;
    
    /** 开始报名 */
    public static final int STATUS_11 = 11;
    
    
    /***
     * 根据课程状态来获取对应文字的ID
     * @param status 状态
     * @return 资源文件ID
     */
    public static int getStatusStringId(int status)
    {
        // Any status without a case below falls through to this default text, so it shows the
        // same as 0.
        int resid = R.string.coruse_enroll_not_started;
        // Each case only replaces the default id. STATUS_3 and STATUS_10 resolve to the same text,
        // so getStatusStringId(3) and getStatusStringId(10) both return coruse_enroll_have_enroll.
        // The STATUS_0 case gives the same id as the default.
        switch (status)
        {
            // 已启动
            case STATUS_1:
                resid = R.string.coruse_enroll_have_started;
                break;
            // 已停用
            case STATUS_2:
                resid = R.string.coruse_enroll_have_finished;
                break;
            // 已报名
            case STATUS_3:
                resid = R.string.coruse_enroll_have_enroll;
                break;
            // 播放中
            case STATUS_4:
                resid = R.string.coruse_enroll_have_playing;
                break;
            // 过期
            case STATUS_5:
                resid = R.string.coruse_enroll_have_Expired;
                break;
            // 未激活
            case STATUS_6:
                resid = R.string.coruse_enroll_not_actived;
                break;
            // 已激活
            case STATUS_7:
                resid = R.string.coruse_enroll_have_actived;
                break;
            // 未报名
            case STATUS_8:
                resid = R.string.coruse_enroll_unenroll;
                break;
            // 未开始
            case STATUS_9:
                // STATUS_9 draws on a coruse_casting_ string rather than the coruse_enroll_ family
                // used by most cases.
                resid = R.string.coruse_casting_unstart;
                break;
            // 未启动
            case STATUS_0:
                resid = R.string.coruse_enroll_not_started;
                break;
            // 已报名
            case STATUS_10:
                resid = R.string.coruse_enroll_have_enroll;
                break;
            // 开始报名
            case STATUS_11:
                // STATUS_11 is the only case that takes its text from the plain enroll string.
                resid = R.string.enroll;
                break;
        }
        return resid;
    }
    
    /***
     * 根据学习状态来获取对应文字的ID
     * @param status 类型
     * @return 资源文件ID
     */
    public static int getStudyStateStringId(int status)
    {
        // Starting from the unstudied text means an out-of-range code such as -1 or 3 reads as not
        // studied.
        int resid = R.string.coruse_study_unstudy;
        switch (status)
        {
            case STUDY_ST_UNSTUDY:
                resid = R.string.coruse_study_unstudy;
                break;
            case STUDY_ST_STUDYING:
                resid = R.string.coruse_study_studying;
                break;
            case STUDY_ST_STUDIED:
                resid = R.string.coruse_study_studied;
                break;
            default:
                break;
        }
        return resid;
    }
    
    /***
     * 根据学习状态来获取颜色
     * @param status 类型
     * @return 资源文件ID
     */
    public static int getStudyStateColorId(int status)
    {
        // Gray is also the fallback, so an unknown state is colored like STUDY_ST_UNSTUDY. The
        // three cases use the same codes as getStudyStateStringId, so a state's text and color
        // come from one code.
        int resid = R.color.hep_gray;
        switch (status)
        {
            case STUDY_ST_UNSTUDY:
                resid = R.color.hep_gray;
                break;
            case STUDY_ST_STUDYING:
                resid = R.color.hep_blue;
                break;
            case STUDY_ST_STUDIED:
                resid = R.color.hep_green;
                break;
            default:
                break;
        }
        return resid;
    }
}
