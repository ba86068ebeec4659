/*
 * Declares conversion of a byte array into decoded bytes, failing with DecoderException.
 */
package com.valmetor.gbpassenger.widget.base64;

public interface BinaryDecoder extends Decoder {
	byte[] decode(byte[] source) throws DecoderException;
}
