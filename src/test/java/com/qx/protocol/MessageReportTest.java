/*
 * JUnit tests for MessageReport's field list and encoding, and for what ByteArrayMessageDecoder
 * accepts and rejects. Expected and hand-made inputs are built with bytes, which turns unsigned
 * literals into a byte array, and message, which wraps a payload in the 14-byte header. The
 * payload is four mask bytes followed by the fields. The tests cover the exact layout, the refusal
 * to encode an empty report, round trips of every fixed-size field, flag and sequence bits in the
 * header, rejection of malformed input and list management.
 */
package com.qx.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.UnknownFormatConversionException;

import org.junit.Test;

public class MessageReportTest {

	/**
	 * Casting keeps only the low eight bits, so a literal such as 0x9F becomes the byte -97; this
	 * lets tests write bytes as unsigned values.
	 */
	static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			data[i] = (byte) values[i];
		return data;
	}

	/** A hand-written message: "QX", the type byte, byte 3, ten zero bytes, then the payload. */
	static byte[] message(int typeByte, int byte3, byte[] payload) {
		// The new array is zero-filled, so bytes 4 to 13 stay zero without being written.
		byte[] data = new byte[14 + payload.length];
		data[0] = 'Q';
		data[1] = 'X';
		data[2] = (byte) typeByte;
		data[3] = (byte) byte3;
		System.arraycopy(payload, 0, data, 14, payload.length);
		return data;
	}

	@Test
	public void encodeWritesHeaderMaskAndFieldsInTypeOrder() {
		MessageReport report = new MessageReport();
		report.addReportData(new ReportDataBattery(87));
		report.addReportData(new ReportDataImei("356938035643809"));
		byte[] data = report.encode();

		// The battery-only messages below use the mask byte 0x40, so 0x42 here adds the IMEI's
		// bit. The IMEI's eight bytes come before the battery byte 87 even though the battery was
		// added first. The IMEI packs two digits per byte, high nibble first: "35" becomes 0x35,
		// and the odd fifteenth digit 9 is padded with F into 0x9F.
		byte[] expected = message(0x01, 0, bytes(0, 0, 0, 0x42,
				0x35, 0x69, 0x38, 0x03, 0x56, 0x43, 0x80, 0x9F, 87));
		assertArrayEquals(expected, data);
	}

	@Test
	public void reportWithNoFieldRefusesToEncode() {
		MessageReport report = new MessageReport();
		try {
			report.encode();
			fail("encoded a report with no field");
		} catch (RuntimeException expected) {
		}
		// Adding and then clearing checks that clearReportData leaves the report as empty as a new
		// one, so encode must refuse again.
		report.addReportData(new ReportDataBattery(1));
		report.clearReportData();
		try {
			report.encode();
			fail("encoded a cleared report");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void decodeReadsBackEveryFixedSizeField() {
		Date date = new Date(1700000000000L);
		MessageReport report = new MessageReport();
		report.addReportData(new ReportDataHw("HW3"));
		report.addReportData(new ReportDataSw("SW 1.2.3"));
		report.addReportData(new ReportDataSpeed(60));
		report.addReportData(new ReportDataSignal(-75));
		report.addReportData(new ReportDataRfcn(0x123456));
		report.addReportData(new ReportDataBattery(87));
		report.addReportData(new ReportDataLatitude(31.25f));
		report.addReportData(new ReportDataLongitude(121.5f));
		report.addReportData(new ReportDataAltitude(-12.5f));
		report.addReportData(new ReportDataImei("356938035643809"));
		report.addReportData(new ReportDataDateTime(date));

		Message msg = new ByteArrayMessageDecoder().decode(report.encode());
		MessageReport decoded = (MessageReport) msg;
		assertEquals(11, decoded.getReportDataList().size());
		// The comparison is in whole seconds because the date-time field encodes only year through
		// second and drops milliseconds.
		assertEquals(date.getTime() / 1000,
				((ReportDataDateTime) decoded.findReportData(ReportDataType.RMT_DATE_TIME)).getDate().getTime() / 1000);
		assertEquals("356938035643809", ((ReportDataImei) decoded.findReportData(ReportDataType.RMT_IMEI)).getImei());
		// A delta of 0 demands an exact match, which holds because these values are exactly
		// representable in a four-byte float.
		assertEquals(-12.5f, ((ReportDataAltitude) decoded.findReportData(ReportDataType.RMT_ALTITUDE)).getAltitude(), 0);
		assertEquals(121.5f, ((ReportDataLongitude) decoded.findReportData(ReportDataType.RMT_LONGITUDE)).getLongitude(), 0);
		assertEquals(31.25f, ((ReportDataLatitude) decoded.findReportData(ReportDataType.RMT_LATITUDE)).getLatitude(), 0);
		assertEquals(87, ((ReportDataBattery) decoded.findReportData(ReportDataType.RMT_BATTERY)).getBattery());
		// 0x123456 uses all 24 bits of the three-byte RFCN field.
		assertEquals(0x123456, ((ReportDataRfcn) decoded.findReportData(ReportDataType.RMT_RFCN)).getRfcn());
		assertEquals(-75, ((ReportDataSignal) decoded.findReportData(ReportDataType.RMT_SIGNAL)).getSignal());
		assertEquals(60, ((ReportDataSpeed) decoded.findReportData(ReportDataType.RMT_SPEED)).getSpeed());
		assertEquals("SW 1.2.3", ((ReportDataSw) decoded.findReportData(ReportDataType.RMT_SW_VERSION)).getSw());
		assertEquals("HW3", ((ReportDataHw) decoded.findReportData(ReportDataType.RMT_HW_VERSION)).getHw());
		// findReportData returns null for a type the report does not hold.
		assertNull(decoded.findReportData(ReportDataType.RMT_NUMBER));
	}

	@Test
	public void decodeReadsSequenceVersionAndFlagsFromTheHeader() {
		// In type byte 0x41, 0x01 marks a report and 0x40 sets compress; 0x81 sets encrypt
		// instead. Byte 3 holds the sequence in its high nibble and the version in its low nibble:
		// 0x5C gives 5 and 0xC, and 0x30 gives 3 and 0.
		MessageReport report = (MessageReport) new ByteArrayMessageDecoder()
				.decode(message(0x41, 0x5C, bytes(0, 0, 0, 0x40, 9)));
		assertEquals(5, report.getSeq());
		assertEquals(0xC, report.getVersion());
		assertTrue(report.isCompress());
		assertFalse(report.isEncrypt());
		assertEquals(9, ((ReportDataBattery) report.findReportData(ReportDataType.RMT_BATTERY)).getBattery());

		report = (MessageReport) new ByteArrayMessageDecoder().decode(message(0x81, 0x30, bytes(0, 0, 0, 0x40, 9)));
		assertEquals(3, report.getSeq());
		assertEquals(0, report.getVersion());
		assertFalse(report.isCompress());
		assertTrue(report.isEncrypt());
	}

	@Test
	public void decoderRefusesMalformedMessages() {
		// Mask 0x41 announces the date-time field (24,3,5,6,7,8) and the battery (87). This
		// message must decode, so each refused copy below differs from it by one defect.
		byte[] good = message(0x01, 0, bytes(0, 0, 0, 0x41, 24, 3, 5, 6, 7, 8, 87));
		new ByteArrayMessageDecoder().decode(good);

		// The cases are: shorter than the header, second magic byte not 'X', type byte 0x03,
		// compress and encrypt both set (0xC1), only three mask bytes, and the last field's byte
		// cut off.
		assertRefused(Arrays.copyOf(good, 13));
		byte[] header = good.clone();
		header[1] = 'Y';
		assertRefused(header);
		assertRefused(message(0x03, 0, bytes(0, 0, 0, 0x40, 9)));
		assertRefused(message(0xC1, 0, bytes(0, 0, 0, 0x40, 9)));
		assertRefused(message(0x01, 0, bytes(0, 0, 0)));
		assertRefused(Arrays.copyOf(good, good.length - 1));
	}

	/**
	 * Only UnknownFormatConversionException counts as a refusal; any other exception escapes and
	 * the test ends in error.
	 */
	private static void assertRefused(byte[] data) {
		try {
			new ByteArrayMessageDecoder().decode(data);
			fail("decoded " + Arrays.toString(data));
		} catch (UnknownFormatConversionException expected) {
		}
	}

	@Test
	public void controlResponseAndAckDecodeToNull() {
		// Type bytes 2, 4 and 8 with no payload decode to null rather than throwing.
		for (int type : new int[] { 2, 4, 8 })
			assertNull(new ByteArrayMessageDecoder().decode(message(type, 0, new byte[0])));
	}

	@Test
	public void reportKeepsItsFields() {
		MessageReport report = new MessageReport();
		assertNull(report.findReportData(ReportDataType.RMT_BATTERY));
		ReportData battery = new ReportDataBattery(50);
		ReportData speed = new ReportDataSpeed(10);
		report.addReportData(battery);
		report.addReportData(speed);
		// findReportData returns the very instance that was added, not a copy.
		assertSame(battery, report.findReportData(ReportDataType.RMT_BATTERY));
		report.removeReportData(battery);
		assertNull(report.findReportData(ReportDataType.RMT_BATTERY));
		assertEquals(Arrays.asList(speed), report.getReportDataList());
		report.clearReportData();
		assertTrue(report.getReportDataList().isEmpty());
		try {
			// A null field is rejected at add time with NullPointerException.
			report.addReportData(null);
			fail("added a null field");
		} catch (NullPointerException expected) {
		}
	}
}
