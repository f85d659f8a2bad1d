/*
 * Builds and parses a missed-call report made of a count byte and then one record per call. Each
 * record holds six time bytes (second, minute, hour, day, month, year modulo 1000) followed by a
 * phone-number block that ReportDataNumber produces and reads. Records are gathered through
 * addMissedCallRec, either by the caller before encode or by decodeReportData while it parses.
 * dataLen holds how many bytes the last encode produced or the last decode consumed, and
 * getDataLen reports it.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportDataMissedCall extends ReportData {

	public static class MissedCall {
		public Date time;
		public String number;
	}

	/**
	 * Smallest record: six time bytes plus a two-byte number block, which is what a one- or
	 * two-digit number encodes to.
	 */
	static final int MISSED_CALL_REC_MIN_SIZE = 2 + 6;

	/**
	 * Largest record allows 11 number bytes (1 + (n+1)/2 ≤ 11, so at most 20 digits); encode sizes
	 * its buffer from this, and a longer number makes buffer.put throw BufferOverflowException.
	 */
	static final int MISSED_CALL_REC_MAX_SIZE = MISSED_CALL_REC_MIN_SIZE + 9;

	private List<MissedCall> recs;

	private int dataLen;

	public ReportDataMissedCall() {
		rdt = ReportDataType.RMT_MISSED_CALL;
	}

	@Override
	public byte[] encode() {
		// recs is created only by addMissedCallRec, so at least one record must be added before
		// encode.
		int count = recs.size();
		ByteBuffer buffer = ByteBuffer.allocate(count
				* MISSED_CALL_REC_MAX_SIZE + 1);
		buffer.put((byte) count);
		dataLen = 1;
		for (MissedCall call : recs) {

			Calendar c = Calendar.getInstance();
			c.setTime(call.time);

			buffer.put((byte) c.get(Calendar.SECOND));
			buffer.put((byte) c.get(Calendar.MINUTE));
			buffer.put((byte) c.get(Calendar.HOUR_OF_DAY));
			buffer.put((byte) c.get(Calendar.DAY_OF_MONTH));
			buffer.put((byte) (c.get(Calendar.MONTH) + 1));
			// Only the last three digits of the year are written, e.g. 2023 becomes 23;
			// decodeReportData adds 2000 back.
			buffer.put((byte) (c.get(Calendar.YEAR) % 1000));
			dataLen += 6;

			ReportDataNumber dataNumber = new ReportDataNumber(call.number);
			byte[] number = dataNumber.encode();
			buffer.put(number);
			dataLen += number.length;
		}
		// The buffer is sized for the worst case and trimmed to the bytes written, e.g. one call
		// with an 11-digit number keeps 1 + 6 + 7 = 14 of the 18 allocated bytes.
		return Arrays.copyOf(buffer.array(), dataLen);
	}

	public void addMissedCallRec(MissedCall call) {
		if (null == call) {
			throw new NullPointerException("Missed Call Record is null");
		}
		if (null == recs)
			recs = new ArrayList<MissedCall>();
		recs.add(call);
	}

	public void removeMissedCallRec(MissedCall call) {
		if (null == recs)
			return;
		recs.remove(call);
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
		final int count = data.length > 0 ? data[0] : 0;
		int offset = 1;
		for (int i = 0; i < count; ++i) {
			// Stops once fewer than seven bytes remain, which is the six time bytes plus the
			// number's length byte.
			if (offset + 7 > data.length)
				break;
			MissedCall call = new MissedCall();
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND, data[offset]);
			c.set(Calendar.MINUTE, data[offset + 1]);
			c.set(Calendar.HOUR_OF_DAY, data[offset + 2]);
			c.set(Calendar.DAY_OF_MONTH, data[offset + 3]);
			c.set(Calendar.MONTH, data[offset + 4] - 1);
			c.set(Calendar.YEAR, 2000 + data[offset + 5]);
			call.time = c.getTime();

			offset += 6;
			// first byte of the number block holds its payload length
			int number_buffer_len = data[offset] + 1;
			// A zero or negative block length, or a block running past the array, ends parsing,
			// and the record built so far is dropped.
			if (number_buffer_len < 1 || offset + number_buffer_len > data.length)
				break;

			byte[] number_buffer = new byte[number_buffer_len];
			System.arraycopy(data, offset, number_buffer, 0, number_buffer_len);
			ReportDataNumber dataNumber = new ReportDataNumber();
			dataNumber.decodeReportData(number_buffer);
			call.number = dataNumber.getNumber();
			offset += number_buffer_len;
			// Records are appended to any already held, so decoding twice into the same object
			// accumulates both sets.
			addMissedCallRec(call);
		}
		// dataLen becomes the offset where parsing stopped, counting the leading count byte.
		dataLen = offset;
		return this;
	}

	public void displayMissedCall() {
		if (null == recs) {
			System.out.println("count is 0!");
			return;
		}
		for (MissedCall call : recs) {
			System.out.println("date " + call.time + " number " + call.number);
		}
	}
}
