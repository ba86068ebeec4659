/*
 * Declares an encode from one Object to another, failing with EncoderException.
 */
package com.valmetor.gbpassenger.widget.base64;

public interface Encoder {
	Object encode(Object source) throws EncoderException;
}
