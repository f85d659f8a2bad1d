/*
 * Holds a list of report items and maps it to and from a report payload, which is a 4-byte
 * big-endian bitmask of the item types present followed by each item's bytes. encodePayload sorts
 * the items by type value, ORs their values into the mask and appends each item's encoding.
 * decodePayload reads the mask, then walks RDT_ARR in order, building and decoding one item per
 * set bit and moving forward by that item's length. The list is created on the first add, so
 * getReportDataList returns null until then.
 */
package com.qx.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UnknownFormatConversionException;

public class MessageReport extends Message {
	List<ReportData> dataList;
	
	public MessageReport() {
		type = MsgType.MSG_TYPE_REPORT;
	}
	
	public void addReportData(ReportData rd) {
		if (rd == null)
			throw new NullPointerException("ReportData null");
		if (dataList == null)
			dataList = new ArrayList<ReportData>();
		dataList.add(rd);
	}
	
	public void removeReportData(ReportData rd) {
		if (dataList == null)
			return;
		dataList.remove(rd);
	}
	
	public List<ReportData> getReportDataList() {
		return dataList;
	}
	
	public ReportData findReportData(ReportDataType rdt) {
		if (dataList == null)
			return null;
		for (ReportData rd : dataList) {
			if (rd.getRdt() == rdt)
				return rd;
		}
		return null;
	}
	
	public void clearReportData() {
		if (dataList == null)
			return;
		dataList.clear();
	}
	
	@Override
	public byte[] encodePayload() {
		int mask = 0;
		if (dataList == null || dataList.size() <= 0)
			throw new RuntimeException("no report data");
		
		//sort
		Collections.sort(dataList, new Comparator<ReportData>() {
			@Override
			public int compare(ReportData o1, ReportData o2) {
				if (o1.rdt.Val() < o2.rdt.Val())
					return -1;
				return 1;
			}
		});

		// Items of the same type set the same bit only once, so the mask cannot show duplicates.
		for (ReportData rd : dataList) {
			mask |= rd.rdt.Val();
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			byte[] data = new byte[4];
			// Most significant byte first, matching how decodePayload rebuilds the mask.
			data[0] = (byte)(mask >> 24);
			data[1] = (byte)(mask >> 16);
			data[2] = (byte)(mask >> 8);
			data[3] = (byte)mask;
			os.write(data);
			for (ReportData rd : dataList) {
				os.write(rd.encode());
			}
		}catch(IOException io) {
			io.printStackTrace();
		}
		return os.toByteArray();
	}
	
	public byte[] encode(Message message) {
		return null;
	}
	
	/**
	 * decodePayload reads items in this array's order, not in bit order, so the bytes after the
	 * mask are expected in this sequence.
	 */
	static ReportDataType[] RDT_ARR = {ReportDataType.RMT_DATE_TIME
		, ReportDataType.RMT_IMEI
		, ReportDataType.RMT_NUMBER
		, ReportDataType.RMT_ALTITUDE
		, ReportDataType.RMT_LONGITUDE
		, ReportDataType.RMT_LATITUDE
		, ReportDataType.RMT_BATTERY
		, ReportDataType.RMT_RFCN
		, ReportDataType.RMT_SIGNAL
		, ReportDataType.RMT_SPEED
		, ReportDataType.RMT_ON_OFF_RECORD
		, ReportDataType.RMT_CALL_LOG_RECORD
		, ReportDataType.RMT_SW_VERSION
		, ReportDataType.RMT_HW_VERSION
		, ReportDataType.RMT_MISSED_CALL
		};
	@Override
	public void decodePayload(byte[] payload) throws UnknownFormatConversionException {
		if (payload == null || payload.length < 4)
			throw new UnknownFormatConversionException(" report payload length illegal");
		int mask = ((payload[0] & 0xFF)<<24)|((payload[1] & 0xFF)<<16)
				| ((payload[2] & 0xFF)<<8)|(payload[3] & 0xFF);
		int offset = 4;
		
		for (ReportDataType rdt : RDT_ARR) {
			// A type is read only when all bits of its value are set in the mask; absent types use
			// no bytes.
			if ((mask & rdt.Val()) != rdt.Val())
				continue;
			if (offset < 0 || offset > payload.length)
				throw new UnknownFormatConversionException(" report data length illegal");
			// Each item gets everything from the current offset to the end, because a
			// variable-length item such as the call log learns its own length only while decoding.
			byte[] rdPayload = new byte[payload.length - offset];
			System.arraycopy(payload, offset, rdPayload, 0, payload.length - offset);
			ReportData rd = buildReportData(rdt);
			if (rd == null)
				continue;
			// For fixed-size items this confirms the slice is long enough. A new call log reports
			// length 0 here, so it passes and checks its own bounds.
			if (rdPayload.length < rd.getDataLen())
				throw new UnknownFormatConversionException(" report data length illegal");
			rd.decodeReportData(rdPayload);
			// Moves forward after decoding so that variable lengths are known. Example: date/time
			// (6 bytes) then IMEI (8 bytes) leaves the offset at 4+6+8 = 18.
			offset += rd.getDataLen();
			addReportData(rd);
		}
	}
	
	/**
	 * Maps each report type to a new, empty item and returns null for types without a case.
	 */
	private static ReportData buildReportData(ReportDataType rdt)
	{
		ReportData rd = null;
		switch(rdt) {
		case RMT_DATE_TIME:
			rd = new ReportDataDateTime();
			break;
		case RMT_IMEI:
			rd = new ReportDataImei();
			break;
		case RMT_NUMBER:
			rd = new ReportDataNumber();
			break;
		case RMT_ALTITUDE:
			rd = new ReportDataAltitude();
			break;
		case RMT_LONGITUDE:
			rd = new ReportDataLongitude();
			break;
		case RMT_LATITUDE:
			rd = new ReportDataLatitude();
			break;
		case RMT_CALL_LOG_RECORD:
			rd = new ReportDataCallLog();
			break;
		case RMT_RFCN:
			rd = new ReportDataRfcn();
			break;
		case RMT_BATTERY:
			rd = new ReportDataBattery();
			break;
		case RMT_SIGNAL:
			rd = new ReportDataSignal();
			break;
		case RMT_SPEED:
			rd = new ReportDataSpeed();
			break;
		case RMT_ON_OFF_RECORD:
			rd = new ReportDataOnOffLog();
			break;
		case RMT_SW_VERSION:
			rd = new ReportDataSw();
			break;
		case RMT_HW_VERSION:
			rd = new ReportDataHw();
			break;
		case RMT_MISSED_CALL:
			rd = new ReportDataMissedCall();
			break;
		default:
			break;
		}
		return rd;
	}

}
