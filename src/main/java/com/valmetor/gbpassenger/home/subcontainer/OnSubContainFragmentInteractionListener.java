package com.valmetor.gbpassenger.home.subcontainer;

/**
 * Callback from sub-container fragments to their host, used to switch the main top bar layout.
 */
public interface OnSubContainFragmentInteractionListener {

    /**
     * 更新首页顶部栏布局
     *
     * @param type 顶部栏类型
     */
    void onUpdateMainTopBar(int type);
}
