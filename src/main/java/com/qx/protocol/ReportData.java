/*
 * Base for one report item: its type tag, its byte length and how its payload is decoded.
 */
package com.qx.protocol;

public abstract class ReportData implements MessageEncoder{
	protected ReportDataType rdt;
	
	public ReportDataType getRdt() {
		return rdt;
	}
	public abstract int getDataLen();
	public abstract ReportData decodeReportData(byte[] data);
}
