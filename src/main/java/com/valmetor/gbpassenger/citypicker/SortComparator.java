/*
 * Orders entities that share a letter by their sort value, lower first, and treats entities with
 * different letters as equal.
 */
package com.valmetor.gbpassenger.citypicker;

import com.valmetor.gbpassenger.citypicker.data.CityEntity;

import java.util.Comparator;

public class SortComparator implements Comparator<CityEntity> {
	
	@Override
	public int compare(CityEntity o1, CityEntity o2) {
		if (o1.getLetter().equals(o2.getLetter())) {
			return o1.getSort() - o2.getSort();
		} else {
			return 0;
		}
	}
}
