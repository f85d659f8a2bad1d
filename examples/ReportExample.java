/*
 * Every field is added to one MessageReport, and the call-log and missed-call fields first collect
 * records built by the two helpers at the end. After the encode, the bytes are printed as hex and
 * given to ByteArrayMessageDecoder. The result is cast back to MessageReport, and its field list
 * is walked with a switch on each field's type. Each of the eight types added here has its own
 * case, and any other type falls to default and prints nothing.
 */
import java.util.Date;

import com.qx.protocol.ByteArrayMessageDecoder;
import com.qx.protocol.MessageReport;
import com.qx.protocol.ReportData;
import com.qx.protocol.ReportDataBattery;
import com.qx.protocol.ReportDataCallLog;
import com.qx.protocol.ReportDataDateTime;
import com.qx.protocol.ReportDataImei;
import com.qx.protocol.ReportDataLatitude;
import com.qx.protocol.ReportDataLongitude;
import com.qx.protocol.ReportDataMissedCall;
import com.qx.protocol.ReportDataNumber;

/**
 * Builds a report, encodes it, decodes the bytes and prints each field read back.
 * Run after the build: java -cp target/classes examples/ReportExample.java
 */
public class ReportExample {

	public static void main(String[] args) {
		// The one Date instance goes into the date-time field and into every call and missed-call
		// record, so all of them carry the same time.
		Date now = new Date();
		MessageReport report = new MessageReport();
		report.addReportData(new ReportDataDateTime(now));
		report.addReportData(new ReportDataImei("356938035643809"));
		report.addReportData(new ReportDataNumber("+8613800138000"));
		report.addReportData(new ReportDataLatitude(31.2304f));
		report.addReportData(new ReportDataLongitude(121.4737f));
		report.addReportData(new ReportDataBattery(87));

		ReportDataCallLog callLog = new ReportDataCallLog();
		// Each helper call builds one record, and addCallLogRec keeps it in the field's list until
		// the report is encoded.
		callLog.addCallLogRec(callLog(ReportDataCallLog.TYPE_OUT_GOING, 65, now, "10086"));
		callLog.addCallLogRec(callLog(ReportDataCallLog.TYPE_INCOMING, 300, now, "13912345678"));
		report.addReportData(callLog);

		ReportDataMissedCall missed = new ReportDataMissedCall();
		missed.addMissedCallRec(missedCall(now, "13700001111"));
		// "*21#" shows that a number may hold symbols as well as digits; the number encoding packs
		// them as nibbles.
		missed.addMissedCallRec(missedCall(now, "*21#"));
		report.addReportData(missed);

		// The tests check that field bytes come out ordered by type, not by the order of the
		// addReportData calls above.
		byte[] bytes = report.encode();
		StringBuilder hex = new StringBuilder();
		// Each byte is printed as two upper-case hex digits and a space, and trim drops the last
		// space.
		for (byte b : bytes)
			hex.append(String.format("%02X ", b));
		System.out.println("encoded " + bytes.length + " bytes: " + hex.toString().trim());

		// The cast holds because these bytes came from a MessageReport; the tests show that other
		// type bytes, such as 2, 4 and 8, decode to null.
		MessageReport decoded = (MessageReport) new ByteArrayMessageDecoder().decode(bytes);
		for (ReportData rd : decoded.getReportDataList()) {
			switch (rd.getRdt()) {
			case RMT_DATE_TIME:
				System.out.println("date-time " + ((ReportDataDateTime) rd).getDate());
				break;
			case RMT_IMEI:
				System.out.println("imei " + ((ReportDataImei) rd).getImei());
				break;
			case RMT_NUMBER:
				System.out.println("number " + ((ReportDataNumber) rd).getNumber());
				break;
			case RMT_LATITUDE:
				System.out.println("latitude " + ((ReportDataLatitude) rd).getLatitude());
				break;
			case RMT_LONGITUDE:
				System.out.println("longitude " + ((ReportDataLongitude) rd).getLongitude());
				break;
			case RMT_BATTERY:
				System.out.println("battery " + ((ReportDataBattery) rd).getBattery());
				break;
			case RMT_CALL_LOG_RECORD:
				System.out.println("call log:");
				((ReportDataCallLog) rd).displayCallLog();
				break;
			case RMT_MISSED_CALL:
				System.out.println("missed calls:");
				((ReportDataMissedCall) rd).displayMissedCall();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the record's fields directly, because the record is built with no arguments.
	 */
	private static ReportDataCallLog.CallLog callLog(int type, int duration, Date time, String number) {
		ReportDataCallLog.CallLog cl = new ReportDataCallLog.CallLog();
		cl.type = type;
		cl.duration = duration;
		cl.time = time;
		cl.number = number;
		return cl;
	}

	private static ReportDataMissedCall.MissedCall missedCall(Date time, String number) {
		ReportDataMissedCall.MissedCall mc = new ReportDataMissedCall.MissedCall();
		mc.time = time;
		mc.number = number;
		return mc;
	}
}
