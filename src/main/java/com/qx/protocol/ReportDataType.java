/*
 * Tags each report data kind with its own power-of-two value from 1 to 16384, with 0 for
 * RMT_UNKNOWN. Val returns the value, and fromVal maps an exact value back to its kind.
 */
package com.qx.protocol;

public enum ReportDataType {
	RMT_UNKNOWN(0), RMT_DATE_TIME(1), RMT_IMEI(2), RMT_NUMBER(4), RMT_ALTITUDE(
			8), RMT_LONGITUDE(16), RMT_LATITUDE(32), RMT_BATTERY(64), RMT_RFCN(
			128), RMT_SIGNAL(256), RMT_SPEED(512), RMT_ON_OFF_RECORD(1024), RMT_CALL_LOG_RECORD(
			2048), RMT_SW_VERSION(4096), RMT_HW_VERSION(8192), RMT_MISSED_CALL(
			16384);

	private int val;

	private ReportDataType(int val) {
		this.val = val;
	}

	public int Val() {
		return val;
	}

	/**
	 * Any value that is not exactly one listed value gives RMT_UNKNOWN, e.g. fromVal(128) is
	 * RMT_RFCN but fromVal(3) is RMT_UNKNOWN.
	 */
	public static ReportDataType fromVal(int val) {
		switch (val) {
		case 0:
			return RMT_UNKNOWN;
		case 1:
			return RMT_DATE_TIME;
		case 2:
			return RMT_IMEI;
		case 4:
			return RMT_NUMBER;
		case 8:
			return RMT_ALTITUDE;
		case 16:
			return RMT_LONGITUDE;
		case 32:
			return RMT_LATITUDE;
		case 64:
			return RMT_BATTERY;
		case 128:
			return RMT_RFCN;
		case 256:
			return RMT_SIGNAL;
		case 512:
			return RMT_SPEED;
		case 1024:
			return RMT_ON_OFF_RECORD;
		case 2048:
			return RMT_CALL_LOG_RECORD;
		case 4096:
			return RMT_SW_VERSION;
		case 8192:
			return RMT_HW_VERSION;
		case 16384:
			return RMT_MISSED_CALL;
		default:
			return RMT_UNKNOWN;
		}
	}
}
