/*
 * Message kinds, each mapped by Message.encode to one header type bit.
 */
package com.qx.protocol;

public enum MsgType {
	MSG_TYPE_REPORT,
	MSG_TYPE_CONTROL,
	MSG_TYPE_RESPONSE,
	MSG_TYPE_ACK
}
