/*
 * Carries a list of call records as one variable-length report item. The layout is a count byte,
 * then for each record a 2-byte little-endian duration with the incoming flag in its top bit, 6
 * date bytes from seconds up to year, and a number encoded by ReportDataNumber. encode and
 * decodeReportData each set dataLen as they run, so getDataLen has a meaningful value only after
 * one of them.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UnknownFormatConversionException;

public class ReportDataCallLog extends ReportData {
	public static final int TYPE_OUT_GOING = 0;
	public static final int TYPE_INCOMING = 1;
	public static class CallLog {
		public int duration;	// limit 32767
		public int type; // 1, TYPE_INCOMING, 0 outgoing
		public Date time;
		public String number;
	}
	/**
	 * Upper bound for one record, used only to size the encode buffer.
	 */
	final static int CALL_LOG_REC_MAX_SIZE = 19;
	final static int CALL_LOG_REC_MIN_SIZE = 10;
	
	private List<CallLog> recs;
	private int dataLen;


	public ReportDataCallLog() {
		rdt= ReportDataType.RMT_CALL_LOG_RECORD;
	}
	
	@Override
	public byte[] encode() {

		// recs is created only by addCallLogRec, so at least one record must be added before
		// encode.
		int count = recs.size();
		ByteBuffer buffer= ByteBuffer.allocate(count* CALL_LOG_REC_MAX_SIZE + 1);
		buffer.put((byte) count);
		dataLen = 1;
		for (CallLog cl : recs) {
			ByteBuffer b = ByteBuffer.allocate(2);
			b.order(ByteOrder.LITTLE_ENDIAN);
			b.putShort((short) cl.duration);
			byte[] dr = b.array();
			// Bit 7 of the high duration byte marks an incoming call, so durations must fit in 15
			// bits, which is the 32767 limit.
			if (cl.type == TYPE_INCOMING)
				dr[1] |= 0x80;
			buffer.put(dr);
			dataLen += 2;
			
			Calendar c = Calendar.getInstance();
			c.setTime(cl.time);
			buffer.put((byte) c.get(Calendar.SECOND));
			buffer.put((byte) c.get(Calendar.MINUTE));
			buffer.put((byte) c.get(Calendar.HOUR_OF_DAY));
			buffer.put((byte) c.get(Calendar.DATE));
			buffer.put((byte) (c.get(Calendar.MONTH) + 1));
			// The year is sent as year%1000, so 2024 becomes 24, and decode adds 2000 back.
			buffer.put((byte) (c.get(Calendar.YEAR)%1000));
			dataLen += 6;
			
			ReportDataNumber dataNumber = new ReportDataNumber(cl.number);
			byte[] number = dataNumber.encode();
			
			buffer.put(number);
			dataLen += number.length;
		}
		
		// Trims the buffer to the bytes actually written, since numbers can be shorter than the
		// per-record bound.
		return Arrays.copyOf(buffer.array(),dataLen);
	}
	
	public void addCallLogRec(CallLog cl) {
		if (cl == null)
			throw new NullPointerException("On Off Record is null");
		
		if (cl.type != TYPE_OUT_GOING && cl.type !=TYPE_INCOMING )
			throw new RuntimeException(" type illegal");
			
		if (recs == null)
			recs = new ArrayList<CallLog>();
		
		recs.add(cl);
	}
	
	public void removeOnOffRec(CallLog cl) {
		if (recs == null)
			return;
		recs.remove(cl);
	}
	
	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return dataLen;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		if (data == null || data.length < 1)
			throw new UnknownFormatConversionException(" call log length illegal");
		int count = data[0];
		int offset = 1;
		for (int i=0; i<count; i++) {
			// Each record needs at least 2 duration bytes, 6 date bytes and 1 number-length byte,
			// which is 9 bytes.
			if (offset + 9 > data.length)
				throw new UnknownFormatConversionException(" call log length illegal");
			CallLog cl = new CallLog();
			// The direction bit is read first and then cleared in the caller's array, so the
			// duration below is read without it; the input slice is modified.
			cl.type = (data[offset+1] & 0x80) >> 7;
			data[offset+1] &= 0x7f;
			ByteBuffer b = ByteBuffer.allocate(2);
			b.order(ByteOrder.LITTLE_ENDIAN);
			b.put(data, offset, 2);
			b.rewind();
			cl.duration = b.getShort();
			offset+=2;
			
			// Calendar starts from the current time, so fields not set here, such as milliseconds,
			// keep their current values.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND, data[offset]);
			c.set(Calendar.MINUTE, data[offset+1]);
			c.set(Calendar.HOUR_OF_DAY, data[offset+2]);
			c.set(Calendar.DATE, data[offset+3]);
			c.set(Calendar.MONTH, data[offset+4] - 1);
			c.set(Calendar.YEAR, data[offset+5]+2000);
			cl.time =c.getTime();
			offset+=6;
			
			// The first number byte is taken as the digit count, and the slice passed on is that
			// byte plus the digits; a count of 5 copies 6 bytes.
			int number_buffer_len = data[offset] + 1;
			if (number_buffer_len < 1 || offset + number_buffer_len > data.length)
				throw new UnknownFormatConversionException(" call log number length illegal");
			byte[] number_buffer = new byte[number_buffer_len];
			System.arraycopy(data, offset, number_buffer, 0, number_buffer_len);
			ReportDataNumber dataNumber = new ReportDataNumber();
			dataNumber.decodeReportData(number_buffer);
			cl.number = dataNumber.getNumber();
			
			offset += number_buffer_len;
			addCallLogRec(cl);
		}
		
		// The final offset becomes this item's length, which lets MessageReport move past exactly
		// this item.
		dataLen = offset;
		return this;
	}
	
	public void  displayCallLog(){
		if (recs == null || recs.size() <= 0) {
			System.out.println("count is 0!");
			return;
		}
		for (CallLog cl : recs) {
			System.out.println("date " + cl.time + " number " + cl.number
					+ " type " + cl.type + " duration " + cl.duration);
		}
	}
	
	public List<CallLog> getList() {return recs;}
}
