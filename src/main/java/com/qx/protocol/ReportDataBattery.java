/*
 * Carries the battery value as a single byte.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;

public class ReportDataBattery extends ReportData {
	private int battery;

	public ReportDataBattery() {
		this.rdt = ReportDataType.RMT_BATTERY;
	}

	public ReportDataBattery(int battery){
		this.battery = battery;
		this.rdt = ReportDataType.RMT_BATTERY;
	}
	
	@Override
	public byte[] encode() {
		// Only the low 8 bits are kept; for example 300 (0x12C) is sent as 0x2C, which is 44.
		return ByteBuffer.allocate(1).put((byte) battery).array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 1;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		ByteBuffer buf = ByteBuffer.allocate(1).put(data, 0, 1);
		buf.rewind();
		// The byte is read signed, so 128 to 255 come back negative; for example 0xC8 gives -56.
		battery = buf.get();
		
		return this;
	}

	public int getBattery() {
		return battery;
	}

	
}
