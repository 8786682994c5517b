/*
 * Defines one value, FOOTER, so any switch on it has one case.
 */
package com.sd.clip.enums;

/**
 * 随列表滚动隐藏/显示的视图位置
 */
public enum QuickReturnType {
	FOOTER
}
