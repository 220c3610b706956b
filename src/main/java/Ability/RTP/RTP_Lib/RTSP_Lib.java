/*
 * Runs the client side of an RTSP control session over one TCP socket kept in a shared sRTPParam.
 * The caller opens the socket, issues OPTIONS, DESCRIBE, SETUP, PLAY and TEARDOWN through the
 * public Send methods, then closes it. Each Send method builds the request text, writes it, and
 * reads the reply header byte by byte into the parameter's receive buffer. A reply is accepted
 * only when its CSeq equals the request's, after which the counter advances, so requests must go
 * one at a time on the same object. SETUP stores the session and server RTP port that PLAY and
 * TEARDOWN reuse.
 */
package Ability.RTP.RTP_Lib;

import Ability.RTP.RTP_Function.RTPClient;
import Ability.RTP.RTP_Structure.sRTPParam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

public class RTSP_Lib {

    private static final String TAG = "RTSP_Lib";

    public void release()
    {
    }

    /**
     * Connects to ServerIP:ServerPort and sets a read timeout of TimeOutLimit, so blocking reads
     * in ReceiveResponse end with an IOException instead of waiting forever. Connection errors are
     * caught and printed, and the method returns true only for a non-null, connected socket.
     */
    public boolean OpenRTSPSocket(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "OpenRTSPSocket start", 2);
        //创建socket
        try {
            RTPParam.RTSPTcpSocket = new Socket(RTPParam.ServerIP, RTPParam.ServerPort);
            RTPParam.RTSPTcpSocket.setSoTimeout(RTPClient.TimeOutLimit);

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(RTPParam.RTSPTcpSocket == null)
            RTPClient.Log(TAG, "RTSPTcpSocket open fail", 2);
        else if(RTPParam.RTSPTcpSocket.isConnected())
        {
            RTPClient.Log(TAG, "RTSPTcpSocket open success", 2);
            // The receive buffer is allocated only here and only on success; ReceiveResponse uses
            // its length as the limit for both the header and the DESCRIBE body, so this call must
            // come before any request.
            RTPParam.RTSPReceiveBuffer = new byte[RTSP_Def.RTSP_RECEIVE_BUFFER_LENGTH];
            RTPClient.Log(TAG, "OpenRTPSocket end", 2);
            bRet = true;
        }
        else
            RTPClient.Log(TAG, "RTSPTcpSocket open fail", 2);

        return bRet;
    }
    public void CloseRTSPSocket(sRTPParam RTPParam)
    {
        RTPClient.Log(TAG, "CloseRTSPSocket start", 2);
        if(RTPParam.RTSPTcpSocket != null)
        {
            try {
                RTPParam.RTSPTcpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RTPClient.Log(TAG, "CloseRTSPSocket end", 2);
    }
    /**
     * Returns false as soon as the send or the receive step fails; true means the reply carried
     * the matching CSeq and a status equal to RTSP_RESPONSE_OK. The other four request methods
     * follow the same pattern.
     */
    public boolean SendRTSPOption(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "SendRTSPOption start", 2);
        //*Send OPTIONS
        if(SendRequest(RTSP_Def.RTSP_COMMAND_OPTIONS,RTPParam) == false)
            return bRet;

        //*Response OPTIONS
        if(ReceiveResponse(RTSP_Def.RTSP_COMMAND_OPTIONS,RTPParam) == false)
            return bRet;
        bRet = true;
        RTPClient.Log(TAG, "SendRTSPOption end", 2);

        return bRet;
    }
    /**
     * On success the SDP body sits in RTSPReceiveBuffer directly after the header bytes.
     */
    public boolean SendRTSPDescribe(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "SendRTSPDescribe start", 2);
        //*Send Describe
        if(SendRequest(RTSP_Def.RTSP_COMMAND_DESCRIBE,RTPParam) == false)
            return bRet;

        //*Receive Describe
        if(ReceiveResponse(RTSP_Def.RTSP_COMMAND_DESCRIBE,RTPParam) == false)
            return bRet;
        bRet = true;
        RTPClient.Log(TAG, "SendRTSPDescribe end", 2);

        return bRet;
    }
    /**
     * On success Session and RTPServerPort are filled in from the reply; PLAY and TEARDOWN put
     * this Session into their requests, so SETUP must succeed first.
     */
    public boolean SendRTSPSetup(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "SendRTSPSetup start", 2);
        //*Send Setup
        if(SendRequest(RTSP_Def.RTSP_COMMAND_SETUP,RTPParam) == false)
            return bRet;

