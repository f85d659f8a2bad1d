/*
 * Carries altitude as one float sent as 4 little-endian bytes.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReportDataAltitude extends ReportData {
	private float altitude;
	
	public ReportDataAltitude() {
		this.rdt = ReportDataType.RMT_ALTITUDE;
	}
	
	public ReportDataAltitude(float altitude){
		this.altitude = altitude;
		this.rdt = ReportDataType.RMT_ALTITUDE;
	}
	@Override
	public byte[] encode() {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(altitude).array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 4;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// Copies only the first 4 bytes of a slice that may also hold later items, and rewind
		// resets the position so getFloat reads from the start.
		ByteBuffer buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(data, 0, 4);
		buf.rewind();
		altitude = buf.getFloat();
		
		return this;
	}

	public float getAltitude() {
		return altitude;
	}
	
}
