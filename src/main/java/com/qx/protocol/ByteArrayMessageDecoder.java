/*
 * Checks the fixed header of a raw frame and hands frames of type 1 to a new MessageReport for
 * full decoding. Frames shorter than 14 bytes, frames without the two identity bytes and frames
 * with an unknown type are rejected.
 */
package com.qx.protocol;

import java.util.UnknownFormatConversionException;

public class ByteArrayMessageDecoder implements MessageDecoder{

	@Override
	public Message decode(byte[] payload) throws UnknownFormatConversionException {
		Message msg = null;
		if (payload == null || payload.length < 14)
			throw new UnknownFormatConversionException(" length is not statistic");
		if (payload[0] != 'Q' || payload[1] != 'X')
			throw new UnknownFormatConversionException(" header is not illegal");
		// Only the low four bits select the type, so the encrypt and compress flags in the upper
		// bits are ignored here.
		int msgType = payload[2] & 0xf;
		switch (msgType) {
			case 1:{	// Message Report
				msg = new MessageReport();
				msg.decode(payload);
				break;
			}
			// Control, Response and ack frames pass the checks but nothing is built for them, so
			// the method returns null.
			case 2:		// Control
			case 4:		// Response
			case 8:		// ack
				break;
			default:
				throw new UnknownFormatConversionException("unknown message type " + msgType);
		}
		return msg;
	}

}
