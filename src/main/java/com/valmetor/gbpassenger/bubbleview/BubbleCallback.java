/*
 * Declares package-private padding access: one setter that takes all four sides at once and one
 * getter for each side.
 */
package com.valmetor.gbpassenger.bubbleview;

interface  BubbleCallback{

     void setSuperPadding(int left, int top, int right, int bottom);

     int getSuperPaddingLeft();

     int getSuperPaddingTop();

     int getSuperPaddingRight();

     int getSuperPaddingBottom();
}
