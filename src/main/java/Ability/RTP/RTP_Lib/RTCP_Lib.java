/*
 * Builds RTCP feedback and sends it to the server over UDP. OpenRTCPSocket must run first: it
 * binds the local port one above the RTP client port and allocates the 64-byte buffer. It also
 * creates a packet aimed at the server's RTP port plus one. SendRTCPPacket then fills that buffer
 * with a receiver report followed by a source description, sent as one datagram. It reads
 * sequence, loss and jitter figures from the shared parameter object and updates its loss totals
 * and its last reported sequence number.
 */
package Ability.RTP.RTP_Lib;

import Ability.RTP.RTP_Function.RTPClient;
import Ability.RTP.RTP_Structure.sRTPParam;

import android.os.Build;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class RTCP_Lib {
	final static private String TAG = "RTCP_Lib";
	
	public void release(){
	}
	public boolean OpenRTCPSocket(sRTPParam RTPParam){
	try {
		// RTCP uses the port after the RTP port, so an RTP client port of 5000 binds 5001.
		RTPParam.RTCPUdpSocket = new DatagramSocket(RTPParam.RTPClientPort+1);
		RTPClient.Log(TAG, "RTCPUdpSocket open success", 2);
	} catch (SocketException e) {
		RTPClient.Log(TAG, "RTCPUdpSocket open fail", 2);
		
		e.printStackTrace();
		return false;
	}
	RTPParam.RTCPPacketBuffer = new byte[RTCP_Def.RTCP_PACKET_BUFFER_LENGTH];
	InetAddress inetAddress = null;
	try {
		inetAddress = InetAddress.getByName(RTPParam.ServerIP);
	} catch (UnknownHostException e) {
		e.printStackTrace();
		return false;
	}
	// The packet wraps the shared buffer, so later writes by the send path go out without
	// rebuilding the packet.
	RTPParam.RTCPPacket = new DatagramPacket(RTPParam.RTCPPacketBuffer, RTCP_Def.RTCP_PACKET_BUFFER_LENGTH, inetAddress, RTPParam.RTPServerPort+1);
	return true;
	}
	
	public void CloseRTCPSocket(sRTPParam RTPParam){
		if(RTPParam.RTCPUdpSocket != null){
			RTPParam.RTCPUdpSocket.close();
		}
	}
	
	public boolean SendRTCPPacket(sRTPParam RTPParam){
		
		RTPClient.Log(TAG, "SendRTCPPacket start", 1);
		// The second block starts at the count returned by the first, so both packets share one
		// datagram, and setLength trims the send to the bytes written.
		int byteCount = MakeRTCPPacketContent(RTCP_Def.PACKET_TYPE_RECEIVER_REPORT,0,RTPParam);
		byteCount = MakeRTCPPacketContent(RTCP_Def.PACKET_TYPE_SOURCE_DESCRIP,byteCount,RTPParam);
		RTPParam.RTCPPacket.setLength(byteCount);
		try {
			RTPParam.RTCPUdpSocket.send(RTPParam.RTCPPacket);
			RTPClient.Log(TAG, "SendRTCPPacket success", 1);
		} catch (IOException e) {
			RTPClient.Log(TAG, "SendRTCPPacket fail", 1);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private int MakeRTCPPacketContent(int PacketType,int byteCount,sRTPParam RTPParam){
		
		//RTCP Header
		int tempValue = 0;
		// First byte holds the version in the top two bits and a count of 1 in the low bits; with
		// version 2 it is 0x81.
		tempValue += ((RTPParam.RTPPacketContent.RTPHeader.Version & 0x03) << 6);
		tempValue += 1;
		SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,tempValue);
		byteCount ++ ;
		SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,PacketType);
		byteCount ++ ;
		if(PacketType == RTCP_Def.PACKET_TYPE_RECEIVER_REPORT){
			//Length
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,2,7);
			byteCount += 2;
			//Packet sender's synchronization source identifier
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,RTPParam.ID);
			byteCount += 4;
			//Packet RTP stream identifier
			RTPClient.Log(TAG, "SourceId:"+RTPParam.RTPPacketContent.RTPHeader.SourceId, 3);
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,RTPParam.RTPPacketContent.RTPHeader.SourceId);
			byteCount += 4;
			// A stored sequence of zero is treated as the first report: loss fields get fixed
			// values and the current sequence becomes the baseline.
			if(RTPParam.SeqNumInPreReceiverReport == 0){
				//Fraction Packet Loss
				SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,0);
				byteCount ++;
				//Cumulative Packet Loss
				SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,3,0xFFFFFF);
				RTPParam.DataPacketLossTotalCount += RTPParam.DataPacketLossCount;
				RTPParam.DataPacketLossCount = 0;
				byteCount += 3;
				RTPParam.SeqNumInPreReceiverReport = RTPParam.RTPPacketContent.RTPHeader.SequenceNumber;
			}else{
				//Fraction Packet Loss
				if(RTPParam.RTPPacketContent.RTPHeader.SequenceNumber - RTPParam.SeqNumInPreReceiverReport >= 1){
					// Fraction lost is scaled to 256; for example, 5 losses over 100 packets since
					// the last report gives 5*256/100 = 12.
					SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,(RTPParam.DataPacketLossCount*256/(RTPParam.RTPPacketContent.RTPHeader.SequenceNumber - RTPParam.SeqNumInPreReceiverReport)));
				}else{
					SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,0);
				}
				byteCount ++;
				//Cumulative Packet Loss
				RTPParam.DataPacketLossTotalCount += RTPParam.DataPacketLossCount;
				RTPParam.DataPacketLossCount = 0;
				SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,3,RTPParam.DataPacketLossTotalCount);
				byteCount += 3;
				RTPParam.SeqNumInPreReceiverReport = RTPParam.RTPPacketContent.RTPHeader.SequenceNumber;
			}
			//packets' extended highest seq. number received
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,2,RTPParam.SeqNumCycleCount);
			byteCount += 2;
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,2,RTPParam.RTPPacketContent.RTPHeader.SequenceNumber);
			byteCount += 2;
			//Interarrival Jitter
			RTPClient.Log(TAG, "Jitter:"+RTPParam.InterarrivalJitter, 3);
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,RTPParam.InterarrivalJitter);
			byteCount += 4;
			//last SR timestamp
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,0);
			byteCount += 4;
			//delay last SR timestamp
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,0);
			byteCount += 4;
		}else if(PacketType == RTCP_Def.PACKET_TYPE_SOURCE_DESCRIP){
			String tempString = Build.DEVICE;
			// Cuts the device name to 18 characters so the block fits the 64-byte buffer after the
			// 32-byte report.
			if(tempString.length() > 18){
				tempString = tempString.substring(0, 18);
			}
			byte[] tempByteArray = tempString.getBytes();
			//Length
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,2,(tempByteArray.length+10)/4);
			byteCount += 2;
			
			//DeviceID
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,4,RTPParam.ID);
			byteCount += 4;
			
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,RTCP_Def.SDES_TYPE_CNAME);
			byteCount ++;
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,tempByteArray.length);
			byteCount ++;
			System.arraycopy(tempString.getBytes(), 0, RTPParam.RTCPPacketBuffer, byteCount, tempByteArray.length);
			byteCount += tempByteArray.length;
			
			//SDES end
			SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,RTCP_Def.SDES_TYPE_END);
			byteCount ++;
			
			//Padding to 32 bits
			while(byteCount % 4 != 0){
				SetBuffer(RTPParam.RTCPPacketBuffer,byteCount,1,0);
				byteCount ++;
			}
			
		}
		RTPClient.Log(TAG, "byteCount:"+byteCount, 3);
		return byteCount;
	}
	
	/**
	 * Writes value big-endian into byteCount bytes from start, keeping only the low bytes; for
	 * example, 7 over 2 bytes gives 0x00 0x07.
	 */
	private void SetBuffer(byte[] buffer,int start,int byteCount,int value){
		for(int iIndex = 1;iIndex <= byteCount;iIndex++){
			buffer[start+byteCount-iIndex] = (byte) (value & 0xFF);
			value = value >> 8;
		}
	}
	/**
	 * Same big-endian write for long values.
	 */
	private void SetBuffer(byte[] buffer,int start,int byteCount,long value){
		for(int iIndex = 1;iIndex <= byteCount;iIndex++){
			buffer[start+byteCount-iIndex] = (byte) (value & 0xFFL);
			value = value >> 8;
		}
	}
	/**
	 * Formats each byte as two lowercase hex digits and a space; adding 0x100 forces a leading
	 * digit that substring(1) drops, so 0x0A prints as "0a ".
	 */
	private static String getHexString(byte[] b) throws Exception {  
        String result = "";  
        for (int i=0;i<b.length;i++){  
            result +=  
                    Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
            result += " ";
        }  
        return result;  
	}  
}
