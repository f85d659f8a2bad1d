/*
 * Holds a signal value as a two-byte little-endian short. encode keeps the low 16 bits and decode
 * sign-extends, so only values from -32768 to 32767 survive a round trip.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReportDataSignal extends ReportData {

	private int signal;
	public ReportDataSignal() {
		rdt = ReportDataType.RMT_SIGNAL;
	}

	public ReportDataSignal(int signal) {
		this.signal = signal;
		rdt = ReportDataType.RMT_SIGNAL;
	}

	@Override
	public byte[] encode() {
		return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) signal).array();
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
		// Only the first two bytes are read, e.g. 0x10 0x00 gives 16; fewer than two bytes throws
		// IndexOutOfBoundsException.
		ByteBuffer buf = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
				.put(data, 0, 2);
		buf.rewind();
		signal = buf.getShort();
		return this;
	}

	public int getSignal() {
		return signal;
	}
}
