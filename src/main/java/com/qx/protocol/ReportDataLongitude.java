/*
 * Carries longitude as one float sent as 4 little-endian bytes.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReportDataLongitude extends ReportData {
	private float longitude;
	
	public ReportDataLongitude() {
		this.rdt = ReportDataType.RMT_LONGITUDE;
	}
	
	public ReportDataLongitude(float longitude){
		this.longitude = longitude;
		this.rdt = ReportDataType.RMT_LONGITUDE;
	}
	@Override
	public byte[] encode() {
		// Little-endian byte order here must match the order used in decodeReportData.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(longitude).array();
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
		// Copies only the first 4 bytes of a slice that may also hold later items, and rewind lets
		// getFloat read from the start.
		ByteBuffer buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(data, 0, 4);
		buf.rewind();
		longitude = buf.getFloat();
		
		return this;
	}

	public float getLongitude() {
		return longitude;
	}


	
}
