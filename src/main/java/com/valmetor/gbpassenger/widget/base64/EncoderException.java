package com.valmetor.gbpassenger.widget.base64;

/**
 * Thrown when encoding with a Encoder fails (e.g. malformed input).
 */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
