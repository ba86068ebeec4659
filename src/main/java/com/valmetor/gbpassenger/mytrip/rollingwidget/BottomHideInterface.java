package com.valmetor.gbpassenger.mytrip.rollingwidget;

/**
 * 实现该接口的view整体处理透明度，不再遍历其子view
 */
public interface BottomHideInterface {
}