        //*Receive Setup
        if(ReceiveResponse(RTSP_Def.RTSP_COMMAND_SETUP,RTPParam) == false)
            return bRet;
        bRet = true;
        RTPClient.Log(TAG, "SendRTSPSetup end", 2);

        return bRet;
    }
    public boolean SendRTSPPlay(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "SendRTSPPlay start", 2);
        //*Send Play
        if(SendRequest(RTSP_Def.RTSP_COMMAND_PLAY,RTPParam) == false)
            return bRet;

        //*Receive Play
        if(ReceiveResponse(RTSP_Def.RTSP_COMMAND_PLAY,RTPParam) == false)
            return bRet;
        bRet = true;
        RTPClient.Log(TAG, "SendRTSPPlay end", 2);

        return bRet;
    }

    public boolean SendRTSPTearDown(sRTPParam RTPParam)
    {
        boolean bRet = false;
        RTPClient.Log(TAG, "SendRTSPTearDown start", 2);
        //*Send TearDown
        if(SendRequest(RTSP_Def.RTSP_COMMAND_TEARDOWN,RTPParam) == false)
            return bRet;

        //*Receive TearDown
        if(ReceiveResponse(RTSP_Def.RTSP_COMMAND_TEARDOWN,RTPParam) == false)
            return bRet;
        bRet = true;
        RTPClient.Log(TAG, "SendRTSPTearDown end", 2);

        return bRet;
    }

    /**
     * The request carries the current CSeq; the counter is not changed here but only when a
     * matching reply arrives. The text is encoded with the platform default charset, and any
     * IOException from the socket stream gives false.
     */
    private boolean SendRequest(String commandType,sRTPParam RTPParam)
    {
        boolean bRet = false;

        String SocketContent;
        SocketContent = MakeRTSPPacketContent(commandType,RTPParam);
        DataOutputStream SocketOut;
        try {
            SocketOut = new DataOutputStream(RTPParam.RTSPTcpSocket.getOutputStream());
            SocketOut.write(SocketContent.getBytes());
            SocketOut.flush();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bRet;

    }

    /**
     * Reads one reply header, checks its CSeq, pulls out the values for the given command, and
     * returns true only if the status code equals RTSP_RESPONSE_OK.
     */
    private boolean ReceiveResponse(String commandType,sRTPParam RTPParam)
    {
        boolean eRet = false;

        DataInputStream SocketIn;
        try {
            SocketIn = new DataInputStream(RTPParam.RTSPTcpSocket.getInputStream());
        } catch (IOException e2) {
            e2.printStackTrace();
            return eRet;
        }
        int num = 0;
        // nextNum counts how far the CR LF CR LF terminator has been matched: at even counts a
        // 0x0D advances it, at odd counts a 0x0A does, and any other byte resets it to 0.
        int nextNum = 0;
        // read the header byte by byte until the terminating "\r\n\r\n"
        try {
            while(true)
            {
                // Checking before each store means an over-long header makes the method return
                // false instead of writing past the array.
                if(num >= RTPParam.RTSPReceiveBuffer.length)
                {
                    RTPClient.Log(TAG, "response header exceeds receive buffer", 2);
                    return eRet;
                }
                RTPParam.RTSPReceiveBuffer[num] = SocketIn.readByte();
                if((nextNum) % 2 == 0)
                {
                    if(RTPParam.RTSPReceiveBuffer[num] == 0xd)
                        nextNum++;
                    else
                        nextNum = 0;
                }
                else
                {
                    if(RTPParam.RTSPReceiveBuffer[num] == 0xa)
                        nextNum++;
                    else
                        nextNum = 0;
                }
                // num is not incremented on break, so it indexes the final LF. For the 19-byte
                // header "RTSP/1.0 200 OK\r\n\r\n" num is 18, and the string built below has 18
                // characters ending in CR LF CR.
                if(nextNum == 4)
                    break;

                num++;
            }
        } catch (IOException e1) {
            e1.printStackTrace();

            // A socket timeout also lands here; the partial header read so far is logged before
            // returning false.
            RTPClient.Log(TAG, "response error", 2);
            try {
                String response = new String(RTPParam.RTSPReceiveBuffer,0,num,"UTF-8");
                RTPClient.Log(TAG, response, 1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return eRet;
        }
        String response = null;
        try {
            response = new String(RTPParam.RTSPReceiveBuffer,0,num,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The value runs from "CSeq: " to the next CR. Integer.valueOf throws
        // NumberFormatException on non-numeric text, and only IOException is caught below.
        String CseqStr = GetContentBetweenTwoString(response,"CSeq: ","\r");
        if(CseqStr == null)
        {
            RTPClient.Log(TAG, "No find Cseq in response", 2);
            return false;
        }
        int Cseq = Integer.valueOf(CseqStr);
        // On a mismatch the counter is left unchanged. On a match it advances, even if the status
        // turns out not to be OK.
        if(Cseq != RTPParam.CSeq)
        {
            RTPClient.Log(TAG, "Response Cseq not match,request:"+RTPParam.CSeq+" response:"+Cseq, 2);
            return eRet;
        }
        //cseq自加1
        RTPParam.CSeq++;

        //*get some data
        try{
            if(commandType.equals(RTSP_Def.RTSP_COMMAND_OPTIONS))
                ;
            else if(commandType.equals(RTSP_Def.RTSP_COMMAND_DESCRIBE))
            {
                // For DESCRIBE, Content-Length gives the body size. The range check keeps the body
                // within the space left after the header: with a buffer of length L and num header
                // bytes, at most L minus num bytes are accepted.
                String describeStr = GetContentBetweenTwoString(response,"Content-Length: ","\r");
                if(describeStr == null)
                {
                    RTPClient.Log(TAG, "No find describeNum in response", 2);
                    return false;
                }
                int describeNum = Integer.valueOf(describeStr);
                RTPClient.Log(TAG, "describeNum:"+describeNum, 2);
                if(describeNum < 0 || describeNum > RTPParam.RTSPReceiveBuffer.length - num)
                {
                    RTPClient.Log(TAG, "describeNum exceeds receive buffer", 2);
                    return false;
                }
                //*Get describe to Buffer
                SocketIn.readFully(RTPParam.RTSPReceiveBuffer,num,describeNum);
            }
            else if(commandType.equals(RTSP_Def.RTSP_COMMAND_SETUP))
            {
                // For "server_port=6970-6971" the text up to the first '-' gives 6970. Session
                // takes everything up to the CR, so any suffix after the session id stays in the
                // stored value.
                String ServerPortStr = GetContentBetweenTwoString(response,"server_port=","-");
                RTPParam.Session = GetContentBetweenTwoString(response,"Session: ","\r");
                if(ServerPortStr == null)
                {
                    RTPClient.Log(TAG, "No find Cseq in response", 2);
                    return false;
                }
                if(RTPParam.Session == null)
                {
                    RTPClient.Log(TAG, "No find Session in response", 2);
                    return false;
                }
                RTPParam.RTPServerPort = Integer.parseInt(ServerPortStr);
                RTPClient.Log(TAG, "RTPParam.RTPServerPort:"+RTPParam.RTPServerPort+",RTPParam.Session:"+RTPParam.Session, 2);
            }
            else if(commandType.equals(RTSP_Def.RTSP_COMMAND_PLAY))
                ;
            else if(commandType.equals(RTSP_Def.RTSP_COMMAND_TEARDOWN))
                ;

            {String result = GetContentBetweenTwoString(response,RTSP_Def.RTSP_VERSION+" "," ");
                // This status check runs for every command after its own branch. The code is the
                // text between RTSP_VERSION plus a space and the next space, so a status line of
                // that version followed by "200 OK" yields "200".
                if(result == null)
                {
                    RTPClient.Log(TAG, "No find result in response", 2);
                    return false;
                }
                if(Integer.parseInt(result) == RTSP_Def.RTSP_RESPONSE_OK)
                {
                    RTPClient.Log(TAG, "ReceiveResponse "+commandType+" OK", 1);
                    eRet = true;
                }
                else
                {
                    RTPClient.Log(TAG, "ReceiveResponse "+commandType+" NG", 1);
                    eRet = false;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return eRet;
    }

    /**
     * Finds the first occurrence of frontStr, then the first endStr after it, and returns the text
     * in between. It returns null if either is missing, and an empty string if endStr follows at
     * once. For "CSeq: 3\r\n" with "CSeq: " and "\r" the start is 6, the CR is at 7, and the
     * result is "3".
     */
    private String GetContentBetweenTwoString(String contentStr,String frontStr,String endStr) {
        String subString = null;
        int fontIndex = contentStr.indexOf(frontStr);
        if(fontIndex != -1)
        {
            fontIndex += frontStr.length();
            int endIndex = contentStr.indexOf(endStr, fontIndex);
            if(endIndex != -1)
                subString = contentStr.substring(fontIndex, endIndex);
        }
        return subString;
    }

    //
    //Description:
    //Builds the C->S request text for the given command type.
    //*The Range field is not set until the Play request is sent.
    //Parameter:
    //commandType   I:communication type
    //RTPParam      I:connection parameters
    //Return:
    //request text, or null for an unknown command type
    //
    private String MakeRTSPPacketContent(String commandType,sRTPParam RTPParam)
    {
        // Every request starts with the request line and the CSeq and User-Agent headers, each
        // ending in CR LF. Each known type then adds a final blank CR LF line, which the server
        // reads as the end of the header. For SETUP the client ports are RTPClientPort and the
        // next port, so 5000 gives "5000-5001".
        String SocketContent;
        //Common Request
        SocketContent = commandType+" "+RTPParam.ServerPath+" "+RTSP_Def.RTSP_VERSION+"\r\n"+"CSeq: "+RTPParam.CSeq+"\r\n"+"User-Agent: "+RTSP_Def.USER_AGENT+"\r\n";

        //for spec type
        if(commandType.equals(RTSP_Def.RTSP_COMMAND_OPTIONS))
            SocketContent += "\r\n";
        else if(commandType.equals(RTSP_Def.RTSP_COMMAND_DESCRIBE))
            SocketContent += "Accept: application/sdp\r\n"+"\r\n";
        else if(commandType.equals(RTSP_Def.RTSP_COMMAND_SETUP))
            SocketContent += "Transport: RTP/AVP;unicast;client_port="+RTPParam.RTPClientPort+"-"+(RTPParam.RTPClientPort+1)+"\r\n"+"\r\n";
        else if(commandType.equals(RTSP_Def.RTSP_COMMAND_PLAY))
            SocketContent += "Session: "+RTPParam.Session+"\r\n"+"Range: npt=0.000-\r\n"+"\r\n";
        else if(commandType.equals(RTSP_Def.RTSP_COMMAND_TEARDOWN))
            SocketContent += "Session: "+RTPParam.Session+"\r\n"+"\r\n";
        else
        {
            // Unknown command types log a message and produce null instead of request text.
            RTPClient.Log(TAG, "MakeRTSPSocketContent no handle this type!!!", 2);
            SocketContent = null;
        }
        return SocketContent;
    }
}
