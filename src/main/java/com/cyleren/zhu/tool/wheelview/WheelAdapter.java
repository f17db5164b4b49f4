package com.cyleren.zhu.tool.wheelview;

/**
 * Supplies a wheel's item texts by index, the item count and the maximum text length.
 */
public interface WheelAdapter {
	/**
	 * 得到条目
	 * 
	 * @param index
	 *            条目的索引
	 * @return 当前条目的“”的文本 或 null
	 */
	public String getItem(int index);

	/**
	 * 条目数
	 * 
	 * @return 条目的数量
	 */
	public int getItemsCount();

	/**
	 * 条目的长度
	 * 
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
