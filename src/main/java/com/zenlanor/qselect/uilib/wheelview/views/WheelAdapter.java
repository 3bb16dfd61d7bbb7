/*
 * Declares the text items a wheel reads: a count, the text at each index, and a maximum length.
 */
package com.zenlanor.qselect.uilib.wheelview.views;

/**
 * WheelView相关adapter中提供的一些基本的接口描述，通常这些方法提供给WheelView调用，必须要实现.
 */
public interface WheelAdapter {

	int getItemsCount();  // 获取itemCount

	String getItem(int index);  // 获取Item

	int getMaximumLength();  // 获取maxlength

}
