/*
 * Builds and parses 48-byte NTP packets: the no-argument constructor makes a client request
 * stamped with the current time, toBytes serializes it, and the byte-array constructor decodes a
 * server reply. Timestamps are seconds since 1900 held as doubles and converted to and from 32.32
 * fixed point by readTimestamp and writeTimestamp.
 */
package br.com.calretec.network;

public class NtpPacket {
	private byte leapIndicator = 0;
	private byte version = 3;
	private short stratum = 0;
	private byte poll = 0;
	private byte precision = 0;
	private double rootDelay = 0;
	private double rootDispersion = 0;
	private final byte[] referenceId = { 0, 0, 0, 0 };
	private double referenceTimestamp = 0;
	public double originateTimestamp = 0;
	public double receiveTimestamp = 0;
	private final byte mode;
	/**
	 * Initialized for both constructors; the parsing constructor then overwrites it with the
	 * reply's value.
	 */
	public double transmitTimestamp = currentNtpTime();

	public NtpPacket() {
		// Mode 3 is the NTP client mode; with version 3 the first byte becomes 0x1B.
		mode = 3;
	}

	public static double currentNtpTime() {
		// seconds between the NTP epoch (1900) and the Unix epoch (1970)
		double ntpOffset = 2208988800.0;
		return (System.currentTimeMillis() / 1000.0) + ntpOffset;
	}

	public NtpPacket(byte[] data) {
		// Byte 0 packs the leap indicator (2 bits), version (3 bits) and mode (3 bits).
		leapIndicator = (byte) ((data[0] >> 6) & 0x3);
		version = (byte) ((data[0] >> 3) & 0x7);
		mode = (byte) (data[0] & 0x7);
		stratum = unsignedByte(data[1]);
		poll = data[2];
		precision = data[3];
		// Root delay and dispersion are 16.16 fixed point, e.g. bytes 0, 1, 128, 0 give 1.5
		// seconds.
		rootDelay = (256 * (data[4])) + unsignedByte(data[5]) + (unsignedByte(data[6]) / 256.0)
				+ (unsignedByte(data[7]) / 65536.0);
		rootDispersion = (256 * unsignedByte(data[8])) + unsignedByte(data[9]) + (unsignedByte(data[10]) / 256.0)
				+ (unsignedByte(data[11]) / 65536.0);
		referenceId[0] = data[12];
		referenceId[1] = data[13];
		referenceId[2] = data[14];
		referenceId[3] = data[15];
		referenceTimestamp = readTimestamp(data, 16);
		originateTimestamp = readTimestamp(data, 24);
		receiveTimestamp = readTimestamp(data, 32);
		transmitTimestamp = readTimestamp(data, 40);
	}

	public static double readTimestamp(byte[] data, int pointer) {
		double seconds = 0.0D;
		double val;
		for (int i = 0; i < 8; i++) {
			// Bytes weigh 2^24 down to 2^-32, so bytes 0,0,1,0,128,0,0,0 read as 256.5 seconds.
			val = unsignedByte(data[(pointer + i)]) * Math.pow(2.0D, (3 - i) * 8.0D);
			seconds += val;
		}
		return seconds;
	}

	public static short unsignedByte(byte b) {
		// Maps a signed byte to 0..255, e.g. -16 (0xF0) becomes 240.
		return ((b & 0x80) == 128) ? (short) ((b & 0x7F) + 128) : (short) b;
	}

	public static void writeTimestamp(byte[] buf, int pointer, double timestamp) {
		double tmp_timestamp = timestamp;
		for (int i = 0; i < 8; i++) {
			double base = Math.pow(2.0D, (3 - i) * 8.0D);
			// Greedy inverse of readTimestamp: each byte takes the whole multiples of its weight,
			// so 256.5 writes 1 at offset 2 and 128 at offset 4.
			byte val = (byte) (tmp_timestamp / base);
			buf[(pointer + i)] = val;
			tmp_timestamp -= unsignedByte(val) * base;
		}
		buf[7] = (byte) (int) (Math.random() * 255.0D);
	}

	public byte[] toBytes() {
		byte[] packet = new byte[48];
		packet[0] = (byte) (this.leapIndicator << 6 | this.version << 3 | this.mode);
		packet[1] = (byte) this.stratum;
		packet[2] = this.poll;
		packet[3] = this.precision;
		// Scaled by 65536 into 16.16 fixed point and written big-endian.
		int rootDelayInt = (int) (65536.0D * this.rootDelay);
		packet[4] = ((byte) (rootDelayInt >> 24 & 0xFF));
		packet[5] = ((byte) (rootDelayInt >> 16 & 0xFF));
		packet[6] = ((byte) (rootDelayInt >> 8 & 0xFF));
		packet[7] = ((byte) (rootDelayInt >> 0 & 0xFF));
		long rootDispersionInt = (long) (65536.0D * this.rootDispersion);
		packet[8] = ((byte) (int) (rootDispersionInt >> 24 & 0xFF));
		packet[9] = ((byte) (int) (rootDispersionInt >> 16 & 0xFF));
		packet[10] = ((byte) (int) (rootDispersionInt >> 8 & 0xFF));
		packet[11] = ((byte) (int) (rootDispersionInt >> 0 & 0xFF));
		packet[12] = this.referenceId[0];
		packet[13] = this.referenceId[1];
		packet[14] = this.referenceId[2];
		packet[15] = this.referenceId[3];
		writeTimestamp(packet, 16, this.referenceTimestamp);
		writeTimestamp(packet, 24, this.originateTimestamp);
		writeTimestamp(packet, 32, this.receiveTimestamp);
		writeTimestamp(packet, 40, this.transmitTimestamp);
		return packet;
	}
}
