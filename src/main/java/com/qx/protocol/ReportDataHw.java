/*
 * Carries the hardware version as a fixed 8-byte text field.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;

public class ReportDataHw extends ReportData {
	private String hw;
	
	public ReportDataHw() {
		this.rdt = ReportDataType.RMT_HW_VERSION;
	}

	public ReportDataHw(String hw){
		this.hw = hw;
		this.rdt = ReportDataType.RMT_HW_VERSION;
	}
	@Override
	public byte[] encode() {
		byte[] data = hw.getBytes();
		// Longer text is cut to its first 8 bytes, and shorter text is padded with zero bytes up
		// to 8.
		if (data.length > 8) {
			return ByteBuffer.allocate(8).put(data, 0, 8).array();
		}else
		{
			return ByteBuffer.allocate(8).put(data).array();
		}
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 8;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// Decodes with the platform default charset, and trim strips the zero padding along with
		// spaces.
		hw = new String (data, 0, 8).trim();
		return this;
	}

	public String getHw() {
		return hw;
	}

	
}
