/*
 * Receives an RTP stream of JPEG frames over UDP and rebuilds each frame into a complete JPEG
 * image in memory. OpenRTPSocket binds the socket, allocates the packet and frame buffers and
 * opens the companion RTCP socket. RTPDataReceiveStart then runs a background loop that parses
 * each packet's RTP and JPEG headers, counts lost packets and estimates jitter. The loop also
 * appends each fragment's payload to the current frame buffer and posts a message to the UI
 * handler when a marked final packet completes a frame. All state lives in the shared sRTPParam,
 * which the loop reads and writes and other code can use to pause or stop it.
 */
package Ability.RTP.RTP_Lib;

import Ability.RTP.RTP_Def.RTP_LiveViewAction;
import Ability.RTP.RTP_Def.RTP_LiveViewStatus;
import Ability.RTP.RTP_Function.RTPClient;
import Ability.RTP.RTP_Lib.RFC2435.RFC2435;
import Ability.RTP.RTP_Structure.sImageBuffer;
import Ability.RTP.RTP_Structure.sJPEGMainHeader;
import Ability.RTP.RTP_Structure.sQuantizationTableHeader;
import Ability.RTP.RTP_Structure.sRTPHeader;
import Ability.RTP.RTP_Structure.sRTPParam;

import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class RTP_Lib
{
	private static final String TAG = "RTSP_Lib";

	private sRTPParam RTPParam = null;
	
	private RTCP_Lib RTCPLib = null;

	long preGetTime = 0L;
	
	public RTP_Lib()
	{
		RTCPLib = new RTCP_Lib();
	}

	public void release()
	{
		RTPParam = null;
		if(RTCPLib != null)
		{
			RTCPLib.release();
			RTCPLib = null;	
		}
	}

	
	/**
	 * Binds the RTP socket to the client port with a receive timeout, so a silent server ends the
	 * receive loop instead of blocking it forever; returns false if binding fails, otherwise the
	 * result of opening the RTCP socket.
	 */
	public boolean OpenRTPSocket(sRTPParam RTPParam)
	{
		this.RTPParam = RTPParam;
		
		try
		{
			RTPParam.RTPUdpSocket = new DatagramSocket(RTPParam.RTPClientPort);
			RTPParam.RTPUdpSocket.setSoTimeout(RTPClient.TimeOutLimit);
			RTPClient.Log(TAG, "RTPUdpSocket open success", 2);
		} 
		catch (SocketException e)
		{
			RTPClient.Log(TAG, "RTPUdpSocket open fail", 2);
			e.printStackTrace();
			return false;
		}

		RTPParam.RTPPacketBuffer = new byte[RTP_Def.RTP_PACKET_BUFFER_LENGTH];
		RTPParam.RTPPacket = new DatagramPacket(RTPParam.RTPPacketBuffer, RTP_Def.RTP_PACKET_BUFFER_LENGTH);
		// two frame buffers, filled alternately
		RTPParam.RTPDataBuffer = new byte[2][RTP_Def.RTP_DATA_BUFFER_LENGTH];
		RTPParam.ImageBuffer = new sImageBuffer();
		
		RTPParam.RTPPacketContent.RTPHeader = new sRTPHeader();
		RTPParam.RTPPacketContent.JPEGMainHeader = new sJPEGMainHeader();
		RTPParam.RTPPacketContent.QuantizationTableHeader = new sQuantizationTableHeader();
		
		return RTCPLib.OpenRTCPSocket(RTPParam);
	}

	public void CloseRTPSocket()
	{
		RTPClient.Log(TAG, "CloseRTPSocket start", 2);
		if(RTPParam != null)
		{	
			if(RTPParam.RTPUdpSocket != null)
			{
				RTPParam.RTPUdpSocket.close();
			}
			
			RTCPLib.CloseRTCPSocket(RTPParam);
		}
		RTPClient.Log(TAG, "CloseRTPSocket end", 2);
	}

	public void RTPDataReceiveStart()
	{
		RTPClient.Log(TAG, "RTPDataReceiveStart start", 2);
		// The state must be set before the thread starts, or the loop condition could see STOP and
		// exit at once.
		RTPParam.RTPRunState = RTP_Def.STATE_RUN;


		RTPParam.RTPDataReceiveThread = new Thread(RTPDataReceiveProcess);
		RTPParam.RTPDataReceiveThread.start();

		RTPClient.Log(TAG, "RTPDataReceiveStart end", 2);
	}
	
	private Runnable RTPDataReceiveProcess = new Runnable()
	{
		public void run()
		{
			int nSSRTPacketCount = 0;
			
			while(RTPParam.RTPRunState != RTP_Def.STATE_STOP)
			{
				// A paused stream polls every 50 ms and neither receives nor parses packets until
				// the state changes.
				while(RTPParam.RTPRunState == RTP_Def.STATE_PAUSE)
				{
					try{
						Thread.sleep(50);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
				
				// After more than 3000 received packets, an RTCP report is sent and the count
				// starts again.
				if(nSSRTPacketCount > 3000)
				{					
					RTCPLib.SendRTCPPacket(RTPParam);
					nSSRTPacketCount = 0;
				}

				try {
					long curTime = SystemClock.elapsedRealtime();
					if(curTime - preGetTime > 1000)
						RTPClient.Log(TAG, "receive gap:" + (curTime - preGetTime), 2);
					preGetTime = curTime;
					// A received packet shrinks the DatagramPacket length to its own size, so the
					// full buffer length is restored before each receive.
					RTPParam.RTPPacket.setLength(RTP_Def.RTP_PACKET_BUFFER_LENGTH);
					RTPParam.RTPUdpSocket.receive(RTPParam.RTPPacket);
					curTime = SystemClock.elapsedRealtime();
					RTPParam.DataReceiveInterval = curTime - RTPParam.DataReceiveTime;
					RTPParam.DataReceiveTime = curTime;
				}
				catch (IOException e) {
					e.printStackTrace();
					RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
					RTPParam.LiveViewAction = RTP_LiveViewAction.CLOSE_RTP_SOCKET;
					return;
				}
							
				// Byte 0 holds the version in its top two bits, the padding and extension flags in
				// bits 5 and 4, and the source count in the low four bits; byte 1 holds the marker
				// in its top bit and the payload type in the rest.
				RTPParam.RTPPacketContent.RTPHeader.Version = (int)((ReadBuffer(RTPParam.RTPPacketBuffer, 0, 1) & 0xC0)>>6);
				RTPParam.RTPPacketContent.RTPHeader.Padding = ((int)((ReadBuffer(RTPParam.RTPPacketBuffer, 0, 1) & 0x20)>>5) == 1);
				RTPParam.RTPPacketContent.RTPHeader.Extension = ((int)((ReadBuffer(RTPParam.RTPPacketBuffer, 0, 1) & 0x10)>>4) == 1);
				RTPParam.RTPPacketContent.RTPHeader.SourceIdCount = (int)((ReadBuffer(RTPParam.RTPPacketBuffer, 0, 1) & 0x0F));
				RTPParam.RTPPacketContent.RTPHeader.Marker = ((int)((ReadBuffer(RTPParam.RTPPacketBuffer, 1, 1) & 0x80)>>7) == 1);
				RTPParam.RTPPacketContent.RTPHeader.PayloadType = (int)(ReadBuffer(RTPParam.RTPPacketBuffer, 1, 1) & 0x7F);
				RTPParam.RTPPacketContent.RTPHeader.SequenceNumber = (int)(ReadBuffer(RTPParam.RTPPacketBuffer, 2, 2));
				
				long ServerPreDataSendTime = RTPParam.RTPPacketContent.RTPHeader.TimeStamp;
				
				if(RTPParam.ServerDataSendInterval == 0)
				{
					RTPParam.RTPPacketContent.RTPHeader.TimeStamp = ReadBuffer(RTPParam.RTPPacketBuffer, 4, 4);
					RTPParam.ServerDataSendInterval = RTPParam.RTPPacketContent.RTPHeader.TimeStamp - ServerPreDataSendTime;
				}
				else
				{
					RTPParam.RTPPacketContent.RTPHeader.TimeStamp = ReadBuffer(RTPParam.RTPPacketBuffer, 4, 4);
					RTPParam.ServerDataSendInterval = RTPParam.RTPPacketContent.RTPHeader.TimeStamp - ServerPreDataSendTime;
					// Receive intervals in milliseconds are scaled by 90 to match the stream's 90
					// kHz timestamp clock, and the jitter moves one sixteenth of the way toward
					// each new difference; for example, a 40 ms gap gives 3600, a timestamp step
					// of 3000 gives a difference of 600, and a jitter of 0 becomes 37.
					RTPParam.InterarrivalJitter = RTPParam.InterarrivalJitter + ((Math.abs(RTPParam.DataReceiveInterval * 90 - RTPParam.ServerDataSendInterval) - RTPParam.InterarrivalJitter) >> 4);
				}
				
				RTPParam.RTPPacketContent.RTPHeader.SourceId = ReadBuffer(RTPParam.RTPPacketBuffer, 8, 4);
				RTPParam.RTPPacketContent.JPEGMainHeader.TypeSpecific = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 12, 1);
				RTPParam.RTPPacketContent.JPEGMainHeader.FragmentOffset = (int)ReadBuffer(RTPParam.RTPPacketBuffer, 13, 3);				
				RTPParam.RTPPacketContent.JPEGMainHeader.Type = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 16, 1);
				RTPParam.RTPPacketContent.JPEGMainHeader.Q = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 17, 1);
				RTPParam.RTPPacketContent.JPEGMainHeader.Width = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 18, 1);
				RTPParam.RTPPacketContent.JPEGMainHeader.Height = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 19, 1);

				// A sequence number that does not follow the previous one marks the frame as
				// damaged; after 65535 the only expected next value is 0.
				if(RTPParam.PreSequenceNumber == 65535)
				{
					if(RTPParam.RTPPacketContent.RTPHeader.SequenceNumber != 0)
					{//packet loss
						RTPParam.DataPacketLossCount++;
						RTPParam.bPacketLoss = true;
					}
				}
				else
				{
					if((RTPParam.RTPPacketContent.RTPHeader.SequenceNumber - RTPParam.PreSequenceNumber) != 1)
					{//packet loss
						RTPParam.DataPacketLossCount++;
						RTPParam.bPacketLoss = true;
					}
				}
	
				// A large backward step means the 16-bit counter wrapped, e.g. 65535 then 0 gives
				// 65535, above 0xEFFF, so the cycle count rises.
				if((RTPParam.PreSequenceNumber - RTPParam.RTPPacketContent.RTPHeader.SequenceNumber) > 0xEFFF)
				{
					RTPParam.SeqNumCycleCount++;
					RTPClient.Log(TAG, "SeqNumCycleCount:" + RTPParam.SeqNumCycleCount, 2);
				}

				RTPParam.PreSequenceNumber = RTPParam.RTPPacketContent.RTPHeader.SequenceNumber;
				
				// Only a first fragment long enough to hold both quantization tables starts a new
				// frame and clears the loss flag, so a frame damaged earlier stays dropped until
				// then.
				if(RTPParam.RTPPacketContent.JPEGMainHeader.FragmentOffset == 0 && RTPParam.RTPPacket.getLength() > 152)
				{
					RTPParam.bPacketLoss = false;

					RTPParam.RTPPacketContent.QuantizationTableHeader.MZB = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 20, 1);
					RTPParam.RTPPacketContent.QuantizationTableHeader.Precision = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 21, 1);
					RTPParam.RTPPacketContent.QuantizationTableHeader.Length = (int) ReadBuffer(RTPParam.RTPPacketBuffer, 22, 2);
					
					System.arraycopy(RTPParam.RTPPacketBuffer, 24, 
							RTPParam.RTPPacketContent.QuantizationTableHeader.LumaQuantizerTable, 0, 64);
					System.arraycopy(RTPParam.RTPPacketBuffer, 88, 
							RTPParam.RTPPacketContent.QuantizationTableHeader.ChromaQuantizerTable, 0, 64);
					
					RTPParam.RTPDataByteCount = 0;
					// The JPEG headers built from the received tables, type and size go at the
					// start of the current buffer, and the returned byte count is where the scan
					// data begins.
					RTPParam.RTPDataByteCount = RFC2435.MakeHeaders(true, 
							RTPParam.RTPDataBuffer[RTPParam.DataBufferNum], 
							RTPParam.RTPPacketContent.QuantizationTableHeader.LumaQuantizerTable, 
							RTPParam.RTPPacketContent.QuantizationTableHeader.ChromaQuantizerTable, 
							0, 
							RTPParam.RTPPacketContent.JPEGMainHeader.Type, 
							128, 
							RTPParam.RTPPacketContent.JPEGMainHeader.Width, 
							RTPParam.RTPPacketContent.JPEGMainHeader.Height, 
							0);
					
					// RTP + JPEG headers (20), quantization table header (4), two 64-byte tables
					int PayloadOffset = 152;
					// For a 1400-byte packet, 1248 bytes of image data follow the headers.
					int PayloadSize = RTPParam.RTPPacket.getLength() - PayloadOffset;
					System.arraycopy(RTPParam.RTPPacketBuffer, PayloadOffset, RTPParam.RTPDataBuffer[RTPParam.DataBufferNum], RTPParam.RTPDataByteCount, PayloadSize);
					RTPParam.RTPDataByteCount = RTPParam.RTPDataByteCount + PayloadSize;
				}
				else
				{
					if(!RTPParam.bPacketLoss)
					{
						// Later fragments carry only the 20 bytes of RTP and JPEG headers before
						// their data.
						int PayloadOffset = 20;
						int PayloadSize = RTPParam.RTPPacket.getLength() - PayloadOffset;
						if(RTPParam.RTPDataByteCount + PayloadSize > RTPParam.RTPDataBuffer[RTPParam.DataBufferNum].length)
						{
							// a frame larger than the frame buffer is dropped
							RTPParam.bPacketLoss = true;
						}
						else
						{
							System.arraycopy(RTPParam.RTPPacketBuffer, PayloadOffset, RTPParam.RTPDataBuffer[RTPParam.DataBufferNum], RTPParam.RTPDataByteCount, PayloadSize);
							RTPParam.RTPDataByteCount = RTPParam.RTPDataByteCount + PayloadSize;
						}
					}
				}
			
				// The marker bit closes a frame; a complete frame is published and the other
				// buffer becomes the target, so the next frame does not overwrite the image the
				// handler is about to read.
				if(RTPParam.RTPPacketContent.RTPHeader.Marker)
				{
					if(!RTPParam.bPacketLoss)
					{
						RTPParam.ReceiveCount++;
						RTPParam.ImageBuffer.BufferLength = RTPParam.RTPDataByteCount;
						RTPParam.ImageBuffer.MainBuf = RTPParam.RTPDataBuffer[RTPParam.DataBufferNum];
						RTPParam.DataBufferNum = (RTPParam.DataBufferNum + 1) % 2;

						if(RTPParam.UIHandler != null)
						{
							Message msg = RTPParam.UIHandler.obtainMessage(RTPParam.UIMsg);
							RTPParam.UIHandler.sendMessageDelayed(msg, 0);
						}
					}
					else
					{
						RTPClient.Log(TAG, "packet loss!!", 2);
					}
				}
			
				nSSRTPacketCount++;
			}
		}
	};
	
	/**
	 * Reads length bytes as an unsigned big-endian number; for example, bytes 0x01 0x02 give 258.
	 */
	private long ReadBuffer(byte[] buf, int offset, int length)
	{
		long rtval = 0;
		for(int i=0;i<length;i++)
		{
			rtval = rtval << 8;
			rtval = rtval + (buf[offset+i] & 0xFF);
		}
		Math.abs(rtval); 
		return rtval;
	}
}
