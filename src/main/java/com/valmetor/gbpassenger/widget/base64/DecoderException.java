package com.valmetor.gbpassenger.widget.base64;

/**
 * Thrown when decoding with a Decoder fails (e.g. malformed input).
 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
