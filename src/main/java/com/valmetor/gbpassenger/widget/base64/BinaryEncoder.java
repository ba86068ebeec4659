/*
 * Declares conversion of a byte array into encoded bytes, failing with EncoderException.
 */
package com.valmetor.gbpassenger.widget.base64;

public interface BinaryEncoder extends Encoder {
	byte[] encode(byte[] source) throws EncoderException;
}
