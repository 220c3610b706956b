/*
 * Answers RTSP requests with one thread per connection, and after PLAY sends the camera's JPG
 * files in turn as RTP/JPEG datagrams to the client port given in SETUP. Streaming stops at
 * TEARDOWN, at disconnect or at stop, because each of these clears the streaming thread slot.
 */
package camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera's RTSP live view (part of the camera stand-in, a device): OPTIONS, DESCRIBE, SETUP, PLAY
 * and TEARDOWN over TCP, and after PLAY the camera's pictures as RTP/JPEG frames (RFC 2435, Q 255 with the
 * quantization tables in the first packet of each frame) to the client's port, until TEARDOWN.
 */
public class RtspServer {
	private static final int MAX_DATAGRAM = 1448;

	private final Camera camera;
	private ServerSocket server;
	private volatile boolean running;

	public RtspServer(Camera camera) {
		this.camera = camera;
	}

	public RtspServer start(String host, int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, port));
		running = true;
		Thread accept = new Thread(() -> {
			while (running) {
				try {
					Socket socket = server.accept();
					Thread session = new Thread(() -> serve(socket), "camera rtsp session");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "camera rtsp");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		running = false;
		server.close();
	}

	private void serve(Socket socket) {
		int clientPort = 0;
		Thread[] streaming = new Thread[1];
		try (Socket s = socket) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (running) {
				String request = readRequest(in);
				if (request == null) {
					break;
				}
				String method = request.substring(0, request.indexOf(' '));
				String cseq = field(request, "CSeq: ");
				String headers = "";
				String body = "";
				switch (method) {
				case "DESCRIBE":
					body = "v=0\r\no=- 0 0 IN IP4 " + socket.getLocalAddress().getHostAddress() + "\r\ns=EXILIM\r\n"
							+ "m=video 0 RTP/AVP 26\r\n";
					headers = "Content-Type: application/sdp\r\n";
					break;
				case "SETUP":
					String transport = field(request, "Transport: ");
					clientPort = Integer.parseInt(transport.substring(transport.indexOf("client_port=") + 12, transport.indexOf('-',
							transport.indexOf("client_port="))));
					headers = "Transport: RTP/AVP;unicast;client_port=" + clientPort + "-" + (clientPort + 1)
							+ ";server_port=" + (server.getLocalPort() + 2) + "-" + (server.getLocalPort() + 3) + "\r\n"
							+ "Session: 12345678\r\n";
					break;
				case "PLAY":
					InetAddress client = socket.getInetAddress();
					int port = clientPort;
					streaming[0] = new Thread(() -> stream(client, port, streaming), "camera rtp");
					streaming[0].setDaemon(true);
					streaming[0].start();
					headers = "Session: 12345678\r\n";
					break;
				case "TEARDOWN":
					streaming[0] = null;
					break;
				default:
					headers = "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n";
					break;
				}
				// Every request gets 200 OK in this stub, including unknown methods and requests
				// sent out of order, whereas RTSP defines error statuses for such requests.
				out.write(("RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\n" + headers + "Content-Length: " + body.length()
						+ "\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
		streaming[0] = null;
	}

	/** Sends the card's pictures as RTP/JPEG frames, 10 a second, while this thread is the one streaming. */
	private void stream(InetAddress client, int port, Thread[] streaming) {
		int sequence = 0;
		int frameNumber = 0;
		try (DatagramSocket udp = new DatagramSocket()) {
			while (streaming[0] == Thread.currentThread() && running) {
				List<File> pictures = new ArrayList<>();
				for (File file : camera.files()) {
					if (file.getName().toUpperCase().endsWith(".JPG")) {
						pictures.add(file);
					}
				}
				if (!pictures.isEmpty()) {
					Frame frame = new Frame(ImageIO.read(pictures.get(frameNumber % pictures.size())));
					int timestamp = frameNumber * 9000;
					for (int offset = 0; offset < frame.scan.length; ) {
						boolean first = offset == 0;
						int room = MAX_DATAGRAM - 20 - (first ? 132 : 0);
						int length = Math.min(room, frame.scan.length - offset);
						boolean last = offset + length == frame.scan.length;
						ByteBuffer packet = ByteBuffer.allocate(20 + (first ? 132 : 0) + length);
						packet.put((byte) 0x80).put((byte) ((last ? 0x80 : 0) | 26)).putShort((short) sequence++)
								.putInt(timestamp).putInt(0x45584C4D);
						packet.put((byte) 0).put((byte) (offset >> 16)).put((byte) (offset >> 8)).put((byte) offset);
						packet.put((byte) frame.type).put((byte) 255).put((byte) (frame.width / 8)).put((byte) (frame.height / 8));
						if (first) {
							packet.put((byte) 0).put((byte) 0).putShort((short) 128).put(frame.luma).put(frame.chroma);
						}
						packet.put(frame.scan, offset, length);
						udp.send(new DatagramPacket(packet.array(), packet.capacity(), client, port));
						offset += length;
					}
					frameNumber++;
				}
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// streaming ends
		}
	}

	/** A baseline JPEG split as RFC 2435 carries it: type, size, the two quantization tables and the scan data with EOI. */
	private static class Frame {
		int type, width, height;
		byte[] luma = new byte[64], chroma = new byte[64];
		byte[] scan;

		Frame(BufferedImage image) throws IOException {
			ByteArrayOutputStream encoded = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", encoded);
			byte[] jpeg = encoded.toByteArray();
			int pos = 2;
			while (pos < jpeg.length) {
				int marker = jpeg[pos + 1] & 0xFF;
				int length = (jpeg[pos + 2] & 0xFF) << 8 | (jpeg[pos + 3] & 0xFF);
				if (marker == 0xDB) { // DQT: one or more 8-bit tables
					for (int table = pos + 4; table < pos + 2 + length; table += 65) {
						System.arraycopy(jpeg, table + 1, (jpeg[table] & 0x0F) == 0 ? luma : chroma, 0, 64);
					}
				} else if (marker == 0xC0) { // SOF0
					height = (jpeg[pos + 5] & 0xFF) << 8 | (jpeg[pos + 6] & 0xFF);
					width = (jpeg[pos + 7] & 0xFF) << 8 | (jpeg[pos + 8] & 0xFF);
					type = (jpeg[pos + 11] & 0xFF) == 0x21 ? 0 : 1;
				} else if (marker == 0xDA) { // SOS: the scan data follows, up to and with EOI
					scan = Arrays.copyOfRange(jpeg, pos + 2 + length, jpeg.length);
					return;
				}
				pos += 2 + length;
			}
		}
	}

	private static String readRequest(InputStream in) throws IOException {
		StringBuilder request = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			request.append((char) c);
			if (request.length() >= 4 && request.substring(request.length() - 4).equals("\r\n\r\n")) {
				return request.toString();
			}
		}
		return null;
	}

	private static String field(String request, String name) {
		int start = request.indexOf(name) + name.length();
		return request.substring(start, request.indexOf("\r\n", start));
	}
}
