/*
 * Collects the mutable state of one RTSP/RTP session in public fields: server address and path,
 * the RTSP TCP socket, RTCP and RTP UDP sockets with their packets and buffers, the parsed packet
 * content, worker threads, the image buffer and loss and jitter counters. Other code reads and
 * writes these fields directly, and the class has no logic beyond release. release only sets
 * object references to null and cascades into RTPPacketContent.release(), while counters, ports
 * and flags keep their values.
 */
package Ability.RTP.RTP_Structure;

import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;

public class sRTPParam {

	public String ServerIP = null;
	public int ServerPort = 554;
	public int RTPClientPort = 65362;
	public int RTPServerPort = 0;
	public String ServerPath = null;
	public long ID = 1506163787;

	public Handler UIHandler = null;
	public int UIMsg = 0;
	public Socket RTSPTcpSocket = null;
	public byte[] RTSPReceiveBuffer = null;

	public DatagramSocket RTCPUdpSocket = null;
	public DatagramPacket RTCPPacket = null;
	public byte[] RTCPPacketBuffer;

	public DatagramSocket RTPUdpSocket = null;
	public DatagramPacket RTPPacket = null;
	public byte[] RTPPacketBuffer = null;
	public sRTPPacketContent RTPPacketContent = null;
	public int CSeq = 0;
	public String Session = null;

	public Thread RTPDataReceiveThread = null;
	public int RTPDataByteCount = 0;
	public int DataBufferNum = 0;
	public byte[][] RTPDataBuffer = null;

	public int PreSequenceNumber = 0;
	public boolean bPacketLoss = true;

	public int RTPRunState = 0;
	public sImageBuffer ImageBuffer = null;
	public long DataReceiveTime = 0;

	public long DataReceiveInterval = 0;
	public long ServerDataSendInterval = 0;
	public int SeqNumInPreReceiverReport = 0;

	public int DataPacketLossTotalCount;
	public int DataPacketLossCount = 0;
	public int ReceiveCount;
	public long InterarrivalJitter = 0;
	public int SeqNumCycleCount = 1;

	public boolean bLiveViewEnd = true;
	public Thread LiveViewThread = null;
	public int LiveViewAction = 0;
	public int LiveViewStatus = 0;

	/**
	 * Setting a socket field to null here does not close the socket.
	 */
	public void release() {
		ServerIP = null;
		ServerPath = null;
		UIHandler = null;
		RTSPTcpSocket = null;
		RTSPReceiveBuffer = null;
		RTPUdpSocket = null;
		RTPPacket = null;
		RTPPacketBuffer = null;
		Session = null;
		RTPDataReceiveThread = null;
		RTPDataBuffer = null;
		ImageBuffer = null;
		// The null check lets release run twice, because the second call finds RTPPacketContent
		// already null.
		if (RTPPacketContent != null) {
			RTPPacketContent.release();
			RTPPacketContent = null;
		}
	}
}
