/*
 * Holds an RFCN value as a fixed three-byte little-endian field; encode keeps only the low 24
 * bits, and decode rebuilds an unsigned value from 0 to 16777215.
 */
package com.qx.protocol;

public class ReportDataRfcn extends ReportData {

	private int rfcn;
	
	public ReportDataRfcn() {
		rdt = ReportDataType.RMT_RFCN;
	}

	public ReportDataRfcn(int rfcn) {
		this.rfcn = rfcn;
		rdt = ReportDataType.RMT_RFCN;
	}
	@Override
	public byte[] encode() {
		// 3 bytes, little-endian
		byte[] data = new byte[3];
		data[2] = (byte) (rfcn >> 16);
		data[1] = (byte) (rfcn >> 8);
		data[0] = (byte) rfcn;
		return data;
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 3;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// Example: bytes 0x01 0x02 0x03 give 0x030201, which is 197121.
		rfcn = (data[0]&0xFF) | (data[1]&0xFF)<<8 | (data[2]&0xFF)<<16; 
		return this;
	}

	public int getRfcn() {
		return rfcn;
	}

	
	
}
