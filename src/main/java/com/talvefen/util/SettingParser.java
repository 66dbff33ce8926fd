/*
 * Splits a comma-separated heater status string into a fixed number of fields.
 */
package com.talvefen.util;

/** 热水器状态字符串解析 */
public class SettingParser {

	/** 按逗号拆分为正好 n 个字段，缺少的字段为 "" */
	public static String[] split(String text, int n) {
		// Limit -1 keeps trailing empty fields, so "1,," gives three parts; parts beyond n are
		// dropped.
		String[] parts = text.split(",", -1);
		String[] fields = new String[n];
		for (int i = 0; i < n; i++) {
			fields[i] = i < parts.length ? parts[i] : "";
		}
		return fields;
	}
}
