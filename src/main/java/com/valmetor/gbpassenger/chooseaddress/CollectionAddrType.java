/*
 * String type codes for addresses; collected addresses are saved with COLLECTION.
 */
package com.valmetor.gbpassenger.chooseaddress;

public interface CollectionAddrType {
    String COMPNAY = "5";
    String HOME = "4";
    String COLLECTION = "3";
    String USUALLY = "1";
    String HISTORY = "6";
}
