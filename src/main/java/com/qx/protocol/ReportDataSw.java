/*
 * Holds a software version string in a fixed 20-byte field. encode cuts longer text at 20 bytes
 * and zero-fills shorter text, and decode reads the first 20 bytes and trims them.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;

// TODO : String should has terminator
public class ReportDataSw extends ReportData {

	static final int FIRMWARE_VERSION_LEN = 20; 
	
	private String sw;
	
	public ReportDataSw() {
		rdt = ReportDataType.RMT_SW_VERSION;
	}
	
	public ReportDataSw(String sw) {
		this.sw = sw;
		rdt = ReportDataType.RMT_SW_VERSION;
	}
	
	@Override
	public byte[] encode() {
		// Uses the platform default charset, and decodeReportData does the same, so both ends must
		// share it.
		byte[] data = sw.getBytes();
		if (data.length > FIRMWARE_VERSION_LEN)
			return ByteBuffer.allocate(FIRMWARE_VERSION_LEN).put(data, 0,FIRMWARE_VERSION_LEN).array();
		return ByteBuffer.allocate(FIRMWARE_VERSION_LEN).put(data).array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return FIRMWARE_VERSION_LEN;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// trim removes the zero padding as well as spaces, because it strips every character up to
		// U+0020.
		sw = new String(data, 0, FIRMWARE_VERSION_LEN).trim();
		return this;
	}

	public String getSw() {
		return sw;
	}

}
