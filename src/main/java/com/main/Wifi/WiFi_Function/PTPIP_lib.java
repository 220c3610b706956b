package com.main.Wifi.WiFi_Function;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.main.Ui.UI_ModeMain;
import com.main.Wifi.PTPIP_Structure.sDeviceInfo;
import com.main.Wifi.PTPIP_Structure.sFocusFrame;
import com.main.Wifi.PTPIP_Structure.sFocusInfo;
import com.main.Wifi.PTPIP_Structure.sGPS_Info;
import com.main.Wifi.PTPIP_Structure.sImageBuffer;
import com.main.Wifi.PTPIP_Structure.sPTPIP_Command;
import com.main.Wifi.PTPIP_Structure.sPTPIP_Data;
import com.main.Wifi.PTPIP_Structure.sPTPIP_EndData;
import com.main.Wifi.PTPIP_Structure.sPTPIP_Event;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ResponsePhase;
import com.main.Wifi.PTPIP_Structure.sPTPIP_StartData;
import com.main.Wifi.PTPIP_Structure.sPTPIP_StorageInfo;
import com.main.Wifi.PTPIP_Structure.sRtspInfo;
import com.main.Wifi.PTPIP_Structure.sWifiParam;
import com.main.Wifi.Wifi_Def.PTPIP_Const;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instance fields carry state from one call to the next: the cached socket streams, the live-view
 * double buffer, the partial-download file kept open across calls, and the error and response
 * flags. The class is therefore a stateful session object, not a set of independent helpers.
 */
@SuppressLint("NewApi")
public class PTPIP_lib {
	
	/**
	 * Shared parameter block passed in by the constructor. It holds the transaction counter, the
	 * session IDs, the reusable command buffer and record, both sockets and every parsed result.
	 * Nearly every method reads it or writes to it.
	 */
	public sWifiParam WifiParam = null;
	/**
	 * Sticky error flag. Socket and file helpers set it and never clear it. Only the constructor
	 * and CheckResp reset it, so it reflects failures only since the last response that CheckResp
	 * inspected.
	 */
	public boolean exceptionFlag = false;
	/**
	 * These three flags are set by CheckResp from the latest response code. CheckResp clears them
	 * before it decides, so they never carry over from one transaction to the next.
	 */
	public boolean memoryFullFlag = false;
	public boolean deviceBusyFlag = false;
	public boolean noThumbnialFlag = false;
	/**
	 * Global logging switch read by printLogf. When it is false, nothing is written to logcat or
	 * to the log file.
	 */
	public static boolean printLog = true;
	/**
	 * Keep-alive timer, created at most once by PTPIPEvent. Its own task cancels it and sets it
	 * back to null when a write fails.
	 */
	Timer eventTimer = null;
	/**
	 * When this is non-null, printLogf sends messages to this writer instead of to logcat.
	 */
	public static FileWriter LogfileWriter;
	int i;

	/**
	 * getInputStreamFlag and dataOutputStream record that SocketIn (live view) and SocketOut
	 * (commands) already wrap a socket stream. SocketOpenForPTPIP clears both, so the next user
	 * wraps whatever socket it is given.
	 */
	boolean getInputStreamFlag = false;
	DataOutputStream SocketOut = null;
	boolean dataOutputStream = false;

	/**
	 * State for the write watchdog below. bTimeOutOn keeps its loop alive, preSendSize is the byte
	 * count last seen on the watched stream, and the two socket fields name what is watched and
	 * what gets closed.
	 */
	boolean bTimeOutOn = false;
	Thread writeTimeOutThread = null;
	int preSendSize = 0;
	Socket WriteTimeOutSocket = null;
	DataOutputStream WriteTimeOutSocketOut = null;

	// closes the socket when nothing has been written for more than 10 seconds
	private Runnable WriteTimeOutProcess = new Runnable()
	{
		@Override
		public void run()
		{
			long time = SystemClock.elapsedRealtime();
			while(bTimeOutOn)
			{
				// DataOutputStream.size() counts all bytes written through it so far. Any growth
				// means progress, so the 10 s window restarts from now.
				if(WriteTimeOutSocketOut.size() != preSendSize)
				{
					time = SystemClock.elapsedRealtime();
					preSendSize = WriteTimeOutSocketOut.size();
					continue;
				}
				// Still inside the 10 s window since the last observed progress, so the loop polls
				// again.
				if(SystemClock.elapsedRealtime() - time <= 10000)
					continue;
				try {
					printLogf("WriteTimeOut!!");
					// Closing the socket makes a blocked write on it fail with an IOException,
					// which ends the stalled send.
					WriteTimeOutSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
					// If the close fails, the loop keeps running and tries the close again on its
					// next pass.
					continue;
				}
				break;
			}
			// Clearing the reference releases setWriteTimeOut, which spins until this field is
			// null before it starts a new watchdog.
			writeTimeOutThread = null;
		}
	};

	/**
	 * Starts with the error flag cleared and no timer. PTPIPEvent creates the timer lazily.
	 */
	PTPIP_lib(sWifiParam WifiParam)
	{
		this.WifiParam = WifiParam;
		this.eventTimer = null;
		this.exceptionFlag = false;
	}

	/**
	 * Turns Wi-Fi on if needed and reports whether any scan result carries the given SSID,
	 * compared without regard to case. getScanResults returns the system's most recently cached
	 * results, so the scan started here may not be reflected yet and a nearby network can be
	 * missed until a later call.
	 */
	public boolean Scan(WifiManager mWifiManager ,String SSID)
	{
		OpenWifi(mWifiManager);
		// OpenWifi gives up after 50 polls, so Wi-Fi may still be off when the scan starts.
		SystemClock.sleep(100);

		// start to scan
		mWifiManager.startScan();

		// get scan result
		List <ScanResult> mWifiList = mWifiManager.getScanResults();
		// Null scan results are treated the same as no match.
		if(mWifiList != null)
		{
			Iterator<ScanResult> Wifi_Iter = mWifiList.iterator();

			while(Wifi_Iter.hasNext())
			{
				ScanResult WifiResult = Wifi_Iter.next();

				// ScanResult.SSID holds the bare network name without quotes, so the caller passes
				// the bare name.
				if(WifiResult.SSID.equalsIgnoreCase(SSID))
					 return true;
			}
		}
		return false;
	}

	/**
	 * Returns true at once when the current connection already reports exactly this SSID.
	 * Otherwise it scans and hands the first result whose SSID matches, ignoring case, to
	 * ConnectFFAP, whose answer becomes the result. It returns false when nothing matches.
	 */
	public boolean ScanAndConnectWifiAP(WifiManager mWifiManager,String SSID)
	{
		WifiInfo info = mWifiManager.getConnectionInfo();
		
		if((info!=null) && (info.getSSID()!=null))
		{
			printLogf("SSID: " + info.getSSID());
			if(info.getSSID().equals(SSID))
				return true;
		}
		
		// Short pause before the scan starts. The list read next is whatever the system has
		// cached.
		SystemClock.sleep(100);
		
		// start to scan
		mWifiManager.startScan();

		// get scan result
		List <ScanResult> mWifiList = mWifiManager.getScanResults();
		
		// get the stored network list
		List<WifiConfiguration> mWifiConfiguration = mWifiManager.getConfiguredNetworks();
		// The saved networks are fetched first because ConnectFFAP looks for an existing
		// configuration with this SSID and reuses its network ID.
		if(mWifiList != null)
		{
			 Iterator<ScanResult> Wifi_Iter = mWifiList.iterator();
			 while(Wifi_Iter.hasNext())
			 {
				 ScanResult WifiResult = Wifi_Iter.next();
				 
				 if(WifiResult.SSID.equalsIgnoreCase(SSID))
			     {
					  // Only the first matching result is tried, and its outcome decides the whole
					  // call.
					  return ConnectFFAP(mWifiManager,WifiResult,mWifiConfiguration,SSID);
			     }
			 } 
			 return false;
		}		
		return false;
	}

	/**
	 * Polls the Wi-Fi state every 100 ms for at most 50 rounds (about 5 s), requesting enable only
	 * on the first round. It returns without a result either way, so callers cannot tell whether
	 * Wi-Fi came up.
	 */
	void OpenWifi(WifiManager mWifiManager)
	{
		 int ii = 0;
		 while(mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && ii < 50)
		 {
			  if(ii == 0)
				  mWifiManager.setWifiEnabled(true);
			  SystemClock.sleep(100);
			  printLogf("wifi wait");
			  ii = ii+1;
		 }
	}

	/**
	 * Connects to an open network that uses no key management. A saved configuration whose quoted
	 * SSID matches is reused by network ID; otherwise a new configuration built from the scan
	 * result is added. enableNetwork with true as the second argument also disables the other
	 * saved networks. Its result only says the request was accepted, not that association has
	 * finished.
	 */
	public boolean ConnectFFAP(WifiManager mWifiManager,ScanResult mScanResult,List <WifiConfiguration> mWifiConfiguration, String SSID)
	{
		WifiConfiguration WifiConfig = new WifiConfiguration(); 
	 
		WifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	    WifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.KeyMgmt.NONE);
	    // WifiConfiguration expects the SSID wrapped in double quotes. The BSSID ties the
	    // configuration to the access point that was scanned.
	    WifiConfig.BSSID = mScanResult.BSSID;
	    WifiConfig.SSID = "\"" + mScanResult.SSID + "\"";
	    WifiConfig.hiddenSSID = false;
	    WifiConfig.status = WifiConfiguration.Status.ENABLED; 
	    WifiConfig.preSharedKey = null;
	    
	    boolean bfind = false;
	    
	    // addNetwork returns -1 when it fails, and enableNetwork then reports false, so a failed
	    // add surfaces as a false result.
	    int netId = 0;
	    Iterator<WifiConfiguration> wifiConfigurationIter = mWifiConfiguration.iterator();
	    while(wifiConfigurationIter.hasNext())
	    {
	    	WifiConfiguration wificonfnet = wifiConfigurationIter.next();
	    	// Saved SSIDs are stored with quotes, so the bare name is quoted before the
	    	// comparison, which ignores case.
	    	if(wificonfnet.SSID.equalsIgnoreCase("\"" + SSID + "\""))
	    	{
	    		
	    		netId = wificonfnet.networkId;
	    		bfind =true;
	    		printLogf("2");
	    		break;
	    	}
	    }
	    
	    if(!bfind)
	    	netId = mWifiManager.addNetwork(WifiConfig);
	    
