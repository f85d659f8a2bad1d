/*
 * Carries an IMEI as 8 bytes of packed decimal digits, two per byte, high nibble first.
 */
package com.qx.protocol;

public class ReportDataImei extends ReportData {
	private String imei;
	
	public ReportDataImei() {
		this.rdt = ReportDataType.RMT_IMEI;
	}

	public ReportDataImei(String imei){
		this.imei = imei;
		this.rdt = ReportDataType.RMT_IMEI;
	}
	@Override
	public byte[] encode() {
		int imei_len = imei.length();
		// A 15-digit IMEI gives (15+1)/2 = 8 bytes: seven full digit pairs, then digit 15 alone in
		// the last byte.
		int data_len = (imei_len + 1) / 2;
		byte[] data = new byte[data_len];
		for (int i = 0; i < data_len - 1; i++) {
			data[i] = (byte) (Character.getNumericValue(imei.charAt(2 * i)) << 4 
					| Character.getNumericValue(imei.charAt(2 * i + 1)));
		}
		// The last byte always reads index 14 and fills its low nibble with 0xF, so the string
		// must have 15 digits.
		data[data_len - 1] = (byte) (Character.getNumericValue(imei.charAt(14)) << 4 | 0XF);
		return data;
	}

	@Override
	public byte[] encode(Message message) {
		return null;
	}

	@Override
	public int getDataLen() {
		return 8;
	}

	@Override
	public ReportData decodeReportData(byte[] data) {
		StringBuilder builder = new StringBuilder();
		int data_len = 8;
		// Reads seven full bytes as 14 digits, then the final digit from the last byte.
		for (int i=0; i<data_len - 1; i++) {
			builder.append(Integer.toString((data[i] & 0xF0) >> 4));
			builder.append(Integer.toString(data[i] & 0xF));
		}
		// Only the high nibble of the last byte is used, which drops the 0xF filler.
		builder.append((data[data_len-1]& 0xF0) >> 4);
		imei = builder.toString();
		return this;
	}

	public String getImei() {
		return imei;
	}


	
}
