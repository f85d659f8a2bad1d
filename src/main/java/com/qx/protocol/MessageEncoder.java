/*
 * Contract for producing frame bytes, from this object or a given Message.
 */
package com.qx.protocol;

public interface MessageEncoder {
	public byte[] encode(Message message);
	
	public byte[] encode();
}
