/*
 * Holds the two signature-type names, RSA2 and RSA, plus a source-retained SignType annotation
 * that restricts String values to these constants.
 */
package com.talvirio.hqzx.pay.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述:签名方式
 */
@SuppressWarnings("ALL")
public class Sign {
    public static final String RSA2 = "RSA2";
    public static final String RSA = "RSA";

    @StringDef({RSA2, RSA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignType {
    }
}
