/*
 * Declares an empty class with no fields or methods.
 */
package com.valmetor.gbpassenger.home.airport;

public class OrederNewFragment {}
