/*
 * Orders city entities by index letter, with "@" before and "#" after all other letters; other
 * letters compare as strings. Only the letter is read, so two cities with the same letter compare
 * equal.
 */
package com.valmetor.gbpassenger.citypicker;

import com.valmetor.gbpassenger.citypicker.data.CityEntity;

import java.util.Comparator;

/**
 * 拼音排序
 */

public class PinyinComparator implements Comparator<CityEntity> {
	
	@Override
	public int compare(CityEntity o1, CityEntity o2) {
		//“@”排在最前，“#”排在最后
		if (("@".equals(o1.getLetter()) && "@".equals(o2.getLetter()))
				|| ("#".equals(o1.getLetter()) && "#".equals(o2.getLetter()))) {
			return 0;
		} else if ("@".equals(o1.getLetter()) || "#".equals(o2.getLetter())) {
			return -1;
		} else if ("#".equals(o1.getLetter()) || "@".equals(o2.getLetter())) {
			return 1;
		} else {
			return o1.getLetter().compareTo(o2.getLetter());
		}
	}
}
