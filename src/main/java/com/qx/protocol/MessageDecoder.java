/*
 * Contract for turning a raw byte frame into a Message.
 */
package com.qx.protocol;

import java.util.UnknownFormatConversionException;

public interface MessageDecoder {

	public Message decode(byte[] data) throws UnknownFormatConversionException;
}
