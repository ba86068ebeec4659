/*
 * Declares a decode from one Object to another, failing with DecoderException.
 */
package com.valmetor.gbpassenger.widget.base64;

public interface Decoder {
	Object decode(Object source) throws DecoderException;
}
