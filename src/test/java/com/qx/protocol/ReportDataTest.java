/*
 * JUnit tests that pin the byte layout of single report fields. They cover fixed-size fields, the
 * packed phone number, the on/off log and the call log with their records, and missed calls
 * carried inside a report. Dates come from a local-time Calendar helper and are compared by
 * second, because encoded times hold no milliseconds. Display methods are checked by capturing
 * System.out through printed. The last test covers ReportDataType.fromVal.
 */
package com.qx.protocol;

import static com.qx.protocol.MessageReportTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ReportDataTest {

	private static Date date(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		// clear zeroes milliseconds and every other field before set, so equal arguments give
		// equal Dates; month - 1 is needed because Calendar months start at 0.
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	private static void assertSameSecond(Date expected, Date actual) {
		assertEquals(expected.getTime() / 1000, actual.getTime() / 1000);
	}

	/** Runs the display method and gives what it printed. */
	private static String printed(Runnable display) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is swapped into a buffer and restored in finally, so a throwing display still
		// gives System.out back. The buffer text is decoded with the platform charset.
		System.setOut(new PrintStream(buffer, true));
		try {
			display.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void fixedSizeFieldsEncodeTheirLayout() {
		// The date-time field is six bytes: year minus 2000, then month, day, hour, minute and
		// second, so 2024-03-05 06:07:08 gives 24,3,5,6,7,8.
		assertArrayEquals(bytes(24, 3, 5, 6, 7, 8), new ReportDataDateTime(date(2024, 3, 5, 6, 7, 8)).encode());
		assertArrayEquals(bytes(0x35, 0x69, 0x38, 0x03, 0x56, 0x43, 0x80, 0x9F),
				new ReportDataImei("356938035643809").encode());
		// Floats are four bytes, low byte first: 1.0f is 0x3F800000, which gives 00 00 80 3F, and
		// -2.0f is 0xC0000000.
		assertArrayEquals(bytes(0, 0, 0x80, 0x3F), new ReportDataAltitude(1.0f).encode());
		assertArrayEquals(bytes(0, 0, 0, 0xC0), new ReportDataLongitude(-2.0f).encode());
		assertArrayEquals(bytes(0, 0, 0, 0x3F), new ReportDataLatitude(0.5f).encode());
		assertArrayEquals(bytes(87), new ReportDataBattery(87).encode());
		// RFCN writes three bytes and signal two bytes, each low byte first, so -2 (0xFFFE) gives
		// FE FF. Speed writes 0x0102 as 01 02.
		assertArrayEquals(bytes(0x56, 0x34, 0x12), new ReportDataRfcn(0x123456).encode());
		assertArrayEquals(bytes(0xFE, 0xFF), new ReportDataSignal(-2).encode());
		assertArrayEquals(bytes(0x01, 0x02), new ReportDataSpeed(0x0102).encode());
		// The software version is padded with zeros to 20 bytes, and the hardware version is cut
		// to its first 8 characters.
		byte[] sw = new byte[20];
		sw[0] = 'V';
		sw[1] = '2';
		assertArrayEquals(sw, new ReportDataSw("V2").encode());
		assertArrayEquals(bytes('H', 'W', '-', '1', '2', '3', '4', '5'), new ReportDataHw("HW-123456789").encode());
	}

	@Test
	public void numberPacksSymbolsAndPadsAnOddCount() {
		// The first byte counts the packed bytes, so five symbols need 3 and the odd last nibble
		// is F. The symbols map as * to A, # to B, + to C and P to D, and digits stand for
		// themselves.
		assertArrayEquals(bytes(3, 0xAB, 0xCD, 0x1F), new ReportDataNumber("*#+P1").encode());
		assertArrayEquals(bytes(2, 0x12, 0x34), new ReportDataNumber("1234").encode());
		assertEquals("*#+P1", ((ReportDataNumber) new ReportDataNumber().decodeReportData(bytes(3, 0xAB, 0xCD, 0x1F)))
				.getNumber());
	}

	@Test
	public void reportWithANumberDecodesItAndTheFieldAfterIt() {
		MessageReport report = new MessageReport();
		report.addReportData(new ReportDataNumber("+86*138#P55"));
		report.addReportData(new ReportDataBattery(42));

		MessageReport decoded = (MessageReport) new ByteArrayMessageDecoder().decode(report.encode());
		assertEquals("+86*138#P55", ((ReportDataNumber) decoded.findReportData(ReportDataType.RMT_NUMBER)).getNumber());
		assertEquals(42, ((ReportDataBattery) decoded.findReportData(ReportDataType.RMT_BATTERY)).getBattery());
	}

	@Test
	public void onOffLogKeepsTypedRecordsAndRoundTrips() {
		ReportDataOnOffLog log = new ReportDataOnOffLog();
		ReportDataOnOffLog.OnOff on = new ReportDataOnOffLog.OnOff();
		on.type = ReportDataOnOffLog.TYPE_ON;
		on.time = date(2024, 1, 2, 3, 4, 5);
		ReportDataOnOffLog.OnOff off = new ReportDataOnOffLog.OnOff();
		off.type = ReportDataOnOffLog.TYPE_OFF;
		off.time = date(2024, 1, 2, 13, 14, 15);
		log.addOnOffRec(on);
		log.addOnOffRec(off);
		// A default record is accepted, then removed through the instance held in getList, leaving
		// two.
		log.addOnOffRec(new ReportDataOnOffLog.OnOff());
		log.removeOnOffRec(log.getList().get(2));

		ReportDataOnOffLog.OnOff bad = new ReportDataOnOffLog.OnOff();
		bad.type = 2;
		try {
			log.addOnOffRec(bad);
			fail("added an on/off record of type 2");
		} catch (RuntimeException expected) {
		}

		byte[] data = log.encode();
		// After the count byte 2, each record is seven bytes: second, minute, hour, day, month,
		// year minus 2000, then type (on 0, off 1). That makes 1 + 2 × 7 = 15 bytes.
		assertArrayEquals(bytes(2, 5, 4, 3, 2, 1, 24, 0, 15, 14, 13, 2, 1, 24, 1), data);
		assertEquals(15, log.getDataLen());
		ReportDataOnOffLog decoded = (ReportDataOnOffLog) new ReportDataOnOffLog().decodeReportData(data);
		assertEquals(15, decoded.getDataLen());
		assertEquals(2, decoded.getList().size());
		assertEquals(ReportDataOnOffLog.TYPE_OFF, decoded.getList().get(1).type);
		assertSameSecond(off.time, decoded.getList().get(1).time);
	}

	private static ReportDataCallLog.CallLog call(int type, int duration, Date time, String number) {
		ReportDataCallLog.CallLog cl = new ReportDataCallLog.CallLog();
		cl.type = type;
		cl.duration = duration;
		cl.time = time;
		cl.number = number;
		return cl;
	}

	@Test
	public void callLogKeepsTypedRecordsRoundTripsAndDisplays() {
		ReportDataCallLog log = new ReportDataCallLog();
		Date time = date(2024, 1, 2, 3, 4, 5);
		log.addCallLogRec(call(ReportDataCallLog.TYPE_OUT_GOING, 65, time, "10086"));
		log.addCallLogRec(call(ReportDataCallLog.TYPE_INCOMING, 300, time, "*21#"));
		ReportDataCallLog.CallLog extra = call(ReportDataCallLog.TYPE_OUT_GOING, 1, time, "1");
		log.addCallLogRec(extra);
		// The call log's remove method is named removeOnOffRec; it takes out the extra record and
		// leaves two.
		log.removeOnOffRec(extra);
		try {
			log.addCallLogRec(call(2, 1, time, "1"));
			fail("added a call-log record of type 2");
		} catch (RuntimeException expected) {
		}
		assertTrue(printed(new ReportDataCallLog()::displayCallLog).contains("count is 0!"));

		byte[] data = log.encode();
		// After the count, each record has two bytes holding the duration low byte first: 65 gives
		// 41 00. For the incoming 300 (0x012C) they are 2C 81, with 0x80 set beside 0x01. Next
		// come the six time bytes, seconds first, a count byte and the packed number: "10086"
		// gives 10 08 6F and "*21#" gives A2 1B.
		assertArrayEquals(bytes(2, 65, 0, 5, 4, 3, 2, 1, 24, 3, 0x10, 0x08, 0x6F,
				0x2C, 0x81, 5, 4, 3, 2, 1, 24, 2, 0xA2, 0x1B), data);
		ReportDataCallLog decoded = (ReportDataCallLog) new ReportDataCallLog().decodeReportData(data);
		assertEquals(data.length, decoded.getDataLen());
		assertEquals(2, decoded.getList().size());
		ReportDataCallLog.CallLog incoming = decoded.getList().get(1);
		assertEquals(ReportDataCallLog.TYPE_INCOMING, incoming.type);
		assertEquals(300, incoming.duration);
		assertEquals("*21#", incoming.number);
		assertSameSecond(time, incoming.time);

		// \\R splits on any line break, so each record must print on exactly one line.
		String[] lines = printed(decoded::displayCallLog).trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("10086"));
		assertTrue(lines[1].contains("*21#"));
	}

	@Test
	public void reportCarriesCallLogAndMissedCalls() {
		Date time = date(2024, 6, 7, 8, 9, 10);
		ReportDataCallLog log = new ReportDataCallLog();
		log.addCallLogRec(call(ReportDataCallLog.TYPE_INCOMING, 30, time, "10086"));
		ReportDataMissedCall missed = new ReportDataMissedCall();
		for (String number : new String[] { "13700001111", "+8610" }) {
			ReportDataMissedCall.MissedCall mc = new ReportDataMissedCall.MissedCall();
			mc.time = time;
			mc.number = number;
			missed.addMissedCallRec(mc);
		}
		ReportDataMissedCall.MissedCall extra = new ReportDataMissedCall.MissedCall();
		missed.addMissedCallRec(extra);
		// An empty record is added and removed so that only the two numbered records are encoded.
		missed.removeMissedCallRec(extra);
		MessageReport report = new MessageReport();
		report.addReportData(missed);
		report.addReportData(log);

		MessageReport decoded = (MessageReport) new ByteArrayMessageDecoder().decode(report.encode());
		assertEquals("10086", ((ReportDataCallLog) decoded.findReportData(ReportDataType.RMT_CALL_LOG_RECORD))
				.getList().get(0).number);
		ReportDataMissedCall decodedMissed = (ReportDataMissedCall) decoded
				.findReportData(ReportDataType.RMT_MISSED_CALL);
		// Equal lengths show that both missed-call records survived the round trip with their
		// numbers intact.
		assertEquals(missed.getDataLen(), decodedMissed.getDataLen());
		String[] lines = printed(decodedMissed::displayMissedCall).trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("number 13700001111"));
		assertTrue(lines[1].contains("number +8610"));
	}

	@Test
	public void typeFromValueNamesOnlySingleTypes() {
		assertEquals(ReportDataType.RMT_NUMBER, ReportDataType.fromVal(4));
		assertEquals(ReportDataType.RMT_MISSED_CALL, ReportDataType.fromVal(ReportDataType.RMT_MISSED_CALL.Val()));
		// Values that name no type, such as 3 and 32768, map to RMT_UNKNOWN instead of throwing.
		assertEquals(ReportDataType.RMT_UNKNOWN, ReportDataType.fromVal(3));
		assertEquals(ReportDataType.RMT_UNKNOWN, ReportDataType.fromVal(32768));
	}
}
