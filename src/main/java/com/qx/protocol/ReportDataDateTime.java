/*
 * Carries a timestamp as 6 bytes in the order year, month, day, hour, minute, second.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

public class ReportDataDateTime extends ReportData {
	private Date date;  //YYMMDDHHMMSS
	
	public ReportDataDateTime() {
		this.rdt = ReportDataType.RMT_DATE_TIME;
	}

	public ReportDataDateTime(Date date){
		this.date = date;
		this.rdt = ReportDataType.RMT_DATE_TIME;
	}
	@Override
	public byte[] encode() {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		ByteBuffer buffer = ByteBuffer.allocate(6);
		// The year is reduced modulo 1000 (2024 becomes 24) and decode adds 2000. The byte is read
		// back signed, so the round trip holds only for 2000 to 2127.
		buffer.put((byte) (c.get(Calendar.YEAR)%1000)); 
		// Calendar months are zero-based, hence +1 here and -1 in decode.
		buffer.put((byte) (c.get(Calendar.MONTH) + 1));
		buffer.put((byte) c.get(Calendar.DATE));
		buffer.put((byte) c.get(Calendar.HOUR_OF_DAY));
		buffer.put((byte) c.get(Calendar.MINUTE));
		buffer.put((byte) c.get(Calendar.SECOND));
		return buffer.array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 6;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// The calendar starts from the current time, so milliseconds keep the current value
		// instead of coming from the data.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, data[5]);
		c.set(Calendar.MINUTE, data[4]);
		c.set(Calendar.HOUR_OF_DAY, data[3]);
		c.set(Calendar.DAY_OF_MONTH, data[2]);
		c.set(Calendar.MONTH, data[1] - 1);
		c.set(Calendar.YEAR, 2000+data[0]);
		date = c.getTime();
		return this;
	}
	
	public Date getDate() {
		return date;
	}

	
}
