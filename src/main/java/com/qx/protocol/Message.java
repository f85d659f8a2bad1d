/*
 * Defines the shared 14-byte frame header and the flow around it. encode gets the payload from the
 * subclass through encodePayload, builds the header from type, flags, sequence and version, and
 * returns header plus payload. decode splits a frame, loads the flags, sequence and version into
 * this object, then passes the payload to decodePayload. Subclasses supply only the payload
 * format, and the protected fields are the state both directions share. Header bytes 4 to 13 are
 * written as zero and never read.
 */
package com.qx.protocol;

import java.util.UnknownFormatConversionException;

/**
 * Message structure
 * 
 * A 14-byte header followed by the payload:
 * byte 0-1	identity "QX"
 * byte 2	bit 7 encrypt, bit 6 compress, low 4 bits message type
 * 			(Report/Control/Response/Report ACK)
 * byte 3	high 4 bits message sequence number (0～15), bits 2-3 message version
 */
public abstract class Message implements MessageEncoder, MessageDecoder{
	protected MsgType type;
	protected boolean compress;
	protected boolean encrypt;
	protected int seq;
	protected int version;
	
	public MsgType getType() {
		return type;
	}
	
	public boolean isCompress() {
		return compress;
	}
	
	public boolean isEncrypt() {
		return encrypt;
	}
	
	public int getSeq() {
		return seq;
	}
	
	public int getVersion() {
		return version;
	}
	
	public byte[] encode() {
		byte ht = 0;

		byte[] payload = encodePayload();
		// An empty payload is refused, so every encoded frame is longer than 14 bytes.
		if (payload == null || payload.length <= 0)
			throw new RuntimeException(" NO payload Data");
		
		byte[] header = new byte[14];
		header[0] = (byte) 'Q';
		header[1] = (byte) 'X';
		if (compress) 
			ht |= (0x40);
		if (encrypt)
			ht |= (0x80);
		switch(type)
		{
		case MSG_TYPE_REPORT:
			ht |= (0x01);
			break;
		case MSG_TYPE_CONTROL:
			ht |= (0x02);
			break;
		case MSG_TYPE_RESPONSE:
			ht |= (0x04);
			break;
		case MSG_TYPE_ACK:
			ht |= (0x08);
			break;
		default:
			break;
		}
		header[2] = ht;
		// Sequence goes into the high nibble and is masked, so values above 15 wrap: seq 18 gives
		// 288, which is 0x120, and after masking 0x20 it reads back as 2.
		header[3] |= ((seq << 4) & 0xf0);
		// Version is kept unshifted in bits 2-3, so only 0, 4, 8 or 12 survive the mask, and
		// decode returns it in the same unshifted form.
		header[3] |= (version & 0xc);
		
		byte[] data = new byte[14 + payload.length];
		System.arraycopy(header, 0, data, 0, 14);
		System.arraycopy(payload, 0, data, 14, payload.length);
		
		return data;
	}
	
	public byte[] encode(Message message) {
		return null;
	}
	
	public abstract byte[] encodePayload();
	public abstract void decodePayload(byte[] payload) throws UnknownFormatConversionException;
	
	public Message decode(byte[] data) throws UnknownFormatConversionException {
		if (data == null || data.length < 14)
			throw new UnknownFormatConversionException(" length is not statistic");
		byte[] header = new byte[14];
		byte[] payload = new byte[data.length - 14];
		System.arraycopy(data, 0, header, 0, 14);
		System.arraycopy(data, 14, payload, 0, data.length-14);
		
		if ((header[2] & 0x40) == 0x40)
			compress = true;
		if ((header[2] & 0x80) == 0x80)
			encrypt = true;
		
		// Frames with both flag bits set are rejected before any payload decoding.
		if (compress == true && encrypt == true)
			throw new UnknownFormatConversionException(" Can not support both compress and encrypt");
			
		seq = (header[3] & 0xf0) >> 4;
		version = (header[3] & 0xc);

		// Runs last, so the subclass sees the header fields already loaded.
		decodePayload(payload);
		
		return this;
	}
}
