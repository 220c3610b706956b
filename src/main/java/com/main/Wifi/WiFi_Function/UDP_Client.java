package com.main.Wifi.WiFi_Function;

import android.os.Message;

import com.main.Wifi.PTPIP_Structure.sUPDInfo;
import com.main.Wifi.PTPIP_Structure.sWifiParam;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Receives the live view after the camera's 0x9201: JPEG frames over UDP, each datagram a little-endian
 * sUPDInfo header (seven u32) and then the frame's bytes from dataOffset. A whole frame is handed on in
 * imageDataBuffer with the message MsgForLiveView to the UIHandler of the sWifiParam given to OpenUDPSocket.
 */
public class UDP_Client {
	/** the port the app listens on and the camera sends its frames to */
	public static final int UDP_PORT = 25741;
	/**
	 * Seven little-endian u32 make 7 × 4 = 28 header bytes, and the frame's data starts right
	 * after them.
	 */
	private static final int HEADER_SIZE = 28;

	public boolean UDPSocketStatus = false;
	public volatile boolean bReceive = false;
	public volatile byte[] imageDataBuffer = null;
	public volatile int imageDataBufferLength = 0;

	private volatile boolean bSleep = false;
	private volatile int orientation = 0;
	private DatagramSocket socket = null;
	private sWifiParam WifiParam = null;
	private PTPIP_lib lib = null;
	private Thread receiveThread = null;

	public boolean OpenUDPSocket(sWifiParam WifiParam) {
		// The parameters and lib are replaced on every call, even when the socket is already open
		// and nothing is rebound.
		this.WifiParam = WifiParam;
		lib = new PTPIP_lib(WifiParam);
		if (UDPSocketStatus)
			return true;
		try {
			socket = new DatagramSocket(UDP_PORT);
			// receive() waits at most 500 ms, so the loop sees bReceive turn false within that
			// time; UDPReceiveStop's join(1000) waits longer than this.
			socket.setSoTimeout(500);
			UDPSocketStatus = true;
		} catch (SocketException e) {
			PTPIP_lib.printLogf("OpenUDPSocket fail: " + e.getMessage());
			UDPSocketStatus = false;
		}
		return UDPSocketStatus;
	}

	public void CloseUDPSocket() {
		UDPReceiveStop();
		if (socket != null)
			socket.close();
		socket = null;
		UDPSocketStatus = false;
	}

	public void UDPReceiveStart() {
		if (bReceive || socket == null)
			return;
		bReceive = true;
		bSleep = false;
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ReceiveFrames();
			}
		}, "UDP_Client");
		receiveThread.start();
	}

	public void UDPReceiveStop() {
		bReceive = false;
		// When the receiving thread stops itself, a join on itself would only wait out the whole
		// timeout, so it is skipped.
		if (receiveThread != null && receiveThread != Thread.currentThread()) {
			try {
				receiveThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		receiveThread = null;
	}

	public void UDPReceiveSleep() {
		bSleep = true;
	}

	public void UDPReceiveResume() {
		bSleep = false;
	}

	public int UDPCameraOrientation() {
		return orientation;
	}

	private void ReceiveFrames() {
		byte[] packetBuffer = new byte[65536];
		DatagramPacket packet = new DatagramPacket(packetBuffer, packetBuffer.length);
		sUPDInfo info = new sUPDInfo();
		byte[] frame = null;
		int frameSeq = -1;
		int received = 0;

		while (bReceive) {
			try {
				// receive() shrinks the packet length to the last datagram's size; without this
				// reset, a later, larger datagram would be cut short.
				packet.setLength(packetBuffer.length);
				socket.receive(packet);
			} catch (SocketTimeoutException e) {
				continue;
			} catch (IOException e) {
				break;
			}
			if (packet.getLength() < HEADER_SIZE)
				continue;
			// Header fields are read at offsets 4, 8, 16 and 20; the u32 at 0, 12 and 24 are not
			// read. A value of 2^31 or more turns negative in the int cast and fails the checks
			// below.
			info.u32seqNumber = (int) lib.ReadBuffer(packetBuffer, 4, 4);
			info.u32totalDataSize = (int) lib.ReadBuffer(packetBuffer, 8, 4);
			info.u32dataOffset = (int) lib.ReadBuffer(packetBuffer, 16, 4);
			info.u32orientation = (int) lib.ReadBuffer(packetBuffer, 20, 4);

			int dataLength = packet.getLength() - HEADER_SIZE;
			// A datagram whose data would run past the frame is dropped. For example, total 10000,
			// offset 9000 and 1500 bytes give 10500 > 10000.
			if (info.u32totalDataSize <= 0 || info.u32dataOffset < 0
					|| info.u32dataOffset + dataLength > info.u32totalDataSize)
				continue;
			if (frame == null || info.u32seqNumber != frameSeq) {
				// a new frame: what was left of the previous one is lost
				frame = new byte[info.u32totalDataSize];
				frameSeq = info.u32seqNumber;
				received = 0;
			}
			System.arraycopy(packetBuffer, HEADER_SIZE, frame, info.u32dataOffset, dataLength);
			received += dataLength;
			// The frame counts as whole once the bytes received reach totalDataSize.
			if (received < info.u32totalDataSize)
				continue;

			// a frame is handed on only when the UI has taken the one before; one that waits is announced again
			if (!bSleep) {
				if (imageDataBuffer == null) {
					// Orientation is updated only together with the frame that is handed on.
					orientation = info.u32orientation;
					imageDataBufferLength = info.u32totalDataSize;
					imageDataBuffer = frame;
				}
				if (WifiParam.UIHandler != null) {
					Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForLiveView);
					WifiParam.UIHandler.sendMessage(msg);
				}
			}
			// The next datagram always starts a new buffer, even if it carries the same sequence
			// number.
			frame = null;
		}
	}
}
