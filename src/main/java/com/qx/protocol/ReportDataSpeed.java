/*
 * Holds a speed as a two-byte short in ByteBuffer's default big-endian order, which is the reverse
 * of the order ReportDataSignal uses.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;

public class ReportDataSpeed extends ReportData {

	private int speed;

	public ReportDataSpeed() {
		rdt = ReportDataType.RMT_SPEED;
	}

	public ReportDataSpeed(int speed) {
		this.speed = speed;
		rdt = ReportDataType.RMT_SPEED;
	}

	@Override
	public byte[] encode() {
		return ByteBuffer.allocate(2).putShort((short) speed).array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 2;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// Example: bytes 0x00 0x3C give 60; values read as signed, and fewer than two bytes throws
		// IndexOutOfBoundsException.
		ByteBuffer buf = ByteBuffer.allocate(2).put(data, 0, 2);
		buf.rewind();
		speed = buf.getShort();
		return this;
	}

	public int getSpeed() {
		return speed;
	}

}
