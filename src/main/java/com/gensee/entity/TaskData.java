/*
 * Serializable holder for one task entry: id, paper title, title, user name, add time,
 * description, task type, an IS_Have string, and an attachment's name and path plus a picture
 * path. All accessors get or set a field without null handling, so any getter can return null.
 */
package com.gensee.entity;

import java.io.Serializable;

public class TaskData implements Serializable {
    private static final long serialVersionUID = 6248580907793314647L;

    /**
     * Only int field; reads 0 until setID is called.
     */
    private int ID;
    private String PaperTitle;
    private String Title;
    private String UserName;
    /**
     * The time is kept as an unparsed string.
     */
    private String AddTime;
    private String Desc;
    private String taskType;
    /**
     * A string, not a boolean; the class attaches no fixed values to it.
     */
    private String IS_Have;

    /**
     * 附件名称
     */
    private String File_Name;

    /**
     * 附件地址
     */
    private String File_Path;
    /**
     * 图片地址
     */
    private String Pic_Path;

    /**
     * Returns null when no picture path was set.
     */
    public String getPic_Path() {
        return Pic_Path;
    }

    public void setPic_Path(String pic_Path) {
        Pic_Path = pic_Path;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter is named iD, so this.ID is written to reach the field.
     */
    public void setID(int iD) {
        this.ID = iD;
    }

    public String getIS_Have() {
        return IS_Have;
    }

    /**
     * Stores the string exactly as given, including null or empty.
     */
    public void setIS_Have(String iS_Have) {
        IS_Have = iS_Have;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getPaperTitle() {
        return PaperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        PaperTitle = paperTitle;
    }

    public String getFile_Name() {
        return File_Name;
    }

    public void setFile_Name(String file_Name) {
        File_Name = file_Name;
    }

    public String getFile_Path() {
        return File_Path;
    }

    public void setFile_Path(String file_Path) {
        File_Path = file_Path;
    }

    @Override
    public String toString() {
        // Lists every field, including the attachment and picture paths.
        return "TaskData [ID=" + ID + ", PaperTitle=" + PaperTitle
                + ", Title=" + Title + ", UserName=" + UserName + ", AddTime="
                + AddTime + ", Desc=" + Desc + ", taskType=" + taskType
                + ", IS_Have=" + IS_Have + ", File_Name=" + File_Name
                + ", File_Path=" + File_Path + ", Pic_Path=" + Pic_Path + "]";
    }

}
