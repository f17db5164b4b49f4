/*
 * Serializable data object for one grid entry: id, display name, sort order, a "1"/"0" flag for
 * home page versus the more page, an image key, a badge count and an edit-icon flag. TopItemManage
 * builds these from default lists and from database row maps, and it stores order and selected
 * values exactly as given, without checking them.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

/**
 * gridview 封装 
 */
public class TopGridItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**推送消息数量*/
	private int pushNum;

	/**gridview的ID*/
	private int gridId;
	/**gridview的名称*/
	private String gridName;
	/**gridview的排序*/
	private int gridOrderId;
	/**gridview是否显示到主页 0不显示  1 为显示*/
	private String gridSelected;
	/**gridview动画*/
	private String gridPicAd;
	/**是否可以显示增加删除图标*/
	private boolean isShowDAndA;

	public TopGridItem(){}
	/**
	 * Sets every field except pushNum and isShowDAndA, which keep their defaults of 0 and false.
	 */
	public TopGridItem(int gridId, String gridName, int gridOrderId, String gridSelected, String gridPicAd) {
		this.gridId = gridId;
		this.gridName = gridName;
		this.gridOrderId = gridOrderId;
		this.gridSelected = gridSelected;
		this.gridPicAd = gridPicAd;
	}

	public int getPushNum() {
		return pushNum;
	}
	public void setPushNum(int pushNum) {
		this.pushNum = pushNum;
	}
	public int getGridId() {
		return gridId;
	}

	public void setGridId(int gridId) {
		this.gridId = gridId;
	}

	public String getGridName() {
		return gridName;
	}

	public void setGridName(String gridName) {
		this.gridName = gridName;
	}

	public int getGridOrderId() {
		return gridOrderId;
	}

	public void setGridOrderId(int gridOrderId) {
		this.gridOrderId = gridOrderId;
	}

	public String getGridSelected() {
		return gridSelected;
	}

	public void setGridSelected(String gridSelected) {
		this.gridSelected = gridSelected;
	}

	public String getGridPicAd() {
		return gridPicAd;
	}

	public void setGridPicAd(String gridPicAd) {
		this.gridPicAd = gridPicAd;
	}

	/**
	 * Returns the fixed version 1L; changing serialVersionUID makes instances serialized earlier
	 * fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isShowDAndA() {
		return isShowDAndA;
	}

	/**
	 * The accessor pair drops the "is" prefix from the field name, so the bean property is
	 * showDAndA.
	 */
	public void setShowDAndA(boolean isShowDAndA) {
		this.isShowDAndA = isShowDAndA;
	}



}
