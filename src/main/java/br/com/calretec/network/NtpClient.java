/*
 * Measures how far the local clock is from an NTP server's clock with one UDP exchange, reporting
 * the offset in milliseconds, or failure code 224, through an NtpListener.
 */
package br.com.calretec.network;

import br.com.calretec.heartbeat.utils.OFDException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {
	private final OFDException errorHandler;

	public void requestTime(String host, int timeout, NtpListener listener) {
		DatagramSocket socket;
		socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new NtpPacket().toBytes();
			// The same 48-byte buffer is sent to the standard NTP port 123 and then reused to
			// receive the reply.
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
			socket.send(request);
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			// Taken right after the reply arrives; per NTP the server echoes the request's
			// transmit time back as originateTimestamp.
			double destinationTimestamp = NtpPacket.currentNtpTime();
			NtpPacket packet = new NtpPacket(response.getData());
			socket.close();
			// clock offset: ((receive - originate) + (transmit - destination)) / 2
			double localClockOffset = ((packet.receiveTimestamp - packet.originateTimestamp)
					+ (packet.transmitTimestamp - destinationTimestamp)) / 2;
			// Seconds become rounded milliseconds, e.g. (0.2 + -0.1) / 2 = 0.05 s gives 50.
			listener.onTimeReceived(Math.round(localClockOffset * 1000));
		} catch (Exception ex) {
			errorHandler.report(ex, "224");
			listener.onFailure(Integer.parseInt("224"));
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	public interface NtpListener {
		void onTimeReceived(long offset);

		void onFailure(int code);
	}

	public NtpClient(OFDException errorHandler) {
		this.errorHandler = errorHandler;
	}
}
