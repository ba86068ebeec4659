/*
 * Callback for a tab tap, split by whether the tapped entity is already the current one.
 */
package com.valmetor.gbpassenger.home.subcontainer.adapter;

import com.valmetor.gbpassenger.home.container.data.NavigationEntity;

public interface OnTabHqSelectListener {
    void onSelect(int position, NavigationEntity mItem);

    void onReSelect(int position, NavigationEntity mItem);
}