		boolean ok = mWifiManager.enableNetwork(netId, true);
		return ok;
	}

	/**
	 * Treats a non-zero IPv4 address on the current connection as a sign that an address has been
	 * assigned. The dotted form is logged only for diagnosis.
	 */
	public boolean GettingIpOK(WifiManager mWifiManager)
	{ 
		 boolean ok = false;
		 WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		 if(mWifiInfo.getIpAddress()!=0) 
			 ok =true;
		
		 if(ok)
		 {
	  		 // The int holds the address in little-endian order, so its lowest byte is the first
	  		 // dotted part. For example, 0x0100A8C0 prints as 192.168.0.1.
	  		 printLogf("phone_ip:" + mWifiManager.getConnectionInfo().getIpAddress()+"\n"
	  				 + (mWifiManager.getConnectionInfo().getIpAddress() & 0xff) + "." + ((mWifiManager.getConnectionInfo().getIpAddress() >> 8 ) & 0xff) 
	  				 + "." + ( (mWifiManager.getConnectionInfo().getIpAddress() >> 16 ) & 0xff) + "." + ( (mWifiManager.getConnectionInfo().getIpAddress() >> 24 ) & 0xff ));
		 }		 
		return ok;
	}

	/**
	 * Opens a TCP connection to the camera, tunes it for large inbound transfers and records it in
	 * WifiParam. The first socket becomes Wifi_Socket_Ref0; every later one becomes
	 * Wifi_Socket_Ref1, because bSocketCreate is never cleared here. On a resolve, connect or
	 * option failure it sets exceptionFlag and returns null.
	 */
	public Socket SocketOpenForPTPIP(String  DSCIP,int DSCiPort)
	{
		Socket PTPIP_Socket = null;
		
		// Forces Send_PTPIP_Command and the live-view reader to wrap fresh streams, because their
		// cached wrappers may belong to an earlier socket.
		dataOutputStream = false;
		getInputStreamFlag = false;
		
		try {

			PTPIP_Socket = new Socket(DSCIP,DSCiPort);
    		printLogf("PTPIP_Socket create");

		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			exceptionFlag = true;
			printLogf("PTPIP_Socket open UnknownHostException");
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			exceptionFlag = true;
			printLogf("PTPIP_Socket open IOException");
			return null;
		}		
			 
		try {
			printLogf("PTPIP_Socket open init");
			
			// A 1 MiB receive buffer suits multi-megabyte downloads, and 1 KB is enough for the
			// short outgoing packets. TCP_NODELAY sends each small command immediately instead of
			// holding it to coalesce, and 0x08 is the IPTOS throughput bit.
			PTPIP_Socket.setReceiveBufferSize(0x100000);
			PTPIP_Socket.setSendBufferSize(1024);
			PTPIP_Socket.setTcpNoDelay(true);
			PTPIP_Socket.setTrafficClass(0x08);
		} catch (SocketException e) {
			e.printStackTrace();
			exceptionFlag = true;
			printLogf("PTPIP_Socket SocketException");
			return null;
		}		 			
		 			
    	printLogf("PTPIP_Socket start");
    	SystemClock.sleep(100);
		
    	// Logged only. The Socket(host, port) constructor has either connected already or thrown,
    	// so this check cannot alter the flow.
    	if(PTPIP_Socket.isConnected())
		{
    		printLogf("PTP IP socket ok");
		}
    	printLogf("PTPIP_Socket end");	

    	// After the first socket, every further socket sets bSocketCreate_Evnet and overwrites
    	// Wifi_Socket_Ref1.
    	if(WifiParam.bSocketCreate==false)
    	{
    		WifiParam.bSocketCreate = true;
    		WifiParam.Wifi_Socket_Ref0 = PTPIP_Socket;
    	}
    	else
    	{
    		WifiParam.bSocketCreate_Evnet = true;
    		WifiParam.Wifi_Socket_Ref1 = PTPIP_Socket; 
    	}
    	
		return  PTPIP_Socket;
	}

	/**
	 * Command-channel handshake: sends the Init Command Request and returns whether a valid ack of
	 * type 2 arrived.
	 */
	public boolean InitCmd(Socket socket)
	{
		SendInitCmdReq(socket);
		return RecvInitCmdAck(socket);
	}

	/**
	 * Builds the Init Command Request. It has an 8-byte header with type 1, 16 GUID bytes at
	 * offset 8, the device name from offset 24 and a 4-byte value of 2 right after the name. The
	 * name part costs a count byte, 2 bytes per character and a 2-byte terminator, and is capped
	 * at 39 characters, which is 81 bytes.
	 */
	void SendInitCmdReq(Socket socket)
	{
		int androidName_SIZE;
		
		// The size goes into the static PTPIP_Const.androidName_SIZE, so it persists after this
		// call. For example, a 5-character name gives 5*2+3 = 13 bytes and a packet of 24+4+13 =
		// 41 bytes.
		if(WifiParam.androidName.length() > 39)
			PTPIP_Const.androidName_SIZE = 81;
		else
			PTPIP_Const.androidName_SIZE = WifiParam.androidName.length()*2+3;
		
		androidName_SIZE = PTPIP_Const.androidName_SIZE;

		int length = 24 + 4 + androidName_SIZE;
		printLogf("androidName_SIZE:"+androidName_SIZE+" length:"+length);
		
		byte[] cmdBf = new byte[length];
		for(int ii = 0;ii<length;ii++)
			cmdBf[ii]=0;
		
		SetPTPIPCmdType(cmdBf,1);
		
		// A string GUID takes precedence, and the byte form is used only when guId is null. Either
		// way at most 16 bytes are copied to offset 8.
		if (WifiParam.guId != null)
			SetguId(cmdBf,WifiParam.guId);
		else
			SetguId(cmdBf,WifiParam.guIdInbytes);
		
		SetInitCmdReqAndroidName(cmdBf,WifiParam.androidName);
		
		SetCmdLength(cmdBf, length);

		// The trailing 4-byte field sits right after the name. In the 41-byte example it fills
		// offsets 37 to 40 with the value 2.
		WriteBuffer(cmdBf, 24+androidName_SIZE, 4, 2L);
		

		// Debug output only: the 16 GUID bytes, then the low byte of each UTF-16LE name character,
		// read every second byte from offset 25.
		for (int ii=0; ii<16; ii++)
		{
			printLogf("cameraguId : " + (char)(cmdBf[8+ii]));
		}
		for(int ii=25; ii<length-4; ii+=2)
		{
			printLogf("cameraName : " +(char)(cmdBf[ii]));
		}
		
		printLogf("Init cmd req out start");

		DataOutputStream SocketOut;
		
		try {
			// A new wrapper is created for each send. DataOutputStream adds no buffering of its
			// own, and the flush pushes the bytes out at once.
			SocketOut = new DataOutputStream(socket.getOutputStream());					
			SocketOut.write(cmdBf,0,length);
			SocketOut.flush();
		} catch (IOException e) {
			exceptionFlag = true;
			e.printStackTrace();
		}
		
		printLogf("Init cmd req out finished");
	}

	/**
	 * Reads the Init Command Ack. The 4-byte length goes into a scratch array, then a buffer of
	 * the full length receives the type at offset 4 and the rest from offset 8, so its bytes 0 to
	 * 3 stay zero. For type 2 it stores the 4-byte connection number from offset 8 and 16 GUID
	 * bytes from offset 12; any other type logs the packet, sets exceptionFlag and fails.
	 */
	boolean RecvInitCmdAck(Socket socket)
	{
		byte[] respBf = new byte[4];
		char[] cameraguId = new char[16];
		
		
		printLogf("Init cmd ack in start");
		
		int readLength = RecvPTPIPPacketLength(respBf, socket);
		
		// A zero length, or a read error flagged in exceptionFlag, ends the handshake before any
		// buffer of the reported size is allocated.
		if(readLength ==0 || exceptionFlag)
		{
			return false;
		}
		

		respBf = new byte[readLength];

		for(int i=4;i<readLength;i++)
			respBf[i] = 0;
		int cmdType = RecvPTPIPPacketCmdTypeWithoutData(respBf, socket);
		
		//try to receive the rest of Init Command Ack packet
		RecvPTPIPPacketData(respBf, readLength, socket);
		
		if(cmdType == 2)
		{
			// This number is sent back in the Init Event Request, which ties the event socket to
			// this command connection.
			WifiParam.u32PTPIP_SessionID = (int)ReadBuffer(respBf,8,4);
			printLogf("WifiParam.u32PTPIP_SessionID : "+ WifiParam.u32PTPIP_SessionID);
			// Each GUID byte becomes one char, so ServerGUID is always 16 characters long.
			for (int ii = 0;ii < 16;ii++)
				cameraguId[ii] = (char)respBf[ii+8+4];
			WifiParam.ServerGUID = String.valueOf(cameraguId);
			
			// bVendorPartial depends on whether the camera's GUID contains a fixed marker
			// substring. It is recomputed on every successful handshake.
			if(WifiParam.ServerGUID.contains("KX1329"))
				WifiParam.bVendorPartial = true;
			else																					 
				WifiParam.bVendorPartial = false;
			
			
			Log.e(WifiParam.APP_TAG,"WifiParam.ServerGUID : "+ WifiParam.ServerGUID);
			
			printLogf("Init cmd ack in finished");
		}
		else
		{
			PrintBytes(respBf,0,readLength);
			printLogf("inital cmd fail! ");
			exceptionFlag = true;
			return false; 
		}
		return true;
	}

	/**
	 * Event-channel handshake on the second socket. It sends u32PTPIP_SessionID, so it needs the
	 * value set by a successful InitCmd.
	 */
	public boolean InitEvt(Socket socket)
	{
		SendInitEvtReq(socket);
		return RecvInitEvtAck(socket);
	}

	/**
	 * Sends a 12-byte Init Event Request of type 3 carrying the connection number from the command
	 * ack. It also stores this socket's output stream as PingPongSocketOut and prepares
	 * WifiParam.pingPongOut as an 8-byte packet of type 13, the same packet PTPIPEvent sends on
	 * its timer.
	 */
	void SendInitEvtReq(Socket socket)
	{
		// 26 bytes are allocated, but only the first 12 (length, type and connection number) are
		// written to the socket.
		byte[] cmdBf = new byte[26];

		for(int ii=0;ii<26;ii++)
			cmdBf[ii]=0;
		
		int length = 12;
		SetCmdLength(cmdBf, length);
		
		SetPTPIPCmdType(cmdBf,Init_Event_Request);

		WriteBuffer(cmdBf,8,4,WifiParam.u32PTPIP_SessionID);
		
		if(printLog)
			printLogf("Init evt req out start");
		
		DataOutputStream SocketOut;
		try {
			SocketOut = new DataOutputStream(socket.getOutputStream());
			WifiParam.PingPongSocketOut = SocketOut;
			SetCmdLength(WifiParam.pingPongOut, 8);
			SetPTPIPCmdType(WifiParam.pingPongOut,13);
			SocketOut.write(cmdBf,0,length);
			SocketOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
		}
		if(printLog)
			printLogf("Init evt req out finished");
	}

	/**
	 * Reads the Init Event Ack, which must be of type 4. Only the 8 header bytes are consumed, and
	 * this socket's input stream is stored as PingPongSocketIn whether or not the type matches.
	 */
	boolean RecvInitEvtAck(Socket socket)
	{
		byte[] respBf = new byte[4];
		
		printLogf("Init cmd ack in start");
		
		int readLength = RecvPTPIPPacketLength(respBf, socket);
		
		if(readLength ==0)
		{
			return false;
		}
		
		
		respBf = new byte[readLength];

		for(int i=4;i<readLength;i++)
			respBf[i] = 0;
		int cmdType = RecvPTPIPPacketCmdTypeWithoutData(respBf, socket);
		
		try {
			// The input stream is stored before the type check, so PingPongSocketIn is set even
			// when the handshake then fails.
			DataInputStream temp = new DataInputStream(socket.getInputStream());
			WifiParam.PingPongSocketIn = temp;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(cmdType == Init_Event_Ack)
		{
			printLogf("Init evt ack in finished");
		}
		else
		{
			PrintBytes(respBf,0,readLength);
			printLogf("inital event fail! ");
			exceptionFlag = true;
			return false; 
		}
		return true;
	}

	/**
	 * Starts, at most once per instance, a timer that sends an 8-byte type-13 packet on the given
	 * socket now and every 5 s after, and then reads up to 8 bytes of reply. The task runs on the
	 * Timer's own thread. A failed write sets exceptionFlag and cancels the timer, so a later call
	 * can start a new one; a failed read only sets the flag.
	 */
	public void PTPIPEvent(final Socket socket)
	{
		if(eventTimer==null)
		{
			eventTimer = new Timer();
			eventTimer.scheduleAtFixedRate(new TimerTask(){
				@Override
				public void run(){
										
					byte[] evBf = new byte[50];
					// Writes length 8 at offset 0 and type 13 from offset 4. The type write spans
					// 8 bytes, but only offsets 0 to 7 are sent.
					WriteBuffer(evBf,0,4,8);
					WriteBuffer(evBf,4,8,13);
					
					DataOutputStream SocketOut;
					try {
						SocketOut = new DataOutputStream(socket.getOutputStream());
						SocketOut.write(evBf,0,8);
						SocketOut.flush();
						printLogf("SP event!");
					} catch (IOException e) {
						e.printStackTrace();
						exceptionFlag = true;
						// the socket is gone: stop pinging it
						eventTimer.cancel();
						eventTimer = null;
						return;
					}

					try{
						
						DataInputStream SocketIn = new DataInputStream(socket.getInputStream());
						// The reply is only logged and never parsed. read may return fewer than 8
						// bytes.
						SocketIn.read(evBf,0,8);
						printLogf("camera event!");
					}catch (IOException e) {
						e.printStackTrace();
						exceptionFlag = true;
					}
				}
			},0, 5000);
		}
	}

	/**
	 * Opens a PTP session with WifiParam.u32PTP_SessionID as its single parameter. It succeeds on
	 * any code CheckResp accepts, including session-already-open.
	 */
	public boolean OpenSession(Socket socket)
	{
		SendOpenSessionCmd(socket);
		return RecvOpenSession(socket);
	}

	void SendOpenSessionCmd(Socket socket)
	{
		printLogf("Open session out start");		
		// Operation 0x1002 with data phase 1 (no outgoing data) and one parameter makes a 22-byte
		// command packet.
		SendPTPIPCommandPacket(socket,'\u1002',1,1,WifiParam.u32PTP_SessionID,0,0);
		printLogf("Open session out finished");
	}

	boolean RecvOpenSession(Socket socket)
	{
		printLogf("Open session ack in start");
		return RecvRespPacket(socket);
	}

	public boolean CloseSession(Socket socket)
	{
		SendCloseSessionCmd(socket);
		return RecvCloseSessionAck(socket);
	}

	void SendCloseSessionCmd(Socket socket)
	{ 
		printLogf("Close session out start");
		// 0x1003 carries no parameters, so its packet is the bare 18 bytes.
		SendPTPIPCommandPacket(socket,'\u1003',1,0,0,0,0);
		printLogf("Close session out finished");
	}

	boolean RecvCloseSessionAck(Socket socket)
	{
		printLogf("Close session ack in finished");
		return RecvRespPacket(socket);
	}

	/**
	 * Sends 0x1001 and drains the data and response phases so the transaction counter stays in
	 * step. The received data is discarded and null is returned.
	 */
	public sDeviceInfo GetDeviceInfo(Socket socket)
	{
		SendGetDeviceInfo(socket);
		return RecvGetDeviceInfo(socket);
	}

	void SendGetDeviceInfo(Socket socket)
	{
		printLogf("SendGetDeviceInfo start");
		SendPTPIPCommandPacket(socket,'\u1001',1,0,0,0,0);
		printLogf("SendGetDeviceInfo finished");
	}

	sDeviceInfo RecvGetDeviceInfo(Socket socket)
	{
		printLogf("RecvGetDeviceInfo start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(!RecvEndDataPacket(socket, sEndData))
			exceptionFlag = true;
		
		return null;
	}

	public sRtspInfo GetRtspInfo(Socket socket)
	{
		SendGetRtspInfo(socket);
		return RecvGetRtspInfo(socket);
	}

	void SendGetRtspInfo(Socket socket)
	{
		printLogf("SendGetRtspInfo start");
		printLogf("SendGetRtspInfo finished");
	}

	/**
	 * Accepts either a bare response or a data phase followed by a response. It takes three 4-byte
	 * values from the response parameters, not from the data: encode type at 0, width at 4 and
	 * height at 8.
	 */
	sRtspInfo RecvGetRtspInfo(Socket socket)
	{
		printLogf("RecvGetRtspInfo start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		
		if(RecvEndDataPacket(socket, sEndData, sResp))
		{
		   sRtspInfo rtspInfo = new sRtspInfo();
		   
		   // length > 3 means at least 4 parameter bytes, enough for the first value; > 7 and > 11
		   // cover the second and third. With only 8 parameter bytes, height keeps its default and
		   // an error is logged.
		   if(sResp.ucValue.length>3){
			   rtspInfo.EncodeType=(int)ReadBuffer(sResp.ucValue,0,4);
		   }
		   else
			   printLogf("read EncodeType error!");
		   
		   if(sResp.ucValue.length>7){
			   rtspInfo.width=(int)ReadBuffer(sResp.ucValue,4,4);
		   }
		   else
			   printLogf("read width error!");
		   
		   if(sResp.ucValue.length>11){
			   rtspInfo.height=(int)ReadBuffer(sResp.ucValue,8,4);
		   }
		   else
			   printLogf("read height error!");
		   
		   printLogf("RtspInfo: " + rtspInfo.EncodeType + " "+ rtspInfo.width+ " "+ rtspInfo.height);
		   
		   return rtspInfo;
		}
		else
			exceptionFlag = true;
		
		return null;
	}

	/**
	 * Sends vendor operation 0x9021 with no parameters and returns the handle array from its data
	 * phase. On failure it returns null and sets exceptionFlag.
	 */
	public int[] SelectObjectHandles(Socket socket)
	{
		SendGetSelectObjectHandle(socket);
		return RecvGetSelectObjectHandle(socket);
	}

	void SendGetSelectObjectHandle(Socket socket)
	{
		printLogf("SendGetSelectObjectHandle start");
		SendPTPIPCommandPacket(socket,'\u9021',1,0,0,0,0);
		printLogf("SendGetSelectObjectHandle finished");
	}

	int[] RecvGetSelectObjectHandle(Socket socket)
	{
		printLogf("RecvGetSelectObjectHandle in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			// The payload is a PTP array: a 4-byte count followed by 4-byte elements, so element i
			// sits at 4 + 4i. With a count of 2, the handles are at offsets 4 and 8.
			int numOfelements = (int)ReadBuffer(sEndData.ucValue,0,4);
			printLogf("numOfelements : " + numOfelements);
			int handles[] = new int[numOfelements];
			
			for(int i=0;i<numOfelements;i++)
			{
				handles[i] = (int)ReadBuffer(sEndData.ucValue,4+i*4,4);
				printLogf("objectHandles["+i+"]: "+handles[i]);
			}
			return handles;
		}
		else
			exceptionFlag = true;
		return null;
	}

	public sFocusInfo SetInitiateS1(Socket socket)
	{
		SendSetInitiateS1(socket);
		return RecvSetInitiateS1(socket);
	}

	void SendSetInitiateS1(Socket socket)
	{
		printLogf("SendSetInitiateS1 start");
		printLogf("SendSetInitiateS1 finished");
	}

	/**
	 * Parses focus results from a data phase. The count is at offset 0, the 2-byte width and
	 * height are at 10 and 12, and then one 10-byte record per frame starts at offset 14 (a
	 * success value, then the top-left and bottom-right corners, 2 bytes each). An sFocusInfo is
	 * returned even for a null or short payload; null is returned only when the transaction fails.
	 */
	sFocusInfo RecvSetInitiateS1(Socket socket)
	{
		printLogf("RecvSetInitiateS1 in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			sFocusInfo FocusInfo = new sFocusInfo();
			
			if(sEndData.ucValue!=null)
			{				
				// memoryFullFlag was set by CheckResp for this same transaction (code 0x200C). In
				// that case only bMemoryFull is reported and the frame data is skipped.
				if(memoryFullFlag)
				{
					printLogf("capture memory full");
					FocusInfo.bMemoryFull = true;
				}
				else
				{
					printLogf("RecvSetInitiateS1 length:"+sEndData.ucValue.length);
					
					// The header fields need more than 14 bytes. Otherwise NumberElements keeps
					// its default and no header values are read.
					if(sEndData.ucValue.length>14){
						FocusInfo.NumberElements =(int)ReadBuffer(sEndData.ucValue,0,4);
						printLogf("numOfelements : " + FocusInfo.NumberElements);
						
						FocusInfo.width =(int)ReadBuffer(sEndData.ucValue,10,2);
						FocusInfo.height =(int)ReadBuffer(sEndData.ucValue,12,2);
					}
					
					// Frames are parsed only when every record fits. For example, 2 frames need
					// 2*10+14 = 34 bytes, and frame 1 then spans offsets 24 to 33.
					if(sEndData.ucValue.length>=FocusInfo.NumberElements*10 + 14)
					{
						printLogf("numOfelements : " + FocusInfo.NumberElements);
						FocusInfo.FocusFrames = new ArrayList<sFocusFrame>();
						for(int i=0;i<FocusInfo.NumberElements;i++)
						{
							sFocusFrame FocusFrame = new sFocusFrame();
							
							
							FocusFrame.bFocusSuccess=(int)ReadBuffer(sEndData.ucValue,i*10+14,2);
							FocusFrame.TopLeftX=(int)ReadBuffer(sEndData.ucValue,i*10+16,2);
							FocusFrame.TopLeftY=(int)ReadBuffer(sEndData.ucValue,i*10+18,2);
									
							FocusFrame.BottomRightX=(int)ReadBuffer(sEndData.ucValue,i*10+20,2);
							FocusFrame.BottomRightY=(int)ReadBuffer(sEndData.ucValue,i*10+22,2);

							FocusInfo.FocusFrames.add(FocusFrame);
						}
					}					
				}
			}
			else
			{
				printLogf("sEndData.ucValue is null");
			}					
			return FocusInfo;
		}
		else
			exceptionFlag = true;
		return null;
	}

	boolean SetReleaseS1(Socket socket)
	{
		printLogf("SetReleaseS1 cmd response in start");
		SendSetReleaseS1(socket);
		return RecvSetReleaseS1(socket);
	}

	void SendSetReleaseS1(Socket socket)
	{
		printLogf("SendSetReleaseS1 cmd out start");
		printLogf("SendSetReleaseS1 cmd out finished");
	}

	boolean RecvSetReleaseS1(Socket socket)
	{
		boolean ok = true;
		printLogf("RecvSetReleaseS1 cmd response in start");
		ok = RecvRespPacket(socket);
		return ok;
	}

	/**
	 * Returns the first storage ID from the 0x1004 array (the element at offset 4), or -1 with
	 * exceptionFlag set when the transaction fails. The count is only logged, so any further
	 * storages are ignored.
	 */
	public int GetStorageIDs(Socket socket)
	{
		SendGetStorageIDs(socket);
		return RecvGetStorageIDs(socket);
	}

	void SendGetStorageIDs(Socket socket)
	{
		printLogf("get storage ids out start");
		SendPTPIPCommandPacket(socket,'\u1004',1,0,0,0,0);
		printLogf("get storage ids out finished");
	}

	int RecvGetStorageIDs(Socket socket)
	{
		int storageIDs = -1;
		printLogf("get storage ids in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			int numOfelements = (int)ReadBuffer(sEndData.ucValue,0,4);
			printLogf("numOfelements : " + numOfelements);
			
			storageIDs = (int)ReadBuffer(sEndData.ucValue,4,4);
			printLogf("storage ids: " + storageIDs);
		}
		else
			exceptionFlag = true;
		return storageIDs;
	} 

	/**
	 * Requests the storage description for one storage ID with operation 0x1005 and decodes its
	 * fixed-size head. It returns null on failure.
	 */
	public sPTPIP_StorageInfo GetStorageInfo(Socket socket,int storageID)
	{
		SendGetStorageInfo(socket,storageID);
		return RecvGetStorageInfo(socket);
	}

	void SendGetStorageInfo(Socket socket,int storageID)
	{
		printLogf("SendGetStorageInfo out start");
		SendPTPIPCommandPacket(socket,'\u1005',1,1,storageID,0,0);
		printLogf("SendGetStorageInfo out finished");
	}

	sPTPIP_StorageInfo RecvGetStorageInfo(Socket socket)
	{
		printLogf("RecvGetStorageInfo in start");
		sPTPIP_StorageInfo storeInfo = new sPTPIP_StorageInfo();
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			// Fixed offsets: three 2-byte codes at 0, 2 and 4, two 8-byte capacities at 6 and 14,
			// and a 4-byte image count at 22. Anything after offset 26 is not read.
			storeInfo.StorageType=(char)ReadBuffer(sEndData.ucValue,0,2);	
			storeInfo.FilesystemType=(char)ReadBuffer(sEndData.ucValue,2,2);
			storeInfo.AccessCapability=(char)ReadBuffer(sEndData.ucValue,4,2);
			storeInfo.MaxCapacity=(long)ReadBuffer(sEndData.ucValue,6,8);
			storeInfo.FreeSpaceInBytes=(long)ReadBuffer(sEndData.ucValue,14,8);
			storeInfo.FreeSpaceInImages=(int)ReadBuffer(sEndData.ucValue,22,4);		
			
			printLogf("StorageType: "+storeInfo.StorageType);
			printLogf("FilesystemType: "+storeInfo.FilesystemType);
			printLogf("AccessCapability: "+storeInfo.AccessCapability);
			printLogf("MaxCapacity: "+storeInfo.MaxCapacity);
			printLogf("FreeSpaceInBytes: "+storeInfo.FreeSpaceInBytes);
			printLogf("FreeSpaceInImages: " + storeInfo.FreeSpaceInImages);
			
		}
		else
		{
			exceptionFlag = true;
			return null;
		}
		return storeInfo;
	}

	/**
	 * Sends vendor operation 0x9706 with para as its single parameter and returns CheckResp's
	 * verdict on the response.
	 */
	public boolean ChangeCameraMode(Socket socket,int para)
	{
		SendChangeCameraMode(socket, para);
		return RecvChangeCameraMode(socket);
	}

	void SendChangeCameraMode(Socket socket, int para)
	{
		printLogf("ChangeCameraMode start");
		SendPTPIPCommandPacket(socket,'\u9706',1,1,para,0,0);
		printLogf("ChangeCameraMode finished");
	}

	boolean RecvChangeCameraMode(Socket socket)
	{
		printLogf("ChangeCameraMode in start");
		return RecvRespPacket(socket);
	}

	/**
	 * Reads one device property with operation 0x1015 and returns it as an int, or -1 on failure.
	 * A property whose value is -1 therefore looks the same as a failure unless exceptionFlag is
	 * checked.
	 */
	public int GetDevicePropValue(Socket socket,int propCode)
	{
		SendGetDevicePropValue(socket,propCode);
		return RecvGetDevicePropValue(socket);
	}

	void SendGetDevicePropValue(Socket socket,int propCode)
	{
		printLogf("Get device prop value out start");
		SendPTPIPCommandPacket(socket,'\u1015',1,1,propCode,0,0);
		printLogf("Get device prop value out finished");
	}

	int RecvGetDevicePropValue(Socket socket)
	{
		printLogf("Get device prop value data phase in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			// The whole payload is read as one little-endian number, so its width follows the
			// property's data type; a 2-byte payload 03 00 gives 3. The log line casts to byte and
			// shows only the low 8 bits.
			printLogf("prop value: " + (byte)ReadBuffer(sEndData.ucValue,0,(int)sEndData.u64ValueLength));
			return (int)ReadBuffer(sEndData.ucValue,0,(int)sEndData.u64ValueLength);
		}
		else
		{
			exceptionFlag = true;
			return -1;
		}
	}

	/**
	 * Sends 0x9710 without parameters. Only the response shows whether the request was accepted.
	 */
	public boolean StartLiveView(Socket socket)
	{
		SendStartLiveView(socket);
		return RecvStartLiveView(socket);
	}

	void SendStartLiveView(Socket socket)
	{
		printLogf("start live view cmd out start");
		SendPTPIPCommandPacket(socket,'\u9710',1,0,0,0,0);
		printLogf("start live view cmd out finished");
	}

	boolean RecvStartLiveView(Socket socket)
	{
		printLogf("Start live view cmd response in start");
		return RecvRespPacket(socket);
	}

	/**
	 * Sends 0x9709 without parameters and returns CheckResp's verdict on the response.
	 */
	public boolean DeviceReady(Socket socket)
	{
		SendDeviceReady(socket);
		return RecvDeviceReady(socket);
	}

	void SendDeviceReady(Socket socket)
	{
		printLogf("device ready cmd out start");
		SendPTPIPCommandPacket(socket,'\u9709',1,0,0,0,0);
		printLogf("device ready cmd out finished");
	}

	boolean RecvDeviceReady(Socket socket)
	{
		boolean ok = true;
		printLogf("device ready cmd response in start");
		ok = RecvRespPacket(socket);
		return ok;
	}
	
	/**
	 * Timing fields shared with the live-view pacing below. end is also stamped by the object
	 * download loops when their end-data packet has been handled.
	 */
	long start = 0;
	long end = 0;
	boolean result;
	long delayTime;

	/**
	 * Fetches one live-view frame and paces the loop. The round trip is stored in
	 * WifiParam.recvTime, and when it is under 33 ms the thread sleeps for the rest, which caps
	 * the rate near 30 frames a second. For example, a 20 ms fetch sleeps 13 ms and a 40 ms fetch
	 * returns at once.
	 */
	public boolean GetOneliveViewImage(Socket socket,sImageBuffer sImage)
	{
		start = SystemClock.elapsedRealtime();
        printLogf("WIFI startGetPreviewFrameRequest:"+start);
        
        SendGetLiveViewImage(socket);
        printLogf("WIFI send Request complete");
        
        result = RecvGetLiveViewImageDataPhase(socket, sImage);
        end = SystemClock.elapsedRealtime();
        // recvEndTime is elapsedRealtime cut to int, so it wraps after about 24.8 days of uptime.
        WifiParam.recvTime = (int)(end-start);
        WifiParam.recvEndTime = (int)end;
        // keep at most one frame per 33 ms
        delayTime = 33-(end-start);
        if(delayTime>0)
        {
         	try {
     			Thread.sleep(delayTime);
     		} catch (InterruptedException e) {
     			e.printStackTrace();
     		}
        }
        
        return result;
	}

	/**
	 * Sends 0x9712 without parameters. RecvGetLiveViewImageDataPhase reads the reply.
	 */
	void SendGetLiveViewImage(Socket socket)
	{
		SendPTPIPCommandPacket(socket,'\u9712',1,0,0,0,0);
	}

	/**
	 * Two frame buffers used in turn. The buffer handed out through sImage is overwritten only two
	 * calls later, which leaves the consumer one fetch period to use it. Each starts at 61440
	 * bytes and is replaced by a larger array when a frame does not fit.
	 */
	int imgbfPtr=0;
	byte[][] imgbf = new byte[2][61440];
	/**
	 * Scratch space sized for the 384-byte status block, also reused for the 20-, 12- and 14-byte
	 * headers.
	 */
	byte[] temp = new byte[384];
	DataInputStream SocketIn = null;
	int liveViewImageSize;
	
	/**
	 * Reads a whole live-view transaction with fixed-size reads instead of the generic packet
	 * helpers. The sequence is a 20-byte start-data packet, a 12-byte data header, a 384-byte
	 * status block, the image bytes and a 14-byte response. Status values go to WifiParam, a UI
	 * message is queued and the frame is exposed through sImage. It returns false on an I/O error
	 * and otherwise CheckResp's verdict.
	 */
	boolean RecvGetLiveViewImageDataPhase(Socket socket,sImageBuffer sImage)
	{
		boolean ok = false;
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		
		try
		{		
			// The input wrapper is created once and reused. SocketOpenForPTPIP resets the flag, so
			// a new socket gets a new wrapper.
			if(!getInputStreamFlag)
			{
				SocketIn = new DataInputStream(socket.getInputStream());
				getInputStreamFlag = true;
			}
			
			// start data packet
			SocketIn.readFully(temp,0,20);
			
			// Offset 12 of the start-data packet holds the total data length. Only its low 4 bytes
			// are read, and the 384-byte status block is subtracted, so 50,384 total bytes leave a
			// 50,000-byte image.
			liveViewImageSize=(int)(ReadBuffer(temp,12,4)-384);
			
			// Only the current slot grows. The other slot keeps its size until a large frame
			// arrives on its own turn.
			if(liveViewImageSize > imgbf[imgbfPtr].length)
			{
				printLogf("liveViewImageSize size too big!!");
				imgbf[imgbfPtr] = new byte[liveViewImageSize];
			}
			
			// data packet header
			SocketIn.readFully(temp,0,12);
			
			// status block sent ahead of the image
			SocketIn.readFully(temp,0,384);
			
			// Little-endian status fields: a 2-byte value at 372, one byte at 374, and 4-byte
			// values at 376 and 380.
			WifiParam.u32_RC_RemainNum =(int)ReadBuffer(temp,376+4,4);
			WifiParam.u32_RC_Exposure =(int)ReadBuffer(temp,376,4);
			WifiParam.u8_RC_BatteryLevel =(int)ReadBuffer(temp,372+2,1);
			WifiParam.u16_RC_Aperture =(char)ReadBuffer(temp,372,2);
			
			// The UI message is posted with a 5 ms delay before the image is read. bBufferReady
			// stays false until that read completes and the slot has switched.
			WifiParam.bBufferReady = false;
			Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForLiveView);
			WifiParam.UIHandler.sendMessageDelayed(msg,5);
			
			SocketIn.readFully(imgbf[imgbfPtr],0,liveViewImageSize);		
			
			sImage.BufferLength = liveViewImageSize;
			sImage.MainBuf = imgbf[imgbfPtr];
			
			// Switches slots so the next frame does not overwrite the one just published.
			imgbfPtr = (imgbfPtr + 1)%2;
			
			WifiParam.bBufferReady = true;
			
			// frameRate is only incremented here, once per complete frame.
			WifiParam.frameRate ++;
			WifiParam.lBufferReadyTime = SystemClock.elapsedRealtime();
			
			printLogf("WIFI getPreviewFrameComplete:"+SystemClock.elapsedRealtime());
			
			// response packet
			SocketIn.readFully(temp,0,14);
			
			printLogf("Get response in start");
			
			// The response code is at offset 8 and the transaction ID at offset 10. The counter
			// advances only when the ID matches the one the command was sent with.
			sResp.u16ResponseCode =(char)ReadBuffer(temp,8,2);
			sResp.u32TransactionID =(int)ReadBuffer(temp,10,4);
			
			if (sResp.u32TransactionID == WifiParam.u32TransactionID)
				WifiParam.u32TransactionID++;
			else
			{
				exceptionFlag = true;
				printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
			}
			
			ok = CheckResp(sResp.u16ResponseCode);
				
			
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
			return false;
		}
		
		return ok;
		
	}

	/**
	 * Sends 0x9711 without parameters and returns CheckResp's verdict on the response.
	 */
	public boolean EndLiveView(Socket socket)
	{
		SendEndLiveView(socket);
		return RecvEndLiveView(socket);
	}

	void SendEndLiveView(Socket socket)
	{
		printLogf("END live view cmd out start");
		SendPTPIPCommandPacket(socket,'\u9711',1,0,0,0,0);
		printLogf("END live view cmd out finished");
	}

	boolean RecvEndLiveView(Socket socket)
	{
		boolean ok = true;
		printLogf("end live view cmd response in start");
		ok = RecvRespPacket(socket);
		return ok;
	}

	public boolean PlayRTSP(Socket socket)
	{
		SendPlayRTSP(socket);
		return RecvPlayRTSP(socket);
	}

	void SendPlayRTSP(Socket socket)
	{
		printLogf("SendPlayRTSP cmd out start");
		printLogf("SendPlayRTSP cmd out finished");
	}

	boolean RecvPlayRTSP(Socket socket)
	{
		printLogf("RecvPlayRTSP cmd response in start");
		return RecvRespPacket(socket);
	}

	public boolean StopRTSP(Socket socket)
	{
		SendStopRTSP(socket);
		return RecvStopRTSP(socket);
	}

	void SendStopRTSP(Socket socket)
	{
		printLogf("SendStopRTSP cmd out start");
		printLogf("SendStopRTSP cmd out finished");
	}

	boolean RecvStopRTSP(Socket socket)
	{
		printLogf("RecvStopRTSP cmd response in start");
		return RecvRespPacket(socket);
	}

	/**
	 * Sends vendor operation 0x9201 without parameters and returns CheckResp's verdict on the
	 * response.
	 */
	public boolean InitiateCaptureRecInMedia(Socket socket)
	{
		SendInitiateCaptureRecInMedia(socket);
		return RecvInitiateCaptureRecInMedia(socket);
	}

	/**
	 * Sends vendor operation 0x9B11 without parameters and returns CheckResp's verdict on the
	 * response.
	 */
	public boolean InitiateRecordRecInMedia(Socket socket)
	{
		SendInitiateRecordRecInMedia(socket);
		return RecvInitiateRecordRecInMedia(socket);
	}

	/**
	 * Sends vendor operation 0x9B12 without parameters and returns CheckResp's verdict on the
	 * response.
	 */
	public boolean TerminateRecordRecInMedia(Socket socket)
	{
		SendTerminateRecordRecInMedia(socket);
		return RecvTerminateRecordRecInMedia(socket);
	}

	public boolean InitiateCapture(Socket socket)
	{
		SendInitiateCapture(socket);
		return RecvInitiateCapture(socket);
	}

	/**
	 * Sends operation 0x100E declared with two parameters, both zero, giving a 26-byte command
	 * packet.
	 */
	void SendInitiateCapture(Socket socket)
	{
		printLogf("InitiateCaptureRecInMedia cmd out start");
		SendPTPIPCommandPacket(socket,'\u100e',1,2,0,0,0);
		printLogf("InitiateCaptureRecInMedia cmd out finished");
	}

	boolean RecvInitiateCapture(Socket socket)
	{
		printLogf("InitiateCaptureRecInMedia cmd response in start");
		return RecvRespPacket(socket);
	}


	void SendInitiateCaptureRecInMedia(Socket socket)
	{
		printLogf("InitiateCaptureRecInMedia cmd out start");
		SendPTPIPCommandPacket(socket,'\u9201',1,0,0,0,0);
		printLogf("InitiateCaptureRecInMedia cmd out finished");
	}

	boolean RecvInitiateCaptureRecInMedia(Socket socket)
	{
		printLogf("InitiateCaptureRecInMedia cmd response in start");
		return RecvRespPacket(socket);
	}

	void SendTerminateRecordRecInMedia(Socket socket)
	{
		printLogf("SendTerminateRecordRecInMedia cmd out start");
		SendPTPIPCommandPacket(socket,'\u9b12',1,0,0,0,0);
		printLogf("InitiateCaptureRecInMedia cmd out finished");
	}

	boolean RecvTerminateRecordRecInMedia(Socket socket)
	{
		printLogf("RecvTerminateRecordRecInMedia cmd response in start");
		return RecvRespPacket(socket);
	}

	void SendInitiateRecordRecInMedia(Socket socket)
	{
		printLogf("SendInitiateRecordRecInMedia cmd out start");
		SendPTPIPCommandPacket(socket,'\u9b11',1,0,0,0,0);
		printLogf("SendInitiateRecordRecInMedia cmd out finished");
	}

	boolean RecvInitiateRecordRecInMedia(Socket socket)
	{
		printLogf("RecvInitiateRecordRecInMedia cmd response in start");
		return RecvRespPacket(socket);
	}

	/**
	 * Sends event code 0x4001 with no parameters as an event packet on the given socket.
	 */
	void SendCancelDataTransfer(Socket socket)
	{
		printLogf("SendCancelDataTransfer cmd out start");
		SendPTPIPEventPacket(socket,0x4001,0,0);
		printLogf("SendCancelDataTransfer cmd out finished");
	}

	/**
	 * Frames an event packet of type 8 in the shared WifiParam.cmdBf: length, type, a 2-byte event
	 * code at offset 8, 0xFFFFFFFF at offset 10 and an optional parameter at 14. The length sent
	 * is 10 plus 4 per parameter, so with no parameter only the first 10 bytes go out.
	 */
	void SendPTPIPEventPacket(Socket socket,int eventCode,int numOfParameter,int parameter1)
	{
		int u32Length = 10 + numOfParameter*4;
		SetCmdLength(WifiParam.cmdBf, u32Length);
		SetPTPIPCmdType(WifiParam.cmdBf, 8);
		WriteBuffer(WifiParam.cmdBf,8,2,eventCode);
		WriteBuffer(WifiParam.cmdBf,10,4,(long)(0xffffffff));
		if(numOfParameter > 0)
			WriteBuffer(WifiParam.cmdBf,14,4,parameter1);
		DataOutputStream SocketOut;
		try {
			SocketOut = new DataOutputStream(socket.getOutputStream());
			SocketOut.write(WifiParam.cmdBf,0,u32Length);
			SocketOut.flush();				
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
		}
	}



	/**
	 * Waits on the event socket for one event packet and decodes it. The length read has no
	 * timeout, so this call can block until the camera sends something. It returns null when the
	 * length is zero, which also sets exceptionFlag, or on any IOException, which leaves the flag
	 * unchanged.
	 */
	public sPTPIP_Event GetEvent(Socket socket)
	{
		InputStream inputStream = null;	 
		sPTPIP_Event PTPIP_Event=null;
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		try {
			
			byte[] bf = new byte[4];
			// Both timeouts are set on WifiParam.Wifi_Socket_Ref1, whatever socket is passed in.
			WifiParam.Wifi_Socket_Ref1.setSoTimeout(0);
			int readLength = 0;
			// A plain read may deliver 1 to 3 bytes, and readFully then completes the 4-byte
			// length. At end of stream read returns -1, bf stays zero, and the zero-length branch
			// below handles it.
			int headLength = inputStream.read(bf,0,4);
			if(headLength > 0 && headLength < 4)
				new DataInputStream(inputStream).readFully(bf,headLength,4-headLength);
			
			if(bf!=null)
				printLogf("bf.length:"+bf.length);
			
			if(bf!=null && bf.length>=4)
			{
				int packetLength = (int)(ReadBuffer(bf,0,4));
							
				printLogf("Event packetLength:"+packetLength);
				// A zero length logs the raw bytes, sets exceptionFlag and returns null.
				if(packetLength ==0)
				{
					try {
						UI_ModeMain.Log(APP_TAG, getHexString(bf),0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					printLogf("Event exceptionFlag = true");
					exceptionFlag = true;
					return null;
				}
				
				// Once the header has arrived, the body must follow within 2 s. A
				// SocketTimeoutException is an IOException, so a late body ends in a null return.
				WifiParam.Wifi_Socket_Ref1.setSoTimeout(2000);
				
				bf = new byte[packetLength];
							
				// The body is read from offset 0 of a packetLength-sized buffer, so the offsets
				// below are relative to the end of the length field: type at 0, event code at 4,
				// transaction ID at 6 and the first parameter at 10. For example, an 18-byte event
				// has a 14-byte body ending in one 4-byte parameter.
				new DataInputStream(inputStream).readFully(bf,readLength,packetLength-4);
				
				try {
					UI_ModeMain.Log(APP_TAG, getHexString(bf),0);
				} catch (Exception e2){
					e2.printStackTrace();
				}
				
				int byteCount = 0;
				int packetType = (int)(ReadBuffer(bf,byteCount,4));
				byteCount+=4;
				int eventType = (int)ReadBuffer(bf,byteCount,2);
				byteCount+=2;
				int transactionID = (int)(ReadBuffer(bf,byteCount,4));
				byteCount+=4;
				
				UI_ModeMain.Log(APP_TAG,"packetLength:"+packetLength +
				  		 " packetType:"+packetType+
						 " eventType:"+eventType+
						 " transactionID:"+transactionID+
						 " byteCount:"+byteCount,0);

				PTPIP_Event = new sPTPIP_Event();
				PTPIP_Event.eventCode = eventType;

				// Only 0x4002, 0xCA02, 0xCA03 and 0xCA05 get a 4-byte parameter. 0x400D and any
				// other code come back with eventParameter at its default.
				switch(eventType)
				{
					case 0x4002:
						int handler = (int)(ReadBuffer(bf,byteCount,4));
						PTPIP_Event.eventParameter = handler;
						printLogf("PTPIP_Event_ObjectAdded handler:"+handler);
						break;
					case 0x400D:
						printLogf("PTPIP_Event_CaptureComplete!!");
						break;	
					case 0xCA03:
						PTPIP_Event.eventParameter = (int)(ReadBuffer(bf,byteCount,4));
						printLogf("PTPIP_Event_DSCAllowConnect:"+PTPIP_Event.eventParameter);
						break;	
					case 0xCA05:
						PTPIP_Event.eventParameter = (int)(ReadBuffer(bf,byteCount,4));
						printLogf("PTPIP_Event_DSCDisconnectionNotice:"+PTPIP_Event.eventParameter);
						break;	
					case 0xCA02:
						PTPIP_Event.eventParameter = (int)(ReadBuffer(bf,byteCount,4));
						printLogf("PTPIP_Event_FlashCoverStatusChange :" + PTPIP_Event.eventParameter);
						break;	
				}
			}
			else
			{
				printLogf("unknow bf.length < 4...bf:"+bf);
				exceptionFlag = true;
				return null;
			}
		} catch (IOException e) {
			PTPIP_Event = null;				
		}
		
		return PTPIP_Event;
	}

	/**
	 * Sends vendor operation 0x9003 without parameters on the given socket.
	 */
	void SendGetEvent(Socket socket)
	{
		printLogf("SendGetEvent cmd out start");
		SendPTPIPCommandPacket(socket,'\u9003',1,0,0,0,0);
		printLogf("SendGetEvent cmd out finished");
	}

	sPTPIP_Event RecvGetEvent(Socket socket)
	{
		return null;
	}
	
	/**
	 * Sends 0x9022 and returns the first 2 bytes of its data as an unsigned value. On failure it
	 * returns -1 with exceptionFlag set.
	 */
	public int GetRecordingCapability(Socket socket)
	{
		SendGetRecordingCapability(socket);
		sPTPIP_EndData sEndData = RecvGetRecordingCapability(socket);
		if (sEndData != null)
			return (int)(ReadBuffer(sEndData.ucValue,0,2));
		else
		{
			exceptionFlag = true;
			return -1;
		}
	}

	void SendGetRecordingCapability(Socket socket)
	{
		printLogf("SendGetRecordingCapability start");
		SendPTPIPCommandPacket(socket,'\u9022',1,0,0,0,0);
		printLogf("SendGetRecordingCapability finished");
	}

	sPTPIP_EndData RecvGetRecordingCapability(Socket socket)
	{
		printLogf("RecvGetRecordingCapability start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			return sEndData;
		}
		else
		{
			sEndData = null;
		}
		return sEndData;
	}

	/**
	 * Sends 0x9A01 and stores two 2-byte numbers from offsets 0 and 2 as DSC_HceMainVersion and
	 * DSC_HceSubVersion. It returns false with exceptionFlag set on failure.
	 */
	public boolean GetDeviceParameter(Socket socket)
	{
		boolean ok = true;
		SendGetDeviceParameter(socket);
		sPTPIP_EndData sEndData = RecvGetDeviceParameter(socket);
		if (sEndData != null)
		{	
			WifiParam.DSC_HceMainVersion = (int)(ReadBuffer(sEndData.ucValue,0,2));
			WifiParam.DSC_HceSubVersion = (int)(ReadBuffer(sEndData.ucValue,2,2));
		}
		else
		{
			exceptionFlag = true;
			ok = false;
		}
		return ok;
	}

	void SendGetDeviceParameter(Socket socket)
	{
		printLogf("SendGetDeviceParameter start");
		SendPTPIPCommandPacket(socket,'\u9a01',1,0,0,0,0);
		printLogf("SendGetDeviceParameter finished");
	}

	sPTPIP_EndData RecvGetDeviceParameter(Socket socket)
	{
		printLogf("RecvGetDeviceParameter start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			return sEndData;
		}
		else
		{
			sEndData = null;
		}
		return sEndData;
	}

	/**
	 * Sends 0x9A02 and copies each status field into WifiParam only when the payload reaches that
	 * field's last byte. A short reply therefore updates a prefix of the fields and leaves the
	 * rest with their earlier values.
	 */
	public boolean GetDeviceStatus(Socket socket)
	{
		boolean ok = true;
		SendGetDeviceStatus(socket);
		sPTPIP_EndData sEndData = RecvGetDeviceStatus(socket);
		if (sEndData != null)
		{
			// Layout: a 2-byte value at 0, one byte at 2 (offset 3 is skipped), 2-byte values at 4
			// and 6, 4-byte counts at 8 and 12, 2-byte zoom steps at 16 and 18 narrowed to byte,
			// and a 4-byte count at 20. For example, a 12-byte reply fills the fields up to the
			// one at offset 8.
			if(sEndData.ucValue.length>1)
				WifiParam.u16_FNumber = (int)(ReadBuffer(sEndData.ucValue,0,2));
			if(sEndData.ucValue.length>2)
				WifiParam.u8_RC_BatteryLevel = (byte)(ReadBuffer(sEndData.ucValue,2,1));
				
			if(sEndData.ucValue.length>5)
				WifiParam.u16_RC_ShutterSpeedNominator = (int)(ReadBuffer(sEndData.ucValue,4,2));
			if(sEndData.ucValue.length>7)
				WifiParam.u16_RC_ShutterSpeedDenominator = (int)(ReadBuffer(sEndData.ucValue,6,2));
				
			if(sEndData.ucValue.length>11)
				WifiParam.u32_RC_RemainNum = (long)(ReadBuffer(sEndData.ucValue,8,4));
			if(sEndData.ucValue.length>15)
				WifiParam.u32_RC_RemainVideoSec = (long)(ReadBuffer(sEndData.ucValue,12,4));
				
			if(sEndData.ucValue.length>17)
				WifiParam.u8_RC_OpticalZoomStep = (byte)(ReadBuffer(sEndData.ucValue,16,2));
			if(sEndData.ucValue.length>19)
				WifiParam.u8_RC_DigitalZoomStep = (byte)(ReadBuffer(sEndData.ucValue,18,2));

			if(sEndData.ucValue.length>23)
				WifiParam.u32_RC_RemainDCFNum = (long)(ReadBuffer(sEndData.ucValue,20,4));
		}
		else
		{
			exceptionFlag = true;
			ok = false;
		}
		return ok;
	}

	void SendGetDeviceStatus(Socket socket)
	{
		printLogf("SendGetDeviceStatus start");
		SendPTPIPCommandPacket(socket,'\u9a02',1,0,0,0,0);
		printLogf("SendGetDeviceStatus finished");
	}

	sPTPIP_EndData RecvGetDeviceStatus(Socket socket)
	{
		printLogf("RecvGetDeviceStatus start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			return  sEndData;
		}
		else
		{
			sEndData = null;
		}
		return  sEndData;
	}


	/**
	 * Requests object handle targetObjectHandle with vendor operation 0x9707 and writes the
	 * received data to thumbStorePath+thumbName, replacing any existing file. It returns false
	 * with exceptionFlag set when the transaction fails.
	 */
	public boolean GetThumb(Socket socket,int targetObjectHandle,String thumbName,String thumbStorePath)
	{
		SendGetThumb(socket,targetObjectHandle);
		return RecvThumbJPG(socket, thumbName, thumbStorePath);
	}

	void SendGetThumb(Socket socket,int targetObjectHandle)
	{
		printLogf("Get thumb out start");
		SendPTPIPCommandPacket(socket,'\u9707',1,1,targetObjectHandle,0,0);
		printLogf("Get thumb out finished");
	}

	boolean RecvThumbJPG(Socket socket,String thumbName,String thumbStorePath)
	{
		boolean ok = true;
		printLogf("Get thumb in start");
		
		// The directory created here is WifiParam.thumbStorePath, while the file is opened under
		// the thumbStorePath argument.
		File vPath1 = new File(WifiParam.thumbStorePath);
		if(!vPath1.exists())
			vPath1.mkdirs();
				
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{			
			if(sEndData.ucValue!=null)
			{	
				// OpenWriteFile deletes and recreates the file, so a repeated request replaces the
				// earlier one instead of appending.
				FileOutputStream ffoutput = OpenWriteFile(thumbName,thumbStorePath);
				WriteFile(ffoutput, sEndData.ucValue,0,(int)sEndData.u64ValueLength);
				CloseWriteFile(ffoutput);	
			}
		}
		else
		{
			exceptionFlag = true;
			ok = false;
		}
		return ok;
	}

	/**
	 * Same flow as GetThumb, but it uses operation 0x100A with the handle as its single parameter.
	 */
	public boolean GetNormalThumb(Socket socket,int targetObjectHandle,String thumbName,String thumbStorePath)
	{
		SendGetNormalThumb(socket,targetObjectHandle);
		return RecvNormalThumbJPG(socket, thumbName, thumbStorePath);
	}

	void SendGetNormalThumb(Socket socket,int targetObjectHandle)
	{
		printLogf("Get Normal thumb out start");
		SendPTPIPCommandPacket(socket,'\u100a',1,1,targetObjectHandle,0,0);
		printLogf("Get Normal thumb out finished");
	}

	boolean RecvNormalThumbJPG(Socket socket,String thumbName,String thumbStorePath)
	{
		boolean ok = true;
		printLogf("Get thumb in start");
		
		File vPath1 = new File(WifiParam.thumbStorePath);
		if(!vPath1.exists())
			vPath1.mkdirs();
				
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{			
			if(sEndData.ucValue!=null)
			{	
				FileOutputStream ffoutput = OpenWriteFile(thumbName,thumbStorePath);
				WriteFile(ffoutput, sEndData.ucValue,0,(int)sEndData.u64ValueLength);
				CloseWriteFile(ffoutput);	
			}
		}
		else
		{
			exceptionFlag = true;
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Requests the object dataset with 0x1008 for one handle and decodes it into
	 * WifiParam.ObjectInfoOfWorkingObject through StoreObjectInfo. It returns false with
	 * exceptionFlag set on failure.
	 */
	public boolean GetObjectInfo(Socket socket,int targetObjectHandle)
	{
		boolean ok = true;
		SendGetObjectInfo(socket,targetObjectHandle);
		sPTPIP_EndData sEndData = RecvGetObjectInfo(socket);
		if (sEndData != null)
			StoreObjectInfo(sEndData);
		else
		{
			exceptionFlag = true;
			ok = false;
		}
		return ok;
	}

	void SendGetObjectInfo(Socket socket,int targetObjectHandle)
	{
		printLogf("Get object info out start");
		SendPTPIPCommandPacket(socket,'\u1008',1,1,targetObjectHandle,0,0);
		printLogf("Get object info out finished");
	}

	sPTPIP_EndData RecvGetObjectInfo(Socket socket)
	{
		printLogf("Get object info in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			return sEndData;
		}
		else
		{
			sEndData = null;
		}
		return sEndData;
	}
	
	/**
	 * Formats bytes as lowercase two-digit hex separated by spaces. Adding 0x100 forces three hex
	 * digits and substring(1) drops the leading 1, so 0x0A becomes 0a.
	 */
	private static String getHexString(byte[] b) throws Exception { 
		  String result = ""; 
		  for (int i=0; i < b.length; i++) {  
		    result += 
		      Integer.toString( (b[i] & 0xff) + 0x100, 16).substring( 1 ); 
		    result += " ";
		  } 
		  return result; 
	} 
	
	/**
	 * Decodes an object dataset into WifiParam.ObjectInfoOfWorkingObject. Each fixed field is
	 * copied only when the payload covers its last byte, so fields missing from a short payload
	 * keep their previous values. The strings that follow each start with a count byte of UTF-16
	 * units, including a terminator, followed by the characters.
	 */
	void StoreObjectInfo(sPTPIP_EndData sEndData)
	{
		if(sEndData!=null)
		{
			if(sEndData.ucValue!=null)
			{
				WifiParam.ObjInfoLength = sEndData.ucValue.length;
					
				// Fixed part: storage ID at 0, format at 4, protection at 6, size at 8, thumb
				// format at 12, thumb size at 14, thumb width and height at 18 and 22, image
				// width, height and depth at 26, 30 and 34, parent at 38, association type and
				// description at 42 and 44, sequence number at 48, and the filename count at 52.
				if(sEndData.ucValue.length>3)
					WifiParam.ObjectInfoOfWorkingObject.StorageID=(int)ReadBuffer(sEndData.ucValue,0,4);
				if(sEndData.ucValue.length>5)
					WifiParam.ObjectInfoOfWorkingObject.ObjectFormat=(char)ReadBuffer(sEndData.ucValue,4,2);
				if(sEndData.ucValue.length>7)
					WifiParam.ObjectInfoOfWorkingObject.ProtectionStatus=(char)ReadBuffer(sEndData.ucValue,6,2);	
				if(sEndData.ucValue.length>11)
					WifiParam.ObjectInfoOfWorkingObject.ObjectCompressSize=(long)ReadBuffer(sEndData.ucValue,8,4);
				if(sEndData.ucValue.length>13)
					WifiParam.ObjectInfoOfWorkingObject.ThumbFormat=(char)ReadBuffer(sEndData.ucValue,12,2);	
				if(sEndData.ucValue.length>17)
					WifiParam.ObjectInfoOfWorkingObject.ThumbCompressSize=(int)ReadBuffer(sEndData.ucValue,14,4);	
				if(sEndData.ucValue.length>21)
					WifiParam.ObjectInfoOfWorkingObject.ThumbPixWidth=(int)ReadBuffer(sEndData.ucValue,18,4);
				if(sEndData.ucValue.length>25)
					WifiParam.ObjectInfoOfWorkingObject.ThumbPixHeight=(int)ReadBuffer(sEndData.ucValue,22,4);	
				if(sEndData.ucValue.length>29)
					WifiParam.ObjectInfoOfWorkingObject.ImagePixWidth=(int)ReadBuffer(sEndData.ucValue,26,4);		
				if(sEndData.ucValue.length>33)
					WifiParam.ObjectInfoOfWorkingObject.ImagePixHeight=(int)ReadBuffer(sEndData.ucValue,30,4);	
				if(sEndData.ucValue.length>37)
					WifiParam.ObjectInfoOfWorkingObject.ImageBitDepth=(int)ReadBuffer(sEndData.ucValue,34,4);
				if(sEndData.ucValue.length>41)
					WifiParam.ObjectInfoOfWorkingObject.ParentObject=(int)ReadBuffer(sEndData.ucValue,38,4);
				if(sEndData.ucValue.length>43)
					WifiParam.ObjectInfoOfWorkingObject.AssocationType=(char)ReadBuffer(sEndData.ucValue,42,2);
				if(sEndData.ucValue.length>47)
					WifiParam.ObjectInfoOfWorkingObject.AssocationDesc=(int)ReadBuffer(sEndData.ucValue,44,4);
				if(sEndData.ucValue.length>51)
					WifiParam.ObjectInfoOfWorkingObject.SequenceNumber=(int)ReadBuffer(sEndData.ucValue,48,4);
				if(sEndData.ucValue.length>52)
				{
					// The count includes the terminating null, so the text spans count*2-2 bytes.
					// For example, a count of 9 gives 16 bytes, an 8-character filename starting
					// at offset 53.
					WifiParam.ObjectInfoOfWorkingObject.filenameLength=(int)((int)(sEndData.ucValue[52]&0xFF)*2-2);
					printLogf("filenameLength:"+WifiParam.ObjectInfoOfWorkingObject.filenameLength);
					if(WifiParam.ObjectInfoOfWorkingObject.filenameLength>0 && sEndData.ucValue.length>52+WifiParam.ObjectInfoOfWorkingObject.filenameLength)
					{
						try {
							WifiParam.ObjectInfoOfWorkingObject.filename= new String(sEndData.ucValue,53,WifiParam.ObjectInfoOfWorkingObject.filenameLength,"UTF-16LE");    	
						} catch (UnsupportedEncodingException e) {
							exceptionFlag = true;
							e.printStackTrace();
						}
					}
				}	
				// The next count byte follows the filename text and its 2-byte terminator: 52 + 16
				// + 2 + 1 = 71 in the 8-character example.
				int byteCount = 52+WifiParam.ObjectInfoOfWorkingObject.filenameLength+2+1;
				if(sEndData.ucValue.length>byteCount)
				{
					WifiParam.ObjectInfoOfWorkingObject.captureDateLength=(int)((int)(sEndData.ucValue[byteCount]&0xFF)*2-2);	
					printLogf("captureDateLength:"+WifiParam.ObjectInfoOfWorkingObject.captureDateLength);	
					if(WifiParam.ObjectInfoOfWorkingObject.captureDateLength>0 && sEndData.ucValue.length>byteCount+WifiParam.ObjectInfoOfWorkingObject.captureDateLength)
					{
						try {
							WifiParam.ObjectInfoOfWorkingObject.captureDate= new String(sEndData.ucValue,byteCount+1,WifiParam.ObjectInfoOfWorkingObject.captureDateLength,"UTF-16LE");  	
						} catch (UnsupportedEncodingException e) {
							exceptionFlag = true;
							e.printStackTrace();
						}
					}
				}
				
				// Steps the same way past the capture date: its text, its 2-byte terminator and
				// one byte to reach the next count.
				byteCount = byteCount + WifiParam.ObjectInfoOfWorkingObject.captureDateLength+2+1;
				if(sEndData.ucValue.length>byteCount)
				{
					WifiParam.ObjectInfoOfWorkingObject.modificationDateLength=(int)(sEndData.ucValue[byteCount]*2-2);
					printLogf("modificationDateLength:"+WifiParam.ObjectInfoOfWorkingObject.modificationDateLength);		
					if(WifiParam.ObjectInfoOfWorkingObject.modificationDateLength>0 && sEndData.ucValue.length>byteCount+WifiParam.ObjectInfoOfWorkingObject.modificationDateLength)
					{
						try {
							WifiParam.ObjectInfoOfWorkingObject.modificationDate= new String(sEndData.ucValue,byteCount+1,WifiParam.ObjectInfoOfWorkingObject.modificationDateLength,"UTF-16LE");			
						} catch (UnsupportedEncodingException e) {
							exceptionFlag = true;
							e.printStackTrace();
						}
					}
				}
				
				
				printLogf("storageID "+WifiParam.ObjectInfoOfWorkingObject.StorageID);
				printLogf("objectFormat "+String.format("0x%04X",(int)WifiParam.ObjectInfoOfWorkingObject.ObjectFormat));
				printLogf("protectionStatus "+WifiParam.ObjectInfoOfWorkingObject.ProtectionStatus);
				printLogf("objectCompressedSize "+WifiParam.ObjectInfoOfWorkingObject.ObjectCompressSize);
				printLogf("thumsEndData.ucValueormat "+WifiParam.ObjectInfoOfWorkingObject.ThumbFormat);
				printLogf("thumbCompressedSize "+WifiParam.ObjectInfoOfWorkingObject.ThumbCompressSize);
				printLogf("filename "+WifiParam.ObjectInfoOfWorkingObject.filename);	
				printLogf("captureDate:"+WifiParam.ObjectInfoOfWorkingObject.captureDate);				
				printLogf("ImagePixHeight "+WifiParam.ObjectInfoOfWorkingObject.ImagePixHeight);
				printLogf("ImagePixWidth "+WifiParam.ObjectInfoOfWorkingObject.ImagePixWidth);
					
			}
		}
	}
	
	/**
	 * Downloads a whole object with operation 0x1009 and streams it to path+ObjName.
	 */
	public boolean GetObject(Socket socket,int targetObjectHandle,String ObjName,String path)
	{
		SendGetObject(socket, targetObjectHandle);
		return RecvGetObject_StoreJPG(socket,ObjName,path);
	}

	void SendGetObject(Socket socket,int targetObjectHandle)
	{
		printLogf("Get object out start");
		SendPTPIPCommandPacket(socket,'\u1009',1,1,targetObjectHandle,0,0);
		printLogf("Get object out finished");
	}

	/**
	 * Reads packets until the response arrives. A start-data packet only logs its size, each data
	 * or end-data packet is appended to the file (opened on the first one), the end-data packet
	 * closes the file, and the response decides the result. Packets larger than the 1 MiB buffer
	 * are copied in chunks straight from the socket, so memory use stays bounded by that buffer.
	 */
	boolean RecvGetObject_StoreJPG(Socket socket,String ObjName,String path)
	{
		int maxDataLength = 1024*1024;
		
	    File vPath = new File(WifiParam.objectStorePath);
	    if(!vPath.exists())
	        vPath.mkdirs();
	       
	    FileOutputStream ffoutput = null;
	    DataInputStream SocketIn = null;
	    // Disk write errors are tracked here and not in exceptionFlag, because CheckResp resets
	    // exceptionFlag when it inspects the final response.
	    boolean writeFailed = false;
	    
		printLogf("Get object data phase in start");
		sPTPIP_StartData sStartData = new sPTPIP_StartData();
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		sPTPIP_Data sData = new sPTPIP_Data();
		byte[] bf = new byte[maxDataLength]; 
		
		for(;;)
		{
			printLogf("RecvGetObject_StoreJPG....");
			
			// Checked at the top of each pass, so a socket failure on the previous packet ends the
			// download with the file closed.
			if(exceptionFlag == true)
			{
				CloseWriteFile(ffoutput);
				return false;
			}
			
			int readLength = RecvPTPIPPacketLength(bf, socket);
			
			if(readLength ==0)
			{
				CloseWriteFile(ffoutput);
				return false;
			}
			
			// The same bf receives every packet, and its first 4 bytes still hold the length just
			// read.
			int cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
	
			// Packets larger than the buffer are read only up to maxDataLength here. The data
			// branches below pull in the remainder.
			if(readLength > maxDataLength)
				RecvPTPIPPacketData(bf, maxDataLength, socket);
			else
				RecvPTPIPPacketData(bf, readLength, socket);
	
			switch(cmdType)
			{
				case Response:
					printLogf("Get response in start");					
					sResp.u32Length = readLength;
					sResp.u32Type = cmdType;
					sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
					sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
					// Every response must carry the ID the command was sent with; only then does
					// the counter advance.
					if (sResp.u32TransactionID == WifiParam.u32TransactionID)
						WifiParam.u32TransactionID++;
					else
					{
						exceptionFlag = true;
						printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
					}
					// a file that could not be written whole is no success
					return CheckResp(sResp.u16ResponseCode) && !writeFailed;
				case DataS:
					sStartData.u32Length = readLength;
					sStartData.u32Type = cmdType;
					sStartData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					sStartData.u64TotalDataLength =(long)ReadBuffer(bf,12,4);

					printLogf("sStartData.u64TotalDataLength: "+sStartData.u64TotalDataLength);
					printLogf("Get data phase1 in finished");
					break;
				// Intermediate data packets (type 10) are written the same way as end data but
				// leave the file open.
				case DataCont:
					sData.u32Length = readLength;
					sData.u32Type = cmdType;
					sData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					
					
					// The file is created lazily, so a transfer that ends before any data packet
					// arrives creates no file.
					if(ffoutput==null)
						ffoutput = OpenWriteFile(ObjName,path);
					
					
					// For a large packet, the first buffer load holds 12 header bytes and
					// 1,048,564 payload bytes. For example, with readLength 2,500,000 the code
					// writes 1,048,564 bytes, then one full chunk of 1,048,576, then the last
					// 402,848, which totals readLength minus 12.
					if(readLength > maxDataLength)
					{	
						try {
							ffoutput.write(bf,12,maxDataLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
							writeFailed = true;
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								// The wrapper is created once per call. DataInputStream keeps no
								// read-ahead, so mixing it with the helpers' own wrappers loses no
								// bytes.
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
							}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
														
							try{
								ffoutput.write(bf,0,maxDataLength);
							} catch (IOException e2) {
								e2.printStackTrace();
								writeFailed = true;
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{

							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								SocketIn.readFully(bf, 0, readLength);
							}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							};
							
							
							try{
								ffoutput.write(bf,0,readLength);
							} catch (IOException e2) {
								e2.printStackTrace();
								writeFailed = true;
							}     

						}						
					}
					else
					{				
						// For a small packet, the payload follows the 12-byte header of length,
						// type and transaction ID.
						try{
							ffoutput.write(bf,12,readLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
							writeFailed = true;
						} 
					}					
					break;
				case DataE:
					sEndData.u32Length = readLength;
					sEndData.u32Type = cmdType;
					
					
					if(ffoutput==null)
						ffoutput = OpenWriteFile(ObjName,path);
					
					if(readLength > maxDataLength)
					{	
						try {
							ffoutput.write(bf,12,maxDataLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
							writeFailed = true;
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
							}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
							
							
							try{
								ffoutput.write(bf,0,maxDataLength);
							} catch (IOException e2) {
								e2.printStackTrace();
								writeFailed = true;
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{
							try {
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, readLength);
							} catch (IOException e1) {
								e1.printStackTrace();
								exceptionFlag = true;
							};
							
							try{
								ffoutput.write(bf,0,readLength);
							} catch (IOException e2) {
								e2.printStackTrace();
								writeFailed = true;
							};
							
						}
						
					}
					else
					{				
						try{
							ffoutput.write(bf,12,readLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
							writeFailed = true;
						} 
					}					
					
					// The file is closed here, before the response is read. The loop then
					// continues to that response.
					CloseWriteFile(ffoutput);
					
					end = SystemClock.elapsedRealtime();
					break;
				// Any other packet type ends the download with the file closed and returns false.
				default:
					CloseWriteFile(ffoutput);
					return false;
			}
		}
		
	}
	
	/**
	 * Fetches one chunk of an object with 0x101B (handle, offset, size) and appends it to a file
	 * kept open across calls in Partialffoutput. It returns 1 for a full chunk with an accepted
	 * response, 2 when fewer bytes than requested were announced (the last chunk, with the file
	 * closed), and 0 on failure.
	 */
	public int GetObjectPartial(Socket socket,int targetObjectHandle,String ObjName,String path, long offset,int size)
	{
		SendGetPartialObject(socket, targetObjectHandle,offset,size);	
		return RecvGetPartialObject_StoreJPG(socket,ObjName, path,size);
	}
	
	/**
	 * Vendor variant: 0x901B carries a fourth parameter, resize. For the chunk at offset 0 it also
	 * records the object's total size taken from the response.
	 */
	public int GetObjectPartial(Socket socket,int targetObjectHandle,String ObjName,String path, long offset,int size,int resize)
	{
		SendGetPartialObject(socket, targetObjectHandle,offset,size,resize);	
		return RecvGetPartialObject_StoreJPG(socket,ObjName, path,size,offset);
	}
	
	/**
	 * Closes and deletes the download file, but only when a chunk file is open; if Partialffoutput
	 * is null nothing is deleted. The path and name are joined as given, so path must end with a
	 * separator.
	 */
	public void DeletePartialObject(String ObjName,String path)
	{    
		printLogf("DeletePartialObject:"+path+ObjName);
		printLogf("Partialffoutput:"+Partialffoutput);
		if(Partialffoutput!=null)
		{
			CloseWriteFile(Partialffoutput);
			Partialffoutput=null;
		    File file = new File(path+ObjName);
	        file.delete();
		}
	}
	
	void SendGetPartialObject(Socket socket,int targetObjectHandle, long offset, int size)
	{
		printLogf("Get partial object out start");
		// The offset is sent as a 4-byte parameter, so only its low 32 bits reach the camera.
		SendPTPIPCommandPacket(socket,'\u101b',1,3,targetObjectHandle,offset,size);		
		printLogf("Get partial object out finished");
	}
	
	void SendGetPartialObject(Socket socket,int targetObjectHandle, long offset, int size,int mode)
	{
		printLogf("Get vendor partial object out start "+ targetObjectHandle);
		// Four parameters make a 34-byte command packet, which needs the four-parameter overload
		// of SendPTPIPCommandPacket.
		SendPTPIPCommandPacket(socket,'\u901b',1,4,targetObjectHandle,offset,size,mode);		
		printLogf("Get vendor partial object out finished");
	}
	
	/**
	 * Stream for the object being fetched in chunks. It stays open between GetObjectPartial calls
	 * so each chunk appends, and it is closed on the last chunk, on a failure or by
	 * DeletePartialObject.
	 */
	FileOutputStream Partialffoutput = null;
	
	/**
	 * Scratch flag for RecvEndDataPacket. It is set when a data phase arrived, copied to
	 * WifiParam.bReceiveImgSuccessed and then cleared.
	 */
	boolean RecvSuccessed = false;

	/**
	 * Same packet loop as RecvGetObject_StoreJPG, but it writes through the Partialffoutput field
	 * and returns a code instead of a boolean. sum holds the length announced by the start-data
	 * packet and is compared with the requested size to detect the final chunk.
	 */
	int RecvGetPartialObject_StoreJPG(Socket socket,String ObjName,String path, int size)
	{
		long sum = 0;
		
		int maxDataLength = 1024*1024;
		
	    File vPath = new File(WifiParam.objectStorePath);
	    if(!vPath.exists())
	        vPath.mkdirs();
	       
	    DataInputStream SocketIn = null;
	    
		printLogf("Get RecvGetPartialObject_StoreJPG in start");
		sPTPIP_StartData sStartData = new sPTPIP_StartData();
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		sPTPIP_Data sData = new sPTPIP_Data();
		byte[] bf = new byte[maxDataLength]; 
		
		for(;;)
		{
			printLogf("RecvGetPartialObject_StoreJPG....");
			
			// On a socket failure the file is closed and deleted. The name used is
			// WifiParam.writeFileName in WifiParam.objectStorePath, not the ObjName and path
			// arguments.
			if(exceptionFlag == true)
			{
				if(Partialffoutput!=null)
				{
					DeletePartialObject(WifiParam.writeFileName,WifiParam.objectStorePath);
					printLogf("Partialffoutput close");
				}
				return 0;
			}
			
			int readLength = RecvPTPIPPacketLength(bf, socket);
			
			// A zero length closes the file but keeps it on disk, unlike the failure branch above.
			if(readLength ==0)
			{
				if(Partialffoutput!=null)
				{
					CloseWriteFile(Partialffoutput);
					Partialffoutput=null;
					printLogf("Partialffoutput close");
				}				
				return 0;
			}
			
			int cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
	
			if(readLength > maxDataLength)
				RecvPTPIPPacketData(bf, maxDataLength, socket);
			else
				RecvPTPIPPacketData(bf, readLength, socket);
	
			switch(cmdType)
			{
				case Response:
					printLogf("Get response in start");					
					sResp.u32Length = readLength;
					sResp.u32Type = cmdType;
					sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
					sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
					if (sResp.u32TransactionID == WifiParam.u32TransactionID)
						WifiParam.u32TransactionID++;
					else
					{
						exceptionFlag = true;
						printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
					}
					// With size 1,048,576: an announcement of 1,048,576 bytes returns CheckResp's
					// verdict as 1 or 0, while an announcement of 400,000 bytes returns 2 without
					// consulting the response code.
					if(sum<size){
							return 2;
					}
					return CheckResp(sResp.u16ResponseCode)?1:0;
				case DataS:
					sStartData.u32Length = readLength;
					sStartData.u32Type = cmdType;
					sStartData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					sStartData.u64TotalDataLength =(long)ReadBuffer(bf,12,4);
					// Only the low 4 bytes of the total length are read into sum.
					sum = sStartData.u64TotalDataLength;

					printLogf("sStartData.u64TotalDataLength: "+sStartData.u64TotalDataLength);
					printLogf("Get DATA_START in finished");
					break;
				case DataCont:
					sData.u32Length = readLength;
					sData.u32Type = cmdType;
					sData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					
					// Opened only when no chunk file is open, so later chunks append to the file
					// the first chunk created.
					if(Partialffoutput==null)
					{
						printLogf("Partialffoutput Open:"+ObjName+" "+path);
						Partialffoutput = OpenWriteFile(ObjName,path);
					}
					
					if(readLength > maxDataLength)
					{	
						try {
							Partialffoutput.write(bf,12,maxDataLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
														
							try{
								Partialffoutput.write(bf,0,maxDataLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{

							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								SocketIn.readFully(bf, 0, readLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							};
							
							
							try{
								Partialffoutput.write(bf,0,readLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}     

						}						
					}
					else
					{				
						try{
							Partialffoutput.write(bf,12,readLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						} 
					}					
					break;
				case DataE:
					sEndData.u32Length = readLength;
					sEndData.u32Type = cmdType;
					
					
					if(Partialffoutput==null)
					{
						printLogf("Partialffoutput Open:"+ObjName+" "+path);
						Partialffoutput = OpenWriteFile(ObjName,path);
					}
					
					if(readLength > maxDataLength)
					{	
						try {
							Partialffoutput.write(bf,12,maxDataLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
							
							
							try{
								Partialffoutput.write(bf,0,maxDataLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{
							try {
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, readLength);
								} catch (IOException e1) {
								e1.printStackTrace();
								exceptionFlag = true;
							};
							
							try{
								Partialffoutput.write(bf,0,readLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							};
							
						}
						
					}
					else
					{				
						try{
							Partialffoutput.write(bf,12,readLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						} 
					}					
					
					// A short chunk is the last one, so the file is closed here. After a full
					// chunk it stays open for the next call.
					if(sum<size)
					{					
						printLogf("CloseWriteFile");					
						CloseWriteFile(Partialffoutput);
						Partialffoutput=null;
					}
					
					end = SystemClock.elapsedRealtime();
					break;
				default:
					return 0;
			}
		}
		
	}
	
	/**
	 * Same as the overload above, except that the response to the chunk at offset 0 also supplies
	 * the object's total size.
	 */
	int RecvGetPartialObject_StoreJPG(Socket socket,String ObjName,String path, int size,long offset)
	{
		long sum = 0;
		
		int maxDataLength = 1024*1024;
		
	    File vPath = new File(WifiParam.objectStorePath);
	    if(!vPath.exists())
	        vPath.mkdirs();
	       
	    DataInputStream SocketIn = null;
	    
		printLogf("Get RecvGetPartialObject_StoreJPG in start");
		sPTPIP_StartData sStartData = new sPTPIP_StartData();
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		sPTPIP_Data sData = new sPTPIP_Data();
		byte[] bf = new byte[maxDataLength]; 
		
		for(;;)
		{
			printLogf("RecvGetPartialObject_StoreJPG....");
			
			if(exceptionFlag == true)
			{
				if(Partialffoutput!=null)
				{
					DeletePartialObject(WifiParam.writeFileName,WifiParam.objectStorePath);
					printLogf("Partialffoutput close");
				}
				return 0;
			}
			
			int readLength = RecvPTPIPPacketLength(bf, socket);
			
			if(readLength ==0)
			{
				if(Partialffoutput!=null)
				{
					CloseWriteFile(Partialffoutput);
					Partialffoutput=null;
					printLogf("Partialffoutput close");
				}				
				return 0;
			}
			
			int cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
	
			if(readLength > maxDataLength)
				RecvPTPIPPacketData(bf, maxDataLength, socket);
			else
				RecvPTPIPPacketData(bf, readLength, socket);
	
			switch(cmdType)
			{
				case Response:
					printLogf("Get response in start");					
					sResp.u32Length = readLength;
					sResp.u32Type = cmdType;
					sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
					sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
					if (sResp.u32TransactionID == WifiParam.u32TransactionID)
						WifiParam.u32TransactionID++;
					else
					{
						exceptionFlag = true;
						printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
					}
					// The response's second parameter, at offset 18 after the first at 14, holds
					// the total size. It is read only for offset 0, so later chunks keep the
					// stored value.
					if(offset == 0)
						WifiParam.u32_PB_DownloadObjectTotalSize = ReadBuffer(bf,18,4);
					printLogf("DownloadObjectTotalSize : "+WifiParam.u32_PB_DownloadObjectTotalSize);
					if(sum<size){
							return 2;
						}
					return CheckResp(sResp.u16ResponseCode)?1:0;
				case DataS:
					sStartData.u32Length = readLength;
					sStartData.u32Type = cmdType;
					sStartData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					sStartData.u64TotalDataLength =(long)ReadBuffer(bf,12,4);
					sum = sStartData.u64TotalDataLength;

					printLogf("sStartData.u64TotalDataLength: "+sStartData.u64TotalDataLength);
					printLogf("Get DATA_START in finished");
					break;
				case DataCont:
					sData.u32Length = readLength;
					sData.u32Type = cmdType;
					sData.u32TransactionID =(int)ReadBuffer(bf,8,4);
					
					if(Partialffoutput==null)
					{
						printLogf("Partialffoutput Open:"+ObjName+" "+path);
						Partialffoutput = OpenWriteFile(ObjName,path);
					}
					
					if(readLength > maxDataLength)
					{	
						try {
							Partialffoutput.write(bf,12,maxDataLength-12);
						} catch (IOException e2) {
							e2.printStackTrace();
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
														
							try{
								Partialffoutput.write(bf,0,maxDataLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{

							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								SocketIn.readFully(bf, 0, readLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							};
							
							
							try{
								Partialffoutput.write(bf,0,readLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}     

						}						
					}
					else
					{				
						try{
							Partialffoutput.write(bf,12,readLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						} 
					}					
					break;
				case DataE:
					sEndData.u32Length = readLength;
					sEndData.u32Type = cmdType;
					
					
					if(Partialffoutput==null)
					{
						printLogf("Partialffoutput Open:"+ObjName+" "+path);
						Partialffoutput = OpenWriteFile(ObjName,path);
					}
					
					if(readLength > maxDataLength)
					{	
						try {
							Partialffoutput.write(bf,12,maxDataLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						}

						readLength = readLength - maxDataLength ;

						while(readLength > maxDataLength)
						{
							try{
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, maxDataLength);
								}catch (IOException e) {
								e.printStackTrace();
								exceptionFlag = true;
							}
							
							
							try{
								Partialffoutput.write(bf,0,maxDataLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							}

							readLength = readLength - maxDataLength ;

						}

						if(readLength > 0)
						{
							try {
								if(SocketIn==null)
									SocketIn = new DataInputStream(socket.getInputStream());
								
								SocketIn.readFully(bf, 0, readLength);
								} catch (IOException e1) {
								e1.printStackTrace();
								exceptionFlag = true;
							};
							
							try{
								Partialffoutput.write(bf,0,readLength);
								} catch (IOException e2) {
								e2.printStackTrace();
							};
							
						}
						
					}
					else
					{				
						try{
							Partialffoutput.write(bf,12,readLength-12);
							} catch (IOException e2) {
							e2.printStackTrace();
						} 
					}					
					
					if(sum<size)
					{					
						printLogf("CloseWriteFile");
						CloseWriteFile(Partialffoutput);
						Partialffoutput=null;
					}
					
					end = SystemClock.elapsedRealtime();
					break;
				default:
					return 0;
			}
		}
		
	}
	
	/**
	 * Sends vendor operation 0x9201 without parameters and returns CheckResp's verdict on the
	 * response.
	 */
	public boolean Send_PTPIPStartLiveView(Socket socket)
	{
		printLogf("start live view cmd out start");
		SendPTPIPCommandPacket(socket,'\u9201',1,0,0,0,0);
		printLogf("start live view cmd out finished");
		return RecvPTPIPStartLiveView(socket);
	}
	
	boolean RecvPTPIPStartLiveView(Socket socket)
	{
		printLogf("PTPIPStartLiveView response in start");	
		boolean result = RecvRespPacket(socket);
		printLogf("PTPIPStartLiveView response in end");	
		return result;
	}
	
	/**
	 * Sends vendor operation 0x9202 and reads the response directly. RecvPTPIPStopLiveView
	 * performs the same read with logging.
	 */
	public boolean Send_PTPIPStopLiveView(Socket socket)
	{
		SendPTPIPCommandPacket(socket,'\u9202',1,0,0,0,0);
		return RecvRespPacket(socket);
	}
	
	boolean RecvPTPIPStopLiveView(Socket socket)
	{
		printLogf("RecvPTPIPStopLiveView response in start");	
		boolean result = RecvRespPacket(socket);
		printLogf("RecvPTPIPStopLiveView response in end");	
		return result;
	}
	
	/**
	 * Sends vendor operation 0x9B01 with two parameters and returns CheckResp's verdict on the
	 * response.
	 */
	public boolean ZoomControl(Socket socket,int wide,int tele)
	{
		SendZoomControl(socket,wide,tele);
		return RecvZoomControl(socket);
	}
	
	void SendZoomControl(Socket socket,int w,int t)
	{
		printLogf("SendZoomControl out start");
		// Parameter 1 carries the tele value and parameter 2 the wide value, the reverse of this
		// method's argument order.
		SendPTPIPCommandPacket(socket,'\u9b01',1,2,t,w,0);
		printLogf("SendZoomControl out finished");
	}
	
	boolean RecvZoomControl(Socket socket)
	{
		printLogf("ZoomControl response in start");	
		boolean result = RecvRespPacket(socket);
		printLogf("ZoomControl response in end");	
		return result;
	}
	
	/**
	 * Each Set* wrapper here sends a 0x1016 transaction for one property code with a 2-byte
	 * little-endian value and returns CheckResp's verdict on the response.
	 */
	public boolean SetShutterMode(Socket socket,int para)
	{
		SendSetDevicePropValue(socket, 0xDA36, 2, para);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetMakeUpMode(Socket socket,int para)
	{
		SendSetDevicePropValue(socket, 0xDA37, 2, para);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetAutoRotateMode(Socket socket,int para)
	{
		SendSetDevicePropValue(socket, 0xDA38, 2, para);
		return RecvSetDevicePropValue(socket);
	}
	 
	public boolean SetSynSaveMode(Socket socket,int para)
	{
		SendSetDevicePropValue(socket, 0xDA2A, 2, para);
		return RecvSetDevicePropValue(socket);
	}
	
	
	/**
	 * str.length()*2+1 bytes hold a count byte plus two bytes per character, with no terminator.
	 * The result is false whenever sending or receiving left exceptionFlag set.
	 */
	boolean SetDeviceSSID(Socket socket,String str) throws IOException
	{
		SendSetDevicePropValue(socket,0xDA39, str.length()*2+1, str);
		if (exceptionFlag)
			return false;
		RecvSetDevicePropValue(socket);
		if (exceptionFlag)
			return false;
		else
			return true;
	}
	
	boolean SetDevicePassword(Socket socket,String str) throws IOException
	{
		SendSetDevicePropValue(socket,0xDA3A, str.length()*2+1, str);
		if (exceptionFlag)
			return false;
		RecvSetDevicePropValue(socket);
		if (exceptionFlag)
			return false;
		else
			return true;
	}
	
	/**
	 * The value travels as 2 bytes, so a negative bias is sent as the low 16 bits of its two's
	 * complement; -1 becomes FF FF.
	 */
	public boolean SetExposureBias(Socket socket,int para)
	{
		SendSetDevicePropValue(socket, 0x5010, 2, para);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetFlashMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0x500C, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetWhiteBalanceMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0x5005, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetRemoteControlMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA22, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetFunctionalMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0x5002, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetFocusMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0x500A, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetAFAreaMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA23, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetAFLampMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA24, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetContinuousAFMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA25, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetDateStampMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA26, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetDigitalZoomMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA27, 2, mode);
		return RecvSetDevicePropValue(socket);
	}

	public boolean SetStabilizerMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA29, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetWindCutMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA2B, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetQualityMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA31, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetISOMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA32, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetMaxISOMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0xDA33, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	public boolean SetMeteringMode(Socket socket,int mode)
	{
		SendSetDevicePropValue(socket, 0x500B, 2, mode);
		return RecvSetDevicePropValue(socket);
	}
	
	/**
	 * Sends a 0x1016 transaction with an integer value. The sequence is a command with data phase
	 * 2 and the property code, a start-data packet announcing dataSize bytes, then an end-data
	 * packet carrying the value in little-endian order. For example, dataSize 2 and para 3 send 03
	 * 00 in a 14-byte end-data packet.
	 */
	void SendSetDevicePropValue(Socket socket,int propCode,int dataSize,int para)
	{
		byte[] temp = new byte[dataSize];
		
		printLogf("SendSet device prop value out start");
		SendPTPIPCommandPacket(socket,'\u1016',2,1,propCode,0,0);
		SendPTPIPStartDataPacket(socket,dataSize);
		WriteBuffer(temp,0,dataSize,para);   
		SendPTPIPEndDataPacket(socket,temp,dataSize);
		printLogf("SendSet device prop value out finished");
	}
	
	/**
	 * After an outgoing data phase only a response follows, so one response read completes the
	 * transaction.
	 */
	boolean RecvSetDevicePropValue(Socket socket)
	{
		printLogf("RecvSet device prop value data phase in start");
		return RecvRespPacket(socket);		
	}

	/**
	 * Each getter below reads one property code through GetDevicePropValue, so each returns -1 on
	 * failure.
	 */
	public int GetBatteryLevel(Socket socket)
	{
		return GetDevicePropValue(socket,0x5001);
	}
	
	public int GetFNumber(Socket socket)
	{
		return GetDevicePropValue(socket,0x5007);
	}
	
	public int GetExposureBias(Socket socket)
	{
		return GetDevicePropValue(socket,0x5010);
	}
	
	public int GetFlashMode(Socket socket)
	{
		return GetDevicePropValue(socket,0x500C);
	}
	
	public int GetWhiteBalanceMode(Socket socket)
	{
		return GetDevicePropValue(socket,0x5005);
	}
	
	public int GetFunctionMode(Socket socket)
	{
		return GetDevicePropValue(socket,0x5002);
	}
	
	public int GetFocusMode(Socket socket)
	{
		return GetDevicePropValue(socket,0x500A);
	}
	
	public int GetAFAreaMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA23);
	}
	
	public int GetAFLampMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA24);
	}
	
	public int GetContinuousAFMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA25);
	}
	
	public int GetDateStampMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA26);
	}
	
	public int GetDigitalZoomMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA27);
	}

	public int GetFlashCoverMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA28);
	}
	
	public int GetStabilizerMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA29);
	}
	
	public int GetWindCutMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA2B);
	}
	
	public int GetQualityMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA31);
	}
	
	public int GetISOMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA32);
	}
	
	public int GetMaxISOMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA33);
	}
	
	public int GetMeteringMode(Socket socket)
	{
		return GetDevicePropValue(socket,0x500B);
	}
	
	/**
	 * The int result is widened to long, so -1 still signals failure.
	 */
	public long GetFocalLength(Socket socket)
	{
		return GetDevicePropValue(socket,0x5008);
	}
	
	public int GetMaxZoomStep(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA11);
	}
	
	public int GetDSCMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA21);
	}
	
	public int GetRemoteControlMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA22);
	}
	
	public int GetTimerMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA34);
	}
	
	public int GetFlashCharge(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA35);
	}
	
	public int GetShutterMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA36);
	}

	public int GetMakeUpMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA37);
	}
	
	public int GetAutoRotateMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA38);
	}
	
	public int GetSynSaveMode(Socket socket)
	{
		return GetDevicePropValue(socket,0xDA2A);
	}
	
	/**
	 * The date-time property is sent as 31 bytes: a count byte of 15 and 15 UTF-16LE characters,
	 * so str must hold at least 15 characters or charAt throws.
	 */
	boolean SetDateTime(Socket socket,String str) throws IOException
	{
		SendSetDevicePropValue(socket,0x5011, 31, str);
		if (exceptionFlag)
			return false;
		RecvSetDevicePropValue(socket);
		if (exceptionFlag)
			return false;
		else
			return true;
	}
	
	boolean SetImageSize(Socket socket,String str) throws IOException
	{
		SendSetDevicePropValue(socket,0x5003, str.length()*2+1, str);
		if (exceptionFlag)
			return false;
		RecvSetDevicePropValue(socket);
		if (exceptionFlag)
			return false;
		else
			return true;
	}
	
	/**
	 * Encodes str with byte 0 holding the character count (dataSize-1)/2, followed by each
	 * character as 2 little-endian bytes. For example, "AB" with dataSize 5 sends 02 41 00 42 00.
	 */
	void SendSetDevicePropValue(Socket socket,int propCode,int dataSize,String str)
	{
		byte[] temp = new byte[dataSize];
		
		printLogf("Set device prop value out start");
		SendPTPIPCommandPacket(socket,'\u1016',2,1,propCode,0,0);
		SendPTPIPStartDataPacket(socket,dataSize);

		// length prefix followed by UTF-16LE characters
		temp[0] = (byte) ((dataSize-1)/2);
		for(int i=0;i<(dataSize-1)/2;i++)
		{
			WriteBuffer(temp,i*2+1,2, (long)str.charAt(i));
		}
		
		SendPTPIPEndDataPacket(socket,temp,dataSize);
		printLogf("Set device prop value out finished");
	}
	
	/**
	 * Reads property 0x5011. Byte 0 is the count of UTF-16 units and the characters follow from
	 * offset 1. The first count characters form the result, including any null character the count
	 * covers. It returns null with exceptionFlag set on failure.
	 */
	String GetDSCDateTime(Socket socket)
	{
		char[] str = new char[16];
		String tmp = new String();
		
		SendGetDevicePropValue(socket,0x5011);
		printLogf("GetDSCDateTime in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{			
			int unicodeLength = (int)ReadBuffer(sEndData.ucValue,0,1);
			// Decodes the bytes after the count into str, two bytes per char with the low byte
			// first.
			ReadBuffer(sEndData.ucValue,1,sEndData.ucValue.length-1, str);
			if(sEndData.ucValue.length<=unicodeLength*2)
				printLogf("GetDSCDateTime data size wrong!!");
								
			for(int i = 0;i < unicodeLength;i++)
				tmp+=str[i];
			
			printLogf("tmp: " + tmp);
				
			return tmp;
		}
		else
			exceptionFlag = true;
		return null;
	}
	
	/**
	 * Same decoding for property 0x5003, into a 9-character array.
	 */
	String GetImageSize(Socket socket)
	{
		char[] str = new char[9];
		String tmp = new String();
		
		SendGetDevicePropValue(socket,0x5003);
		printLogf("GetImageSize in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{				
			int unicodeLength = (int)ReadBuffer(sEndData.ucValue,0,1);
			printLogf("unicodeLength:" + unicodeLength);
			ReadBuffer(sEndData.ucValue,1,sEndData.ucValue.length-1, str);
			if(sEndData.ucValue.length<=unicodeLength*2)
				printLogf("GetImageSize data size wrong!!");
			
			
			for(int i = 0;i < unicodeLength;i++)
				tmp+=str[i];
			
			printLogf("tmp:" + tmp);
			
			return tmp;			
		}
		else
			exceptionFlag = true;
		return null;
	}
	
	/**
	 * Same decoding for property 0xDA39, into a 32-character array.
	 */
	String GetDeviceSSID(Socket socket)
	{
		char[] str = new char[32];
		String tmp = new String();
		
		SendGetDevicePropValue(socket,0xDA39);
		printLogf("GetDeviceSSID in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{				
			int unicodeLength = (int)ReadBuffer(sEndData.ucValue,0,1);
			printLogf("unicodeLength:" + unicodeLength);
			ReadBuffer(sEndData.ucValue,1,sEndData.ucValue.length-1, str);
			if(sEndData.ucValue.length<=unicodeLength*2)
				printLogf("GetDeviceSSID data size wrong!!");
			
			
			for(int i = 0;i < unicodeLength;i++)
				tmp+=str[i];
			
			printLogf("tmp:" + tmp);
			
			return tmp;			
		}
		else
			exceptionFlag = true;
		return null;
	}
	
	/**
	 * Same decoding for property 0xDA3A as GetDeviceSSID, except that the result is not logged.
	 */
	String GetDevicePassword(Socket socket)
	{
		char[] str = new char[32];
		String tmp = new String();
		
		SendGetDevicePropValue(socket,0xDA3A);
		printLogf("GetDevicePassword in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{				
			int unicodeLength = (int)ReadBuffer(sEndData.ucValue,0,1);
			printLogf("unicodeLength:" + unicodeLength);
			ReadBuffer(sEndData.ucValue,1,sEndData.ucValue.length-1, str);
			if(sEndData.ucValue.length<=unicodeLength*2)
				printLogf("GetDevicePassword data size wrong!!");
			
			
			for(int i = 0;i < unicodeLength;i++)
				tmp+=str[i];
			
			return tmp;			
		}
		else
			exceptionFlag = true;
		return null;
	}
	
	/**
	 * Packs the GPS fields into a fixed 104-byte little-endian block and sends it as property
	 * 0xDA01, with GPS_Count as a second command parameter. Each rational is a 4-byte numerator
	 * followed by a 4-byte denominator. Bytes 53 to 55 and byte 75 stay zero.
	 */
	public boolean SetGPSInfo(Socket socket,sGPS_Info GPS,int GPS_Count)
	{
		byte[] temp = new byte[104];
		// One byte each of latitude reference at 0 and 1 and of longitude reference at 2 and 3.
		WriteBuffer(temp, 0, 1,GPS.Latitude_Reference[0]);
		WriteBuffer(temp, 1, 1,GPS.Latitude_Reference[1]);
		
		WriteBuffer(temp, 2, 1,GPS.Longitude_Reference[0]);
		WriteBuffer(temp, 3, 1,GPS.Longitude_Reference[1]);
		
		// Latitude degrees, minutes and seconds start at 4, 12 and 20, and longitude at 28, 36 and
		// 44.
		WriteBuffer(temp, 4, 4,GPS.Latitude_Degrees_n);
		WriteBuffer(temp, 8, 4,GPS.Latitude_Degrees_d);
		
		WriteBuffer(temp, 12, 4,GPS.Latitude_Minutes_n);
		WriteBuffer(temp, 16, 4,GPS.Latitude_Minutes_d);
		
		WriteBuffer(temp, 20, 4,GPS.Latitude_Seconds_n);
		WriteBuffer(temp, 24, 4,GPS.Latitude_Seconds_d);
		
		WriteBuffer(temp, 28, 4,GPS.Longitude_Degrees_n);
		WriteBuffer(temp, 32, 4,GPS.Longitude_Degrees_d);
		
		WriteBuffer(temp, 36, 4,GPS.Longitude_Minutes_n);
		WriteBuffer(temp, 40, 4,GPS.Longitude_Minutes_d);
		
		WriteBuffer(temp, 44, 4,GPS.Longitude_Seconds_n);
		WriteBuffer(temp, 48, 4,GPS.Longitude_Seconds_d);
		
		// Altitude reference at 52, then the altitude rational at 56, and an 11-byte date stamp
		// from 64 to 74.
		WriteBuffer(temp, 52, 1,GPS.Altitude_Reference);
		
		WriteBuffer(temp, 56, 4,GPS.Altitude_n);
		WriteBuffer(temp, 60, 4,GPS.Altitude_d);
		
		WriteBuffer(temp, 64, 11,GPS.Date_Stamp);
		
		// Hour, minute and second rationals start at 76, 84 and 92, and InfoIndex closes the block
		// at 100.
		WriteBuffer(temp, 76, 4,GPS.Time_Stamp_Hour_n);
		WriteBuffer(temp, 80, 4,GPS.Time_Stamp_Hour_d);
		WriteBuffer(temp, 84, 4,GPS.Time_Stamp_Min_n);
		WriteBuffer(temp, 88, 4,GPS.Time_Stamp_Min_d);
		WriteBuffer(temp, 92, 4,GPS.Time_Stamp_Sec_n);
		WriteBuffer(temp, 96, 4,GPS.Time_Stamp_Sec_d);
		
		WriteBuffer(temp, 100, 4,GPS.InfoIndex);
		
		SendSetDevicePropValue(socket,0xDA01,GPS_Count,104,temp);
		return RecvSetDevicePropValue(socket);
	}
	
	/**
	 * Like the integer variant, but it copies a ready byte block and sends two command parameters,
	 * the property code and para2. The command length is 26 bytes.
	 */
	void SendSetDevicePropValue(Socket socket,int propCode,int para2,int dataSize,byte[] bf)
	{
		byte[] temp = new byte[dataSize];
		
		printLogf("Set device prop value out start1");
		SendPTPIPCommandPacket(socket,'\u1016',2,2,propCode,para2,0);
		SendPTPIPStartDataPacket(socket,dataSize);	
		
		WriteBuffer(temp,0,dataSize,bf);   
		
		SendPTPIPEndDataPacket(socket,temp,dataSize);
		printLogf("Set device prop value out finished1");
	}
	
	/**
	 * Sends a 0x100C transaction whose outgoing data is the object dataset built from objectInfo,
	 * and returns CheckResp's verdict on the response.
	 */
	public boolean SendObjectInfo(Socket socket, sPTPIP_ObjectInfo objectInfo)
	{
		SendObjectInfoCmd(socket,objectInfo);
		return RecvObjectInfoCmd(socket);
	}
	
	/**
	 * Lays out the fixed 52-byte head, then four count-prefixed UTF-16LE strings (filename,
	 * capture date, modification date, keywords) without terminators. The buffer size 56 + 2*(sum
	 * of lengths) covers exactly 52 bytes, four count bytes and two bytes per character. For
	 * example, a 5-character filename with the other strings empty gives 66 bytes.
	 */
	void SendObjectInfoCmd(Socket socket,sPTPIP_ObjectInfo objectInfo)
	{
		printLogf("SendObjectInfoCmd start");
		byte[] bf = new byte[56 + 2 * (objectInfo.filenameLength + objectInfo.captureDateLength
				+ objectInfo.modificationDateLength + objectInfo.keywordsLength)];
		
		// The command goes out first with data phase 2. The start-data and end-data packets follow
		// once the payload is built.
		SendPTPIPCommandPacket(socket,'\u100c',2,0,0,0,0);
		
		WriteBuffer(bf,0,4,objectInfo.StorageID);
		WriteBuffer(bf,4,2,objectInfo.ObjectFormat);
		WriteBuffer(bf,6,2,objectInfo.ProtectionStatus);
		WriteBuffer(bf,8,4,objectInfo.ObjectCompressSize);
		WriteBuffer(bf,12,2,objectInfo.ThumbFormat);
		WriteBuffer(bf,14,4,objectInfo.ThumbCompressSize);
		WriteBuffer(bf,18,4,objectInfo.ThumbPixWidth);
		WriteBuffer(bf,22,4,objectInfo.ThumbPixHeight);
		WriteBuffer(bf,26,4,objectInfo.ImagePixWidth);
		WriteBuffer(bf,30,4,objectInfo.ImagePixHeight);
		WriteBuffer(bf,34,4,objectInfo.ImageBitDepth);
		WriteBuffer(bf,38,4,objectInfo.ParentObject);
		WriteBuffer(bf,42,4,objectInfo.AssocationType);
		WriteBuffer(bf,44,4,objectInfo.AssocationDesc);
		WriteBuffer(bf,48,4,objectInfo.SequenceNumber);
		
		WriteBuffer(bf,52,1,objectInfo.filenameLength);
		bf[52]=(byte) objectInfo.filenameLength;
		int i = 0;
		for(i = 0;i<objectInfo.filenameLength;i++)
		{
			WriteBuffer(bf,53+i*2,2,objectInfo.filename.charAt(i));
		}
		
		
		// The capture-date count byte follows the filename text directly, at 53 +
		// 2*filenameLength, which is 63 for 5 characters.
		bf[53+i*2]=(byte) objectInfo.captureDateLength;
		int byteCount = 53+i*2;
		for(i = 0;i<objectInfo.captureDateLength;i++)
		{
			WriteBuffer(bf,byteCount+1+i*2,2,objectInfo.captureDate.charAt(i));
		}
		
		byteCount +=1+i*2;
		bf[byteCount]=(byte) objectInfo.modificationDateLength;
		for(i = 0;i<objectInfo.modificationDateLength;i++)
		{
			WriteBuffer(bf,byteCount+1+i*2,2,objectInfo.modificationDate.charAt(i));
		}
		
		byteCount +=1+i*2;
		bf[byteCount]=(byte) objectInfo.keywordsLength;
		for(i = 0;i<objectInfo.keywordsLength;i++)
		{
			WriteBuffer(bf,byteCount+1+i*2,2,objectInfo.keywords.charAt(i));
		}
		
		byteCount +=1+i*2;

		// byteCount now equals the buffer length, so the whole dataset goes out in one end-data
		// packet.
		SendPTPIPStartDataPacket(socket,byteCount);
		SendPTPIPEndDataPacket(socket,bf,byteCount);
		printLogf("SendObjectInfoCmd finished");
	}
	
	boolean RecvObjectInfoCmd(Socket socket)
	{
		printLogf("RecvObjectInfoCmd response in start");	
		boolean result = RecvRespPacket(socket);
		return result;
	}
	

	
	/**
	 * Uploads objectData as a single end-data packet with a 0x100D transaction. The array is
	 * copied twice more while framing: into the end-data record and into the packet buffer.
	 */
	public boolean SendObject(Socket socket, byte[] objectData, int objectLength)
	{
		SendObjectCmd(socket,objectData,objectLength);
		return RecvObjectCmd(socket);
	}
	
	void SendObjectCmd(Socket socket,byte[] objectData,int objectLength)
	{
		printLogf("SendObjectCmd start");
		SendPTPIPCommandPacket(socket,'\u100d',2,0,0,0,0);
		SendPTPIPStartDataPacket(socket,objectLength);
		SendPTPIPEndDataPacket(socket,objectData,objectLength);
		printLogf("SendObjectCmd finished");
	}
	
	boolean RecvObjectCmd(Socket socket)
	{
		printLogf("RecvObjectCmd response in start");	
		boolean result = RecvRespPacket(socket);
		return result;
	}
	
	/**
	 * Runs 0x1007 and stores the handles in WifiParam.folderObjectHandles. It returns the count,
	 * or 0 when the transaction fails.
	 */
	public int GetObjectRootHandles(Socket socket,int storageID,int objectFormatCode,int associationHandle)
	{
		SendGetObjectHandles(socket,storageID,objectFormatCode,associationHandle);
		return RecvGetObjectRootHandles(socket);
	}
	
	int RecvGetObjectRootHandles(Socket socket)
	{
		int numOfHandles = 0;
		printLogf("get object root handles in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			numOfHandles = (int)ReadBuffer(sEndData.ucValue,0,4);
			WifiParam.folderObjectHandles = new int[numOfHandles];
			
			printLogf("numOfHandles : " + numOfHandles);
			
			for(int i=0;i<numOfHandles;i++)
			{
				// Element i of the array sits at (i+1)*4, after the 4-byte count.
				WifiParam.folderObjectHandles[i] = (int)ReadBuffer(sEndData.ucValue,(i+1)*4,4);
				printLogf("handles["+i+"]: "+WifiParam.folderObjectHandles[i]);
			}
		}
		return numOfHandles;
	}
	
	
	/**
	 * Same request as GetObjectRootHandles, but the handles go to WifiParam.objectHandles.
	 */
	public int GetObjectHandles(Socket socket,int storageID,int objectFormatCode,int associationHandle,int handles[])
	{
		SendGetObjectHandles(socket,storageID,objectFormatCode,associationHandle);
		return RecvGetObjectHandles(socket);
	}

	void SendGetObjectHandles(Socket socket,int storageID,int objectFormatCode,int associationHandle)
	{
		printLogf("SendGetObjectHandles out start handler:" + associationHandle);
		// Three parameters (storage ID, format code and association handle) make a 30-byte command
		// packet.
		SendPTPIPCommandPacket(socket,'\u1007',1,3,storageID,objectFormatCode,associationHandle);
		printLogf("SendGetObjectHandles out finished");
	}

	int RecvGetObjectHandles(Socket socket)
	{
		int numOfHandles = 0;
		printLogf("get object handles in start");
		sPTPIP_EndData sEndData = new sPTPIP_EndData();
		
		if(RecvEndDataPacket(socket, sEndData))
		{
			numOfHandles = (int)ReadBuffer(sEndData.ucValue,0,4);
			WifiParam.objectHandles = new int[numOfHandles];
			
			printLogf("numOfHandles : " + numOfHandles);
			
			for(int i=0;i<numOfHandles;i++)
			{
				WifiParam.objectHandles[i] = (int)ReadBuffer(sEndData.ucValue,(i+1)*4,4);
				printLogf("handles["+i+"]: "+WifiParam.objectHandles[i]);
			}
		}
		return numOfHandles;
	}
	
	/**
	 * Asks for an object count with 0x1006. The answer arrives as the first response parameter,
	 * not as a data phase.
	 */
	public int GetNumOfObject(Socket socket,int storageID,int objectFormatCode,int associationHandle)
	{
		SendGetNumOfObject(socket,storageID,objectFormatCode,associationHandle);
		return RecvGetNumOfObject(socket);
	}

	void SendGetNumOfObject(Socket socket,int storageID,int objectFormatCode,int associationHandle)
	{
		printLogf("SendNumOfObject out start");
		SendPTPIPCommandPacket(socket,'\u1006',1,3,storageID,objectFormatCode,associationHandle);
		printLogf("SendNumOfObject out finished");
	}

	/**
	 * Reads the response directly: code at 8, transaction ID at 10, count at 14. It returns 0 with
	 * exceptionFlag set when the length is 0, the packet is not a response, or CheckResp rejects
	 * the code.
	 */
	int RecvGetNumOfObject(Socket socket)
	{
		int numOfObject = 0;
		printLogf("SendNumOfObject in start");
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		byte[] bf = new byte[4]; 	
		
		sResp.u32Length = RecvPTPIPPacketLength(bf, socket);
		if(sResp.u32Length ==0)
		{
			exceptionFlag = true;
			return numOfObject;
		}
		
		bf = new byte[sResp.u32Length];
		sResp.u32Type = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
		RecvPTPIPPacketData(bf, sResp.u32Length, socket);
								
		sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
		sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
		if (sResp.u32TransactionID == WifiParam.u32TransactionID)
			WifiParam.u32TransactionID++;
		else
		{
			exceptionFlag = true;
			printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
		}
		
		if((sResp.u32Type == Response) && (CheckResp(sResp.u16ResponseCode)))
		{
			numOfObject = (int)ReadBuffer(bf,14,4);
		}
		else
		{
			exceptionFlag = true;
			return 0;
		}
		return numOfObject;
	}
	
	/**
	 * Writes count bytes from offset station when the stream is non-null. A write error sets
	 * exceptionFlag.
	 */
	public void WriteFile(FileOutputStream ffoutput,byte[] data,int station,int count)
	{
		if(ffoutput!=null)
			try {
				ffoutput.write(data,station,count);
			} catch (IOException e) {
				exceptionFlag = true;
				e.printStackTrace();
			}
		
	}
	
	/**
	 * Closes the stream when it is non-null. A close error sets exceptionFlag.
	 */
	public void CloseWriteFile(FileOutputStream ffoutput)
	{
		if(ffoutput!=null)
		{
			try {
				ffoutput.close();
				printLogf("CloseWriteFile success!");
			} catch (IOException e) {
				exceptionFlag = true;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates or truncates storePath+objName and returns a stream to it, or null with
	 * exceptionFlag set when it cannot be opened. A null name becomes the literal name null, and
	 * storePath is joined without a separator. An existing file is deleted first, with up to 20
	 * attempts each for delete and create.
	 */
	public FileOutputStream OpenWriteFile(String objName,String storePath)
	{	
		String fileName = objName;
		if(objName==null)
			fileName = "null";
		File vPath = new File(storePath+fileName);
		
		if(vPath!=null)
		{
			boolean fileCreate=false;
			
			int count = 0;
			
			printLogf("file exists:"+vPath.exists());
			
			if(vPath.exists())
			{
				 // Deletion is retried up to 20 times with no pause between attempts.
				 while(count<20){
					 printLogf("OpenWriteFile:"+vPath+" "+vPath.exists());
					 fileCreate = vPath.delete();
					 if(fileCreate)
					 {
						 printLogf("OpenWriteFile file delete success!");		
						 break;
					 }
					 else
					 {
						 count++;
						 printLogf("OpenWriteFile file delete fail");	
					 }
				 }
			}
			
			count = 0;
			
			while(count<20){
				try {
					fileCreate = vPath.createNewFile();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
								
				if(fileCreate)
				{
					printLogf("OpenWriteFile createNewFile success!");	
					break;
				}
				else
				{
					count++;
					printLogf("OpenWriteFile createNewFile fail "+count);	
				}
			}				
		}
		else
			printLogf("OpenWriteFile vPath is null");
				
		FileOutputStream ffoutput = null;
		
		try {
			// FileOutputStream itself creates or truncates the file, so whether a stream comes
			// back depends on this open and not on the attempts above.
			ffoutput = new FileOutputStream(vPath);
		} catch (FileNotFoundException  e1) {
			exceptionFlag = true;
			e1.printStackTrace();
		}  
		
		return ffoutput;
	}
	

	/**
	 * Receives an operation that may carry incoming data. If the first packet is a response, there
	 * was no data phase and sEndData is left as it was. If it is a start-data packet, the next
	 * packet is read as end data, its payload after the 12-byte header goes into sEndData, and the
	 * response is read after it. The result is CheckResp's verdict on the response code.
	 */
	boolean RecvEndDataPacket(Socket socket,sPTPIP_EndData sEndData)
	{	
			printLogf("RecvEndDataPacket in start");
			sPTPIP_StartData sStartData = new sPTPIP_StartData();
			sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
			byte[] bf = new byte[4]; 
			// Starts false and turns true only after a complete data phase.
			WifiParam.bReceiveImgSuccessed = false;
			
			int readLength = RecvPTPIPPacketLength(bf, socket);
			
			if(readLength ==0)
			{
				return false;
			}
			
			bf = new byte[readLength];

			int cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
			RecvPTPIPPacketData(bf, readLength, socket);
			
			switch(cmdType)
			{
				case Response:
					break;
				// Only one data packet is expected after the start-data packet; it is read as end
				// data whatever its type.
				case DataS:
					//try receive data phase1
					sStartData.u32Length = readLength;
					sStartData.u32Type = cmdType;
					sStartData.u32TransactionID = (int)ReadBuffer(bf,8,4);
					// Here the total length is read as 8 bytes, unlike the 4-byte reads in the
					// download loops.
					sStartData.u64TotalDataLength = (long)ReadBuffer(bf,12,8);
					
					printLogf("sStartData.u64TotalDataLength:"+sStartData.u64TotalDataLength);
					printLogf("data phase1 in finished");
					
					//try receive data phase2
					readLength = RecvPTPIPPacketLength(bf, socket);
					
					if(readLength ==0)
					{
						return false;
					}
					if(exceptionFlag == true)
						return false;
					
					bf = new byte[readLength];

					cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
					if(exceptionFlag == true)
						return false;
					RecvPTPIPPacketData(bf, readLength, socket);
					if(exceptionFlag == true)
						return false;
					
					sEndData.u32Length = readLength;
					sEndData.u32Type = cmdType;
					sEndData.u32TransactionID = (int)ReadBuffer(bf,8,4);
					// The payload length is the packet length minus the 12-byte header, so a
					// 20-byte end-data packet carries 8 value bytes.
					sEndData.u64ValueLength = (long)(readLength-12);
					sEndData.ucValue = Arrays.copyOfRange(bf, 12, readLength);
					
					printLogf("data phase2 in finished");
					
					//try to receive the rest of Response packet
					readLength = RecvPTPIPPacketLength(bf, socket);
					
					// The third packet is the response. Its bytes replace bf so the shared parsing
					// below reads them.
					if(readLength ==0)
					{
						return false;
					}
					if(exceptionFlag == true)
						return false;
					bf = new byte[readLength];	
					
					cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
					if(exceptionFlag == true)
						return false;
					RecvPTPIPPacketData(bf, readLength, socket);
					if(exceptionFlag == true)
						return false;
					
					RecvSuccessed = true;
					
					break;
				default:
					return false;
			}
							
			printLogf("response in start");
			sResp.u32Length = readLength;
			sResp.u32Type = cmdType;
			sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
			sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
			if (sResp.u32TransactionID == WifiParam.u32TransactionID)
				WifiParam.u32TransactionID++;
			else
			{
				exceptionFlag = true;
				printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
			}
			
			// bReceiveImgSuccessed tells callers whether this transaction delivered a data phase.
			// RecvSuccessed is reset so the next call starts clean.
			if(RecvSuccessed==true)
				WifiParam.bReceiveImgSuccessed = true;
			else
				WifiParam.bReceiveImgSuccessed = false;
			
			RecvSuccessed = false;
			
			if(CheckResp(sResp.u16ResponseCode))
			{
				return true;
			}
			else
			{
				return false;
			}
	}
	
	/**
	 * Same as the two-argument version, but it also copies the response parameters (the bytes
	 * after offset 14) into sResp.ucValue, so callers can read values returned as parameters.
	 */
	boolean RecvEndDataPacket(Socket socket,sPTPIP_EndData sEndData, sPTPIP_ResponsePhase sResp)
	{ 			
		printLogf("RecvEndDataPacket in start");
		sPTPIP_StartData sStartData = new sPTPIP_StartData();

		byte[] bf = new byte[4]; 
		WifiParam.bReceiveImgSuccessed = false;
		
		int readLength = RecvPTPIPPacketLength(bf, socket);
		
		if(readLength ==0)
			return false;
			
		bf = new byte[readLength];
		int cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
		RecvPTPIPPacketData(bf, readLength, socket);
		
		switch(cmdType)
		{
			case Response:
				break;
			case DataS:
				//try receive data phase1
				sStartData.u32Length = readLength;
				sStartData.u32Type = cmdType;
				sStartData.u32TransactionID = (int)ReadBuffer(bf,8,4);
				sStartData.u64TotalDataLength = (long)ReadBuffer(bf,12,8);
				
				printLogf("sStartData.u64TotalDataLength:"+sStartData.u64TotalDataLength);
				printLogf("data phase1 in finished");
								
				//try receive data phase2
				readLength = RecvPTPIPPacketLength(bf, socket);
				
				if(readLength ==0 || exceptionFlag)
					return false;
				
				bf = new byte[readLength];
				cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
				if(exceptionFlag)
					return false;
				RecvPTPIPPacketData(bf, readLength, socket);
				if(exceptionFlag)
					return false;
				
				sEndData.u32Length = readLength;
				sEndData.u32Type = cmdType;
				sEndData.u32TransactionID = (int)ReadBuffer(bf,8,4);
				sEndData.u64ValueLength = (long)(readLength-12);
				sEndData.ucValue = Arrays.copyOfRange(bf, 12, readLength);
				printLogf("data phase2 in finished");
				//try to receive the rest of Response packet
				readLength = RecvPTPIPPacketLength(bf, socket);
				
				if(readLength ==0 || exceptionFlag)
					return false;
				
				bf = new byte[readLength];				
				cmdType = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
				if(exceptionFlag)
					return false;
				RecvPTPIPPacketData(bf, readLength, socket);
				if(exceptionFlag)
					return false;
				
				RecvSuccessed = true;
				
				break;
			default:
				return false;
		}
						
		printLogf("response in start");
		sResp.u32Length = readLength;
		sResp.u32Type = cmdType;
		sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
		sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
		// For example, a 26-byte response yields 12 bytes, which is three 4-byte parameters.
		sResp.ucValue = Arrays.copyOfRange(bf, 14, readLength);
		if (sResp.u32TransactionID == WifiParam.u32TransactionID)
			WifiParam.u32TransactionID++;
		else
		{
			exceptionFlag = true;
			printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
		}
		
		if(RecvSuccessed==true)
			WifiParam.bReceiveImgSuccessed = true;
		else
			WifiParam.bReceiveImgSuccessed = false;
		
		RecvSuccessed = false;
		
		if(CheckResp(sResp.u16ResponseCode))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Reads a response that has no data phase. It returns false at once on a transaction ID
	 * mismatch or on any packet that is not a response, setting exceptionFlag in both cases.
	 */
	public boolean RecvRespPacket(Socket socket)
	{ 			
		sPTPIP_ResponsePhase sResp = new sPTPIP_ResponsePhase();
		byte[] bf = new byte[4];
		
		sResp.u32Length = RecvPTPIPPacketLength(bf, socket);		
		
		if(exceptionFlag)
			return false;
			
		// A zero or negative length cannot be a response, so it is flagged as an error.
		if(sResp.u32Length<=0)
		{
			exceptionFlag = true;
			return false;
		}
		
		bf = new byte[sResp.u32Length];
		sResp.u32Type = RecvPTPIPPacketCmdTypeWithoutData(bf, socket);
		if(exceptionFlag)
			return false;
		RecvPTPIPPacketData(bf, sResp.u32Length, socket);
		if(exceptionFlag)
			return false;
		
		sResp.u16ResponseCode = (char)ReadBuffer(bf,8,2) ;
		sResp.u32TransactionID = (int)ReadBuffer(bf,10,4) ;
		if (sResp.u32TransactionID == WifiParam.u32TransactionID)
			WifiParam.u32TransactionID++;
		else
		{
			exceptionFlag = true;
			printLogf("TransactionID error:"+WifiParam.u32TransactionID+" "+sResp.u32TransactionID);
			return false;
		}
		
		if(sResp.u32Type == Response)
			return CheckResp(sResp.u16ResponseCode);
		else
		{
			exceptionFlag = true;
			return false;
		}
	}
	
	/**
	 * Decides whether a response code counts as success and records special cases in the flags. It
	 * accepts 0x2001, 0xA001, 0x200C (setting memoryFullFlag), 0x2019 (setting deviceBusyFlag),
	 * 0x2010 and 0x201E, and returns false for every other code. It clears exceptionFlag on entry,
	 * so a failure flagged earlier in the same transaction is not visible afterwards.
	 */
	public boolean CheckResp(char respType)
	{
		exceptionFlag = false;
		memoryFullFlag = false;
		deviceBusyFlag = false;
		noThumbnialFlag = false;
		PrintrespCode((int)respType);
		if(respType==0x2001)
		{
			printLogf("resp ok");
			return true;
		}
		else if(respType==0xA001)
		{
			printLogf("resp ok");
			return true;
		}
		else if(respType==0x200c)
		{
			printLogf("resp memory full");
			memoryFullFlag = true;
			return true;
		}
		else if(respType==0x2019)
		{
			printLogf("resp DEVICE_BUSY");
			deviceBusyFlag = true;
			return true;
		}
		else if(respType==0x2010)
		{
			printLogf("resp NO_THUMBNAIL");
			deviceBusyFlag = true;
			return true;
		}
		else if(respType==0x201e)
		{
			printLogf("resp SESSION_ALREADY_OPEN  Keep going.");
			return true;
		}
		else
		{
			printLogf("resp error! ");
			noThumbnialFlag = true;
			return false;
		}
	}
	
	/**
	 * Reads the 4-byte length into bf[0..3] and returns it. On an error it sets exceptionFlag but
	 * still parses bf, so callers test exceptionFlag as well as a zero length.
	 */
	public int RecvPTPIPPacketLength(byte[] bf, Socket socket)
	{
		int readLength = 0;
		try {
			// A new unbuffered wrapper per call reads straight from the socket stream, so no bytes
			// are held back between helpers.
			DataInputStream temp = (new DataInputStream(socket.getInputStream()));
			temp.readFully(bf, 0, 4);
		} catch (IOException e2) {
			e2.printStackTrace();
			exceptionFlag = true;
		}
		catch(ArrayIndexOutOfBoundsException e2){
			e2.printStackTrace();
			exceptionFlag = true;
		}
		readLength = (int)(ReadBuffer(bf,0,4));
		printLogf("readLength : "+readLength);
		return readLength;
	}
	
	/**
	 * Reads the 4-byte packet type into bf[4..7], so bf must be at least 8 bytes long.
	 */
	public int RecvPTPIPPacketCmdTypeWithoutData(byte[] bf,Socket socket)
	{
		int cmdType = 0;
		try {
			DataInputStream temp = (new DataInputStream(socket.getInputStream()));
			temp.readFully(bf, 4, 4);			
		} catch (IOException e2) {
			exceptionFlag = true;
			e2.printStackTrace();
		}		
		catch(ArrayIndexOutOfBoundsException e2){
			e2.printStackTrace();
			exceptionFlag = true;
		}
		cmdType = (int)(ReadBuffer(bf,4,4));
		printLogf("cmdType : "+cmdType);
		return cmdType;
	}
	
	/**
	 * Reads the rest of the packet, readLength-8 bytes, into bf from offset 8, completing a packet
	 * whose length and type the two helpers above already read. bf must hold at least readLength
	 * bytes.
	 */
	public void RecvPTPIPPacketData(byte[] bf,int readLength,Socket socket)
	{
		printLogf("RecvPTPIPPacketData");
		
		try {
			DataInputStream SocketIn = new DataInputStream(socket.getInputStream());
			SocketIn.readFully(bf, 8, readLength-8);			 
		} catch (IOException e2) {
			exceptionFlag = true;
			e2.printStackTrace();
		}		
		catch(ArrayIndexOutOfBoundsException e2){
			exceptionFlag = true;
			e2.printStackTrace();
		}
	}
	
	/**
	 * Logs a readable name for the standard 0x20xx response codes and for the vendor codes listed,
	 * and UNKNOWN for anything else. The code is printed in decimal.
	 */
	void PrintrespCode(int respCode)
	{
		printLogf("RESP CODE: ");
		switch(respCode)
		{
			case 0x2001:
			case 0xA001:
				printLogf(respCode+" OK");
				break;
			case 0x2002:
				printLogf(respCode+" GENERAL_ERROR");
				break;
			case 0x2003:
				printLogf(respCode+" SESSION_NOT_OPEN");
				break;
			case 0x2004:
				printLogf(respCode+" INVALID_TRANSACTION_ID");
				break;
			case 0x2005:
				printLogf(respCode+" OPERATION_NOT_SUPPORTED");
				break;
			case 0x2006:
				printLogf(respCode+" PARAMETER_NOT_SUPPORTED");
				break;
			case 0x2007:
				printLogf(respCode+" INCOMPLETE_TRANSFER");
				break;
			case 0x2008:
				printLogf(respCode+" INVALID_STORAGE_ID");
				break;
			case 0x2009:
				printLogf(respCode+" INVALID_OBJECT_HANDLE");
				break;
			case 0x200A:
				printLogf(respCode+" DEVICE_PROP_NOT_SUPPORTED");
				break;
			case 0x200B:
				printLogf(respCode+" INVALIDE_OBJECT_FORMAT_CODE");
				break;
			case 0x200C:
				printLogf(respCode+" STORE_FULL");
				break;
			case 0x200D:
				printLogf(respCode+" OBJECT_WRITE_PROTECT");
				break;
			case 0x200E:
				printLogf(respCode+ " STORE_READ_ONLY");
				break;
			case 0x200F:
				printLogf(respCode+ " ACCESS_DENIED");
				break;
			case 0x2010:	
				printLogf(respCode+ " NO_THUMBNAIL_PRESENT");
				break;
			case 0x2012:
				printLogf(respCode+ " PARTIAL_DELETION");
				break;
			case 0x2013: 
				printLogf(respCode+ " STORE_NOT_AVAILABLE");
				break;
			case 0x2014:
				printLogf(respCode+ " SPECIFICATION_BY_FORMAT_UNSUPPORTED");
				break;
			case 0x2015:
				printLogf(respCode+ " NO_VALID_OBJECT_INFO");
				break;
			case 0x2019:
				printLogf(respCode+ " DEVICE_BUSY");
				break;
			case 0x201A:
				printLogf(respCode+ " INVALID_PARENT_OBJECT");
				break;
			case 0x201B:
				printLogf(respCode+" INVALID_DEVICE_PROP_FORMAT");
				break;
			case 0x201C:
				printLogf(respCode+" INVALID_DEVICE_PROP_VALUE");
				break;
			case 0x201D:
				printLogf(respCode+" INVALID_PARAMETER");
				break;
			case 0x201E:
				printLogf(respCode+" SESSION_ALREADY_OPEN");
				break;
			case 0x2020:
				printLogf(respCode+" SPECIFICATION_OF_DESTINATION_UNSUPPORTED");
				break;
			// vendor extension response codes
			case 0xA002:
				printLogf(respCode+" OUT_OF_FOCUS");
				break;
			case 0xA003:
				printLogf(respCode+" CHANGE_CAMERAMODE_FAILED");
				break;
			case 0xA004:
				printLogf(respCode+" INVALID_STATUS");
				break;
			case 0xA00B:
				printLogf(respCode+" NOT_LIVE_VIEW");
				break;
			case 0xA021:
				printLogf(respCode+" STORE_ERROR");
				break;
			case 0xA022:
				printLogf(respCode+" STORE_UNFORMATED");
				break;
			case 0xA801:
				printLogf(respCode+" INVALID_OBJECT_PROP_CODE");
				break;
			case 0xA802:
				printLogf(respCode+" INVALID_OBJECT_PROP_FORMAT");
				break;								
			default:
				printLogf(respCode+ " UNKNOWN");
				break;
		}
	}
	
	/**
	 * Fills the shared WifiParam.cmd record and sends it. The length is 18 bytes (8-byte header,
	 * 4-byte data phase, 2-byte opcode, 4-byte transaction ID) plus 4 per parameter. Parameters
	 * beyond numOfParameter keep their old values in WifiParam.cmd but are not sent.
	 */
	void SendPTPIPCommandPacket(Socket socket,char op,int dataPhase, int numOfParameter,long parameter1,long parameter2,long parameter3)
	{
		WifiParam.cmd.u32Length = 16+2+numOfParameter*4;
		WifiParam.cmd.u32Type = Command;
		WifiParam.cmd.u32Phase = dataPhase;
		WifiParam.cmd.u16Cmd = op;
		// Commands carry the current counter, which advances only when a matching response is
		// read. Every command must therefore be followed by reading its response.
		WifiParam.cmd.u32TransactionID = WifiParam.u32TransactionID;
		printLogf("WifiParam.u32TransactionID:"+WifiParam.u32TransactionID);
		if(numOfParameter>=1)
			WifiParam.cmd.u32Param1 = parameter1;
		if(numOfParameter>=2)
			WifiParam.cmd.u32Param2 = parameter2;
		if(numOfParameter>=3)
			WifiParam.cmd.u32Param3 = parameter3;
		Send_PTPIP_Command(WifiParam.cmd, socket);
	}
	
	/**
	 * Four-parameter form, used by the vendor partial-object request.
	 */
	void SendPTPIPCommandPacket(Socket socket,char op,int dataPhase, int numOfParameter,long parameter1,long parameter2,long parameter3,long parameter4)
	{
		WifiParam.cmd.u32Length = 16+2+numOfParameter*4;
		WifiParam.cmd.u32Type = Command;
		WifiParam.cmd.u32Phase = dataPhase;
		WifiParam.cmd.u16Cmd = op;
		WifiParam.cmd.u32TransactionID = WifiParam.u32TransactionID;
		printLogf("WifiParam.u32TransactionID:"+WifiParam.u32TransactionID);
		
		if(numOfParameter>=1)
			WifiParam.cmd.u32Param1 = parameter1;
		if(numOfParameter>=2)
			WifiParam.cmd.u32Param2 = parameter2;
		if(numOfParameter>=3)
			WifiParam.cmd.u32Param3 = parameter3;
		if(numOfParameter>=4)
			WifiParam.cmd.u32Param4 = parameter4;
		
		Send_PTPIP_Command(WifiParam.cmd, socket);
	}
	
	/**
	 * Serializes the command into the shared WifiParam.cmdBf: length at 0, type at 4, data phase
	 * at 8, opcode at 12, transaction ID at 14, and parameters at 18, 22, 26 and 30 as far as the
	 * length reaches. It then writes the first u32Length bytes.
	 */
	void Send_PTPIP_Command(sPTPIP_Command Command,Socket socket)
	{
		SetCmdLength(WifiParam.cmdBf,Command.u32Length);
		SetPTPIPCmdType(WifiParam.cmdBf,Command.u32Type);
		SetPTPIPCmdPhase(WifiParam.cmdBf,Command.u32Phase);
		SetCmdOpCode(WifiParam.cmdBf,Command.u16Cmd);
		WriteBuffer(WifiParam.cmdBf,14,4,Command.u32TransactionID);
		if(Command.u32Length>18)
			WriteBuffer(WifiParam.cmdBf,18,4,Command.u32Param1);
		if(Command.u32Length>22)
			WriteBuffer(WifiParam.cmdBf,22,4,Command.u32Param2);
		if(Command.u32Length>26)
			WriteBuffer(WifiParam.cmdBf,26,4,Command.u32Param3);
		if(Command.u32Length>30)
			WriteBuffer(WifiParam.cmdBf,30,4,Command.u32Param4);
		
		try {
			
			// The output stream is wrapped once and then reused for every command, whatever socket
			// is passed, until SocketOpenForPTPIP clears dataOutputStream.
			if (dataOutputStream == false) {
				SocketOut = new DataOutputStream(socket.getOutputStream());
				dataOutputStream = true;
			}
			SocketOut.write(WifiParam.cmdBf,0,Command.u32Length);
			SocketOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
		}
	
	}
	
	private void setWriteTimeOut(Socket socket,DataOutputStream SocketOut)
	{
		while(writeTimeOutThread != null) {}
		preSendSize = SocketOut.size();
		WriteTimeOutSocket = socket;
		WriteTimeOutSocketOut = SocketOut;
		writeTimeOutThread = new Thread(WriteTimeOutProcess);
		writeTimeOutThread.start();
	}
	
	/**
	 * Announces an outgoing data phase with a 20-byte start-data packet of type 9. It carries the
	 * current transaction ID at offset 8 and the total byte count as 8 bytes at offset 12.
	 */
	void SendPTPIPStartDataPacket(Socket socket,long dataSize)
	{
		sPTPIP_StartData sd = new sPTPIP_StartData();
		sd.u32Length = 20;
		sd.u32Type = DataS;
		sd.u32TransactionID = WifiParam.u32TransactionID;
		sd.u64TotalDataLength = dataSize;
		printLogf("WifiParam.u32TransactionID:"+WifiParam.u32TransactionID);
		Send_PTPIP_StartData(sd, socket);
	}
	
	void Send_PTPIP_StartData(sPTPIP_StartData StartData,Socket socket)
	{
		byte[] startDataBf = new byte[(int)StartData.u32Length];
		for(int i=0;i<StartData.u32Length;i++)
			startDataBf[i] = 0; 
		SetCmdLength(startDataBf,(int)StartData.u32Length);
		SetPTPIPCmdType(startDataBf,(int)StartData.u32Type);
		// SetPTPIPCmdPhase writes 4 bytes at offset 8; here that slot holds the transaction ID.
		SetPTPIPCmdPhase(startDataBf,(int)StartData.u32TransactionID);

		WriteBuffer(startDataBf,12,8,(long)(StartData.u64TotalDataLength));
		
		try{
			DataOutputStream SocketOut;
			SocketOut = new DataOutputStream(socket.getOutputStream());
			SocketOut.write(startDataBf,0,(int)StartData.u32Length);
			SocketOut.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
		}
	}
	
	/**
	 * Wraps the whole payload in one end-data packet of type 12: 12 header bytes plus the value,
	 * with the current transaction ID at offset 8. The first u32ValueLength bytes of ucValue are
	 * copied, so the array must be at least that long.
	 */
	void SendPTPIPEndDataPacket(Socket socket,byte[] ucValue,int u32ValueLength)
	{
		sPTPIP_EndData ed = new sPTPIP_EndData();
		ed.u32Length = 8 + 4 + u32ValueLength;
		ed.u32Type = DataE;
		ed.u32TransactionID = WifiParam.u32TransactionID;
		ed.u64ValueLength = u32ValueLength;
		ed.ucValue = new byte[(int) ed.u64ValueLength];
		
		for(int i=0;i<u32ValueLength;i++)
		    ed.ucValue[i] = ucValue[i];

		printLogf("WifiParam.u32TransactionID:"+WifiParam.u32TransactionID);
		
		Send_PTPIP_EndData(ed,socket);
	}
	
	void Send_PTPIP_EndData(sPTPIP_EndData EndData,Socket socket)
	{
	    int i;
		byte[] endDataBf = new byte[(int)EndData.u32Length];
		for(i=0;i<EndData.u32Length;i++)
		    endDataBf[i] = 0; 
		SetCmdLength(endDataBf,(int)EndData.u32Length);
		SetPTPIPCmdType(endDataBf,(int)EndData.u32Type);
		SetPTPIPCmdPhase(endDataBf,(int)EndData.u32TransactionID);

		WriteBuffer(endDataBf,12,(int)EndData.u64ValueLength,EndData.ucValue);

		try {
			DataOutputStream SocketOut;
			SocketOut = new DataOutputStream(socket.getOutputStream());
			SocketOut.write(endDataBf,0,(int)EndData.u32Length);
			SocketOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
		}
	}
	
	public void SetCmdLength(byte[] Bf,int length)
	{
		WriteBuffer(Bf,0,4,(long)(length));
	}

	public void SetPTPIPCmdType(byte[] Bf,int cmdType)
	{
		WriteBuffer(Bf,4,4,(long)(cmdType));
	}
	
	/**
	 * Copies up to 16 characters of the GUID string, one byte each (the low byte of each char), to
	 * offsets 8 to 23. A shorter GUID leaves the remaining bytes unchanged.
	 */
	public void SetguId(byte[] Bf,String guid)
	{
		int length = guid.length();
		if (length > 16)
			length = 16;
		for (int k=0; k<length; k++)
		{
			Bf[k+4+4] = (byte)(guid.charAt(k));
		}
	}
	
	/**
	 * Byte form of the GUID copy: at most 16 bytes to offset 8.
	 */
	public void SetguId(byte[] Bf,byte[] guid)
	{
		int length = guid.length;
		if (length > 16)
			length = 16;
		for (int k=0; k<length; k++)
		{
			Bf[k+4+4] = guid[k];
		}
	}		
	
	public void SetPTPIPCmdPhase(byte[] Bf,int phase)
	{
		WriteBuffer(Bf,8,4,(long)(phase));
	}
	
	/**
	 * Writes the name as a count byte at 24, then UTF-16LE characters from 25 and a 2-byte zero
	 * terminator. It keeps at most 39 characters, matching the 81-byte cap in SendInitCmdReq.
	 */
	public void SetInitCmdReqAndroidName(byte[] Bf,String androidName)
	{
		int length = androidName.length();
		if(length>39)
			length =39;
		Bf[24] = (byte)length;
		int k;
		for(k = 0; k<length; k++)
			WriteBuffer(Bf, 25+k*2,2,(long)(androidName.charAt(k)));
		// The terminator goes right after the last character, at offsets 35 and 36 for a
		// 5-character name.
		WriteBuffer(Bf, 25+k*2,2,(long)(0x00));		
	}
	
	/**
	 * Offset helpers for a command packet: transaction ID at 14, first parameter at 18.
	 */
	public void SetTransactionID(byte[] Bf,int tID)
	{
		WriteBuffer(Bf,14,4,tID);		
	}
	
	public void SetPTPIPSessionID(byte[] Bf,int PTPSid)
	{
		WriteBuffer(Bf,18,4,PTPSid);		
	}
	
	/**
	 * The opcode takes 2 bytes at offset 12, between the data phase and the transaction ID.
	 */
	public void SetCmdOpCode(byte[] Bf,int op)
	{
		WriteBuffer(Bf,12,2,op);
	}
	
	// little-endian write of the lowest length bytes of data
	public void WriteBuffer(byte[] bf,int index,int length,long data)
	{
		int i=0;
		long sum = 0;
		while(i<length)
		{
			// For example, data 0x12345678 with length 4 stores 78 56 34 12; with length 2 only 78
			// 56 is stored and the higher bytes are dropped.
			bf[i+index] = (byte)((data >> sum) & 0xFF);
			i++;
			sum = sum + 8;
		}
	}

	/**
	 * Copies length bytes from the start of data to offset index. data must hold at least length
	 * bytes.
	 */
	public void WriteBuffer(byte[] bf,int index,int length,byte[] data)
	{
		for(int i=0;i<length;i++)
			bf[i+index] = data[i];
	}
	
	/**
	 * Stores chars as little-endian pairs, one char per 2 bytes, so 'A' (0x0041) becomes 41 00.
	 * shiftLength stays 0, so each pair is simply the low byte then the high byte.
	 */
	public void WriteBuffer(byte[] bf,int index,int length,char[] data)
	{
		int shiftLength = 0;
		for(int i=0;i<length;i+=2)
		{
			bf[i+index] = (byte)((data[i/2] >> shiftLength) & 0xFF);
			bf[1+i+index] = (byte)((data[i/2] >> (8+shiftLength)) & 0xFF);
		}
	}
	
	// little-endian read of length bytes
	public long ReadBuffer(byte[] bf, int dataStartIndex, int length)
	{

		long data = 0;
		int i =0;
		long sum =0;
		while(i<length)
		{
			// The mask 0xFF << sum removes the sign extension of each byte, so bytes FE FF read as
			// 0xFFFE (65534), not as a negative number.
			data = data | ((long)bf[i+dataStartIndex] << sum & 0xFFL<<sum);
			i++;
			sum = sum + 8;
		}
		return data;
	}
	
	/**
	 * Inverse of the char writer: each byte pair becomes one char, low byte first. data needs room
	 * for length/2 characters, rounded up.
	 */
	public void ReadBuffer(byte[] bf, int dataStartIndex, int length,char data[])
	{
		int shiftLength = 0;
		for(int i=0;i<length;i+=2)
		{
			data[i/2] = 0;
			data[i/2] |= bf[i+dataStartIndex] << shiftLength & 0x00FF;
			data[i/2] |= bf[1+i+dataStartIndex] << (8+shiftLength) & 0xFF00;
		}
	}
	
	/**
	 * Copies length bytes starting at dataStartIndex into the front of data.
	 */
	public void ReadBuffer(byte[] bf, int dataStartIndex, int length,byte[] data)
	{
		for(int i=0;i<length;i++)
			data[i] = bf[i+dataStartIndex];
	}
		
	/**
	 * Logs end bytes starting at index start; end is a count, not an index.
	 */
	void PrintBytes(byte[] bf,int start,int end)
	{
		printLogf("bf: "+end+"bytes");
		for(int i=0+start;i<end+start;i++)
			printLogf("value of "+i+" byte: "+bf[i]);
	}
	
	/**
	 * Appends one CRLF-terminated line to LogfileWriter when it is set. FileWriter buffers its
	 * output, so lines reach the file only when it is flushed or closed.
	 */
	public static void setLogOutPut(String path){
		if(LogfileWriter!=null){
			String tmp = path.toString() + "\r\n";
			try {
				LogfileWriter.write(tmp.toCharArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Routes a message to the log file when LogfileWriter is set, and otherwise to logcat at error
	 * level under APP_TAG. With printLog false, nothing is written at all.
	 */
	static void printLogf(String path){
		if(printLog){
			if(LogfileWriter==null){
				Log.e(APP_TAG, path);
			}
			else{
				setLogOutPut(path); 
			}
		}
	}
	
	/**
	 * Logcat tag, also passed to UI_ModeMain.Log when GetEvent logs raw event bytes.
	 */
	private static String APP_TAG = "EXILIM_PTPIP_LIB";
	/**
	 * Packet types written at offset 4 of every packet: command 6, response 7, start data 9, data
	 * 10 and end data 12. The init-event pair below uses 3 and 4, while the init-command pair uses
	 * 1 and 2 inline.
	 */
	private static final int Command = 0x00000006;
	private static final int Response = 0x00000007;
	private static final int DataS = 0x00000009;
	private static final int DataCont = 0x0000000A;
	private static final int DataE = 0x0000000C;
	private static final int Init_Event_Request = 0x0003;
	private static final int Init_Event_Ack = 0x0004;
    
}
