/*
 * Holds one node of a menu tree: string attributes describing the node and how its content is
 * requested, plus optional child menus and attached lists of schedules, comments, downloadable
 * files and events. String getters pass each value through ResourceUtil.checkNull, while the list
 * and TaskData getters hand back the stored reference as is, so those stay null until a setter
 * runs. Identity for equals and hashCode rests on MenuCode alone, so two nodes with the same code
 * collapse to one in a HashSet or as a HashMap key even when their names or children differ.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {

	private static final long serialVersionUID = -8664475472216591417L;
	private String menuMCode; // 菜单请求码
	private String MenuCode;
	private String MenuName;
	private String MenuContent;// 菜单内容，可以为数据，也可以为内容
	private String menuImgUrl;// 菜单图片的链接
	private String menuShowType;// 菜单如果包含二级目录，该节点将决定如何提现二级菜单
	private String templateId;// 模板ID
	private String interfaceName;// 功能项请求的url，可以为空
	private String interfaceParameter;// 功能项请求的url的参数
	/**
	 * Child nodes of the same type give the tree its depth; toString prints this list, so printing
	 * one node also prints every node below it.
	 */
	private List<Menu> childMenus;
	private String menuState;
	private List<Schedule> scheduleList;
	private TaskData taskData;

	private List<Comment> commentList;
	// 资料下载列表
	private List<Compulsory> downFileList;


	// 活动列表
	private List<Interaction> eventList;

	public Menu() {

	}

	/**
	 * Copies only the nine scalar string fields from the given node; menuState, childMenus,
	 * taskData and all attached lists stay null in the copy. A null argument yields a node with
	 * every field null, the same as the no-argument constructor.
	 */
	public Menu(Menu menu) {
		if(menu != null){
			this.menuMCode = menu.menuMCode;
			this.MenuCode = menu.MenuCode;
			this.MenuName = menu.MenuName;
			this.MenuContent = menu.MenuContent;
			this.menuImgUrl = menu.menuImgUrl;
			this.menuShowType = menu.menuShowType;
			this.templateId = menu.templateId;
			this.interfaceName = menu.interfaceName;
			this.interfaceParameter = menu.interfaceParameter;
		}
	}

	public Menu(String menuCode, String name) {
		MenuCode = menuCode;
		MenuName = name;
	}

	public Menu(String name) {
		MenuName = name;
	}

	public TaskData getTaskData() {
		return taskData;
	}

	public void setTaskData(TaskData taskData) {
		this.taskData = taskData;
	}

	/**
	 * Returns the raw field passed through ResourceUtil.checkNull, as the other string getters
	 * below also do; toString reads the fields directly instead, so its output can differ from
	 * what these getters return.
	 */
	public String getMenuMCode() {
		return ResourceUtil.checkNull(menuMCode);
	}

	public void setMenuMCode(String menuMCode) {
		this.menuMCode = menuMCode;
	}

	public String getMenuCode() {
		return ResourceUtil.checkNull(MenuCode);
	}

	public void setMenuCode(String menuCode) {
		MenuCode = menuCode;
	}

	public String getMenuName() {
		return ResourceUtil.checkNull(MenuName);
	}

	public void setMenuName(String menuName) {
		MenuName = menuName;
	}

	public String getMenuImgUrl() {
		return ResourceUtil.checkNull(menuImgUrl);
	}

	public void setMenuImgUrl(String menuImgUrl) {
		this.menuImgUrl = menuImgUrl;
	}

	public String getMenuShowType() {
		return ResourceUtil.checkNull(menuShowType);
	}

	public void setMenuShowType(String menuShowType) {
		this.menuShowType = menuShowType;
	}

	public String getMenuContent() {
		return ResourceUtil.checkNull(MenuContent);
	}

	public void setMenuContent(String menuContent) {
		MenuContent = menuContent;
	}

	public String getTemplateId() {
		return ResourceUtil.checkNull(templateId);
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getInterfaceName() {
		return ResourceUtil.checkNull(interfaceName);
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceParameter() {
		return ResourceUtil.checkNull(interfaceParameter);
	}

	public void setInterfaceParameter(String interfaceParameter) {
		this.interfaceParameter = interfaceParameter;
	}

	public String getMenuState() {
		return ResourceUtil.checkNull(menuState);
	}

	public void setMenuState(String menuState) {
		this.menuState = menuState;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * node; the other list getters behave the same way.
	 */
	public List<Schedule> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(List<Schedule> scheduleList) {
		this.scheduleList = scheduleList;
	}

	public List<Menu> getChildMenus() {
		return childMenus;
	}

	public void setChildMenus(List<Menu> childMenus) {
		this.childMenus = childMenus;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public List<Compulsory> getDownFileList() {
		return downFileList;
	}

	public void setDownFileList(List<Compulsory> downFileList) {
		this.downFileList = downFileList;
	}

	public List<Interaction> getEventList() {
		return eventList;
	}

	public void setEventList(List<Interaction> eventList) {
		this.eventList = eventList;
	}

	/**
	 * Hashes MenuCode only, to stay consistent with equals: a null code gives 31*1+0 = 31, and the
	 * code "A" gives 31*1+65 = 96.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((MenuCode == null) ? 0 : MenuCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		// Exact class comparison rather than instanceof, so an instance of a subclass never equals
		// a plain Menu, even with the same code.
		if(getClass() != obj.getClass())
			return false;
		Menu other = (Menu) obj;
		// Two null codes count as equal, so any two nodes whose MenuCode was never set, such as
		// those built with the name-only constructor, are equal to each other.
		if(MenuCode == null) {
			if(other.MenuCode != null)
				return false;
		} else if(!MenuCode.equals(other.MenuCode))
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "Menu [menuMCode=" + menuMCode + ", MenuCode=" + MenuCode + ", MenuName=" + MenuName + ", MenuContent=" + MenuContent + ", menuImgUrl=" + menuImgUrl + ", menuShowType=" + menuShowType +
				", templateId=" + templateId + ", interfaceName=" + interfaceName + ", interfaceParameter=" + interfaceParameter + ", childMenus=" + childMenus + ", scheduleList=" + scheduleList +
				", commentList=" + commentList + ", downFileList=" + downFileList + ", eventList=" + eventList + ", menuState=" + menuState + "]";
	}
}
