/*
 * Defines z-index layers for home map markers, in steps of 100 from cars up to thumbtacks.
 */
package com.valmetor.gbpassenger.home.normal.utils;

/**
 * Description : 地图marker的层级
 */
public interface HomeMakerIndex {
    int CAR = 100;
    int MY_LOCATION = 200;
    int RECOMMENDMARKER = 300;
    int POINT = 400;
    int THUMBTACK = 500;
}
