/*
 * Packs a phone number into a length-prefixed block of 4-bit codes, two per byte, with the earlier
 * character in the high nibble. Digits map to themselves, '*' to 10, '#' to 11, '+' to 12, 'p' or
 * 'P' to 13, and any other character to 15. The first byte counts the packed bytes that follow.
 * decodeReportData reverses this, and codes 14 and 15 decode to nothing, so the pad nibble of an
 * odd-length number does not come back.
 */
package com.qx.protocol;

import java.nio.ByteBuffer;

public class ReportDataNumber extends ReportData {

	private String number;

	public ReportDataNumber() {
		rdt = ReportDataType.RMT_NUMBER;
	}

	public ReportDataNumber(String number) {
		this.number = number;
		rdt = ReportDataType.RMT_NUMBER;
	}

	@Override
	public byte[] encode() {
		int number_len = number.length();
		int number_data_len = getDataLen();

		ByteBuffer buff = ByteBuffer.allocate(number_data_len);

		buff.put((byte) (number_data_len - 1));

		// Writes every packed byte except the last; for "12345" the block is 4 bytes, so this
		// writes 0x12 and 0x34, and the odd branch writes 0x5F.
		for (int i = 0; i < number_data_len - 2; ++i) {
			byte two_num = (byte) ((map_number_char_to_hex(number.charAt(2 * i)) << 4) | map_number_char_to_hex(number
					.charAt(2 * i + 1)));
			buff.put(two_num);
		}

		// An odd-length number fills the low nibble of its last byte with 15 as padding.
		if(number_len%2 == 1) {
			byte last_num = (byte) ((map_number_char_to_hex(number.charAt(number_len-1)) << 4) | 15);
			buff.put(last_num);
		}
		else {
			byte last_num = (byte) ((map_number_char_to_hex(number.charAt(number_len-2)) << 4) 
					| map_number_char_to_hex(number.charAt(number_len-1)));
			buff.put(last_num);
		}	
		return buff.array();
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		// Before a number is held, only the length byte is known.
		if (number == null)
			return 1;
		// One length byte plus one byte per two characters, rounded up, e.g. 11 digits give 1 + 6
		// = 7.
		return 1 + (number.length() + 1) / 2;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		// Reads as many packed bytes as the length byte states, but never past the end of the
		// array.
		int buff_len = data.length > 0 ? data[0] : 0;
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i <= buff_len && i < data.length; ++i) {
			builder.append(map_number_hex_to_char((byte) ((data[i] & 0xf0) >> 4)));
			builder.append(map_number_hex_to_char((byte) ((data[i] & 0xf))));
		}
		number = builder.toString();
		return this;
	}
	
	public String getNumber()
	{
		return number;
	}

	private byte map_number_char_to_hex(char ch) {
		byte hex;
		if (Character.isDigit(ch)) {
			hex = (byte) (ch - '0');
		} else {
			switch (ch) {
			case 'p':
			case 'P':
				hex = 13;
				break;
			case '+':
				hex = 12;
				break;
			case '*':
				hex = 10;
				break;
			case '#':
				hex = 11;
				break;
			default:
				hex = 15;
			}
		}
		return hex;
	}

	private String map_number_hex_to_char(byte hex) {
		String str = "";
		char ch = ' ';
		if (hex >= 0 && hex <= 9) {
			ch = (char) (hex + '0');
		} else {
			switch (hex) {
			case 10:
				ch = '*';
				break;
			case 11:
				ch = '#';
				break;
			case 12:
				ch = '+';
				break;
			case 13:
				ch = 'P';
				break;
			default:
				ch = ' ';
			}
		}

		if (ch != ' ')
			str = String.valueOf(ch);
		return str;
	}
}
