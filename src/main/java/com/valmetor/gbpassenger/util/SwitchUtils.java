/*
 * Converts integer codes into mipmap drawable resource ids, which callers can pass to image views.
 * findImage covers weather codes and type2ImgId covers reservation types. Each method seeds a
 * default id before its switch, so every int input returns some valid drawable id.
 */
package com.valmetor.gbpassenger.util;

import com.valmetor.gbpassenger.R;

public class SwitchUtils {

    /**
     * Maps a weather type code to its icon resource; unknown codes use the sunny icon.
     */
    public static int findImage(int weathType) {
        int imgint = R.mipmap.icon_sunny_day;
        // Many codes share one icon. Codes 4, 8–13, 20 and 22–26 all give icon_rain. Codes 14–18
        // and 27–29 give icon_snow, 21 and 32 give icon_sand_storm, 36 and 37 give icon_haze, and
        // 0, 1, 33 and 99 give icon_sunny_day. A code such as 50 matches no case and keeps the
        // value seeded above. When adding a code, add a case here, since nothing else maps it.
        switch (weathType) {
            case 0:
                imgint = R.mipmap.icon_sunny_day;
                break;
            case 1:
                imgint = R.mipmap.icon_sunny_day;
                break;
            case 2:
                imgint = R.mipmap.icon_cloudy;
                break;
            case 3:
                imgint = R.mipmap.icon_overcast;
                break;
            case 4:
                imgint = R.mipmap.icon_rain;
                break;
            case 5:
                imgint = R.mipmap.icon_thunder_shower;
                break;
            case 6:
                imgint = R.mipmap.icon_thunderstorem_acc_by_hail;
                break;
            case 7:
                imgint = R.mipmap.icon_sleet;
                break;
            case 8:
                imgint = R.mipmap.icon_rain;
                break;
            case 9:
                imgint = R.mipmap.icon_rain;
                break;
            case 10:
                imgint = R.mipmap.icon_rain;
                break;
            case 11:
                imgint = R.mipmap.icon_rain;
                break;
            case 12:
                imgint = R.mipmap.icon_rain;
                break;
            case 13:
                imgint = R.mipmap.icon_rain;
                break;
            case 14:
                imgint = R.mipmap.icon_snow;
                break;
            case 15:
                imgint = R.mipmap.icon_snow;
                break;
            case 16:
                imgint = R.mipmap.icon_snow;
                break;
            case 17:
                imgint = R.mipmap.icon_snow;
                break;
            case 18:
                imgint = R.mipmap.icon_snow;
                break;
            case 19:
                imgint = R.mipmap.icon_fog;
                break;
            case 20:
                imgint = R.mipmap.icon_rain;
                break;
            case 21:
                imgint = R.mipmap.icon_sand_storm;
                break;
            case 22:
                imgint = R.mipmap.icon_rain;
                break;
            case 23:
                imgint = R.mipmap.icon_rain;
                break;
            case 24:
                imgint = R.mipmap.icon_rain;
                break;
            case 25:
                imgint = R.mipmap.icon_rain;
                break;
            case 26:
                imgint = R.mipmap.icon_rain;
                break;
            case 27:
                imgint = R.mipmap.icon_snow;
                break;
            case 28:
                imgint = R.mipmap.icon_snow;
                break;
            case 29:
                imgint = R.mipmap.icon_snow;
                break;
            case 30:
                imgint = R.mipmap.icon_floating_dust;
                break;
            case 31:
                imgint = R.mipmap.icon_blowing_sand;
                break;
            case 32:
                imgint = R.mipmap.icon_sand_storm;
                break;
            case 33:
                imgint = R.mipmap.icon_sunny_day;
                break;
            case 34:
                imgint = R.mipmap.icon_tornado;
                break;
            case 35:
                imgint = R.mipmap.icon_weak_hignsnow_blowing;
                break;
            case 36:
                imgint = R.mipmap.icon_haze;
                break;
            case 37:
                imgint = R.mipmap.icon_haze;
                break;
            case 99:
                imgint = R.mipmap.icon_sunny_day;
                break;
        }
        return imgint;
    }

    /**
     * Maps reservation types 1 to 5 to their own icons; for example, type2ImgId(3) returns
     * icon_airport_send. Any other value, such as 0, 6 or a negative number, matches no case and
     * returns icon_commute, the same icon as type 1.
     */
    public static int type2ImgId(int reseveType) {
        int address_type_img = R.mipmap.icon_commute;
        switch (reseveType) {
            case 1:
                address_type_img = R.mipmap.icon_commute;
                break;
            case 2:
                address_type_img = R.mipmap.icon_airport_pick;
                break;
            case 3:
                address_type_img = R.mipmap.icon_airport_send;
                break;
            case 4:
                address_type_img = R.mipmap.icon_station_pick;
                break;
            case 5:
                address_type_img = R.mipmap.icon_station_send;
                break;
        }
        return address_type_img;
    }

}
