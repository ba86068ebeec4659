/*
 * Contract for beans that check their own fields and throw IllegalArgumentException when invalid.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

public interface IValidateable {
    void validate() throws IllegalArgumentException;
}
