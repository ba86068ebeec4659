package com.valmetor.gbpassenger.mytrip.rollingwidget;

/**
 * 落在该view上不进行手势处理
 */
public interface BottomTouchInterface {
}
