/*
 * Builds and parses a power on/off log made of a count byte and then fixed seven-byte records.
 * Each record holds second, minute, hour, day, month, year modulo 1000 and a type byte equal to
 * TYPE_ON or TYPE_OFF. decodeReportData adds records through addOnOffRec, so a type byte other
 * than 0 or 1 in incoming data throws RuntimeException. encode and decode both set dataLen to 7 ×
 * count + 1.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportDataOnOffLog extends ReportData {
	public final static int TYPE_ON = 0;
	public final static int TYPE_OFF = 1;

	public static class OnOff {
		public int type;
		public Date time;
	}

	private List<OnOff> recs;
	private int dataLen;

	public ReportDataOnOffLog() {
		rdt = ReportDataType.RMT_ON_OFF_RECORD;
	}

	@Override
	public byte[] encode() {
		// recs exists only after addOnOffRec has been called, so records must be added before
		// encode.
		int len = recs.size();
		dataLen = len * 7 + 1;
		ByteBuffer buffer = ByteBuffer.allocate(dataLen);
		buffer.put((byte) len);
		for (OnOff oo : recs) {

			Calendar c = Calendar.getInstance();
			c.setTime(oo.time);

			buffer.put((byte) c.get(Calendar.SECOND));
			buffer.put((byte) c.get(Calendar.MINUTE));
			buffer.put((byte) c.get(Calendar.HOUR_OF_DAY));
			buffer.put((byte) c.get(Calendar.DAY_OF_MONTH));
			buffer.put((byte) (c.get(Calendar.MONTH) + 1));
			buffer.put((byte) (c.get(Calendar.YEAR) % 1000));
			buffer.put((byte) oo.type);
		}
		return buffer.array();
	}

	public void addOnOffRec(OnOff oo) {
		if (null == oo) {
			throw new NullPointerException("On Off Record is null");
		}
		if (oo.type != TYPE_ON && oo.type != TYPE_OFF) {
			throw new RuntimeException(" type illegal");
		}
		if (null == recs)
			recs = new ArrayList<OnOff>();
		recs.add(oo);
	}

	public void removeOnOffRec(OnOff oo) {
		if (null == recs)
			return;
		recs.remove(oo);
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	public List<OnOff> getList() {
		return recs;
	}

	@Override
	public int getDataLen() {
		return dataLen;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		final int count = data.length > 0 ? data[0] : 0;
		// dataLen follows the declared count, not the bytes parsed; a count of 3 with only 15
		// bytes reads two records yet reports 22.
		dataLen = count * 7 + 1;
		int offset = 1;
		OnOff oo = null;
		// One Calendar is reused for every record, and each getTime call returns a separate Date.
		Calendar c = Calendar.getInstance();
		while (offset < dataLen && offset + 7 <= data.length) {
			oo = new OnOff();
			oo.type = data[offset + 6];
			c.set(Calendar.YEAR, 2000 + data[offset + 5]);
			c.set(Calendar.MONTH, data[offset + 4] - 1);
			c.set(Calendar.DAY_OF_MONTH, data[offset + 3]);
			c.set(Calendar.HOUR_OF_DAY, data[offset + 2]);
			c.set(Calendar.MINUTE, data[offset + 1]);
			c.set(Calendar.SECOND, data[offset]);
			oo.time = c.getTime();

			offset += 7;
			addOnOffRec(oo);
		}
		return this;
	}
}
