package camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Casio camera, a device that is not rebuilt here: a plain PTP/IP server on this machine that
 * answers what the app sends, written from the app's own code (com.main.Wifi). Its card is a folder of JPEG
 * files, shown to the app as DCIM/100CASIO; captures and movies are added to that folder. Device properties
 * return what was last set; after 0x9201 the card's pictures go to the app over UDP as live-view frames.
 */
public class Camera {
	/** the PTP/IP port the app connects to */
	public static final int PORT = 25740;
	/** the UDP port the app receives live view on (the app's UDP_Client.UDP_PORT) */
	public static final int LIVE_VIEW_PORT = 25741;

	private static final int STORAGE_ID = 0x00010001;
	private static final int DCIM = 1, FOLDER = 2;
	private static final int FORMAT_FOLDER = 0x3001, FORMAT_JPEG = 0x3801, FORMAT_MOVIE = 0x300D;
	private static final int OK = 0x2001;

	/** camera mode (0xDA21): 1 recording, 4 send to smartphone */
	public int cameraMode = 1;
	/** remote-control mode (0xDA22): 1 remote shutter, 2 camera browse */
	public int remoteMode = 1;
	/** the 16-character GUID of the Init Command Ack */
	public String guid = "EXILIM-STANDIN00";
	/** the orientation code sent with live-view frames: 0 = 0, 3 = 90, 2 = 180, 1 = 270 degrees */
	public volatile int orientation = 0;
	/** status (0x9A02): battery 3 full, 2 half, 1 low, 128 charging; remaining shots and movie seconds */
	public volatile int battery = 3, remainingShots = 100, remainingVideoSeconds = 600;
	/** the pictures picked on the camera for "send to smartphone" (0x9021), by file name */
	public final List<String> picked = new ArrayList<>();
	/** the zoom position, moved by 0x9B01: the optical steps first, then the digital ones (0x9A02) */
	public volatile int zoom = 0;
	/** how long each chunk of a partial download takes, in ms: a slow link */
	public volatile int chunkDelay = 0;

	private final File card;
	private final Map<Integer, Object> properties = new HashMap<>();
	private final List<Item> items = new ArrayList<>();
	private ServerSocket server;
	private final List<Socket> connections = new ArrayList<>();
	private volatile OutputStream events;
	private volatile InetAddress peer;
	private volatile Thread liveView;
	private volatile boolean running;
	private int connectionNumber = 0;

	private static class Item {
		final int handle, parent, format;
		final String name;
		final File file;

		Item(int handle, int parent, int format, String name, File file) {
			this.handle = handle;
			this.parent = parent;
			this.format = format;
			this.name = name;
			this.file = file;
		}
	}

	public Camera(File card) {
		this.card = card;
		properties.put(0x5003, "4320x3240");
		properties.put(0x5010, 7);
		properties.put(0x5011, new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()));
		properties.put(0xDA11, 4 | 8 << 16);
		properties.put(0xDA39, "EXILIM-STANDIN");
		properties.put(0xDA3A, "12345678");
	}

	/** Listens on host:PORT; the card is read now. */
	public synchronized Camera start(String host) throws IOException {
		items.clear();
		items.add(new Item(DCIM, 0, FORMAT_FOLDER, "DCIM", null));
		items.add(new Item(FOLDER, DCIM, FORMAT_FOLDER, "100CASIO", null));
		card.mkdirs();
		File[] files = card.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toUpperCase();
			if (name.endsWith(".JPG") || name.endsWith(".MOV")) {
				add(file);
			}
		}
		properties.put(0xDA21, cameraMode);
		properties.put(0xDA22, remoteMode);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, PORT));
		running = true;
		Thread accept = new Thread(() -> {
			while (running) {
				try {
					Socket socket = server.accept();
					synchronized (connections) {
						connections.add(socket);
					}
					Thread connection = new Thread(() -> serve(socket), "camera connection");
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "camera");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	/** The camera is switched off: the app's connections are closed. */
	public void stop() {
		running = false;
		liveView = null;
		try {
			server.close();
		} catch (IOException e) {
			// closed anyway
		}
		synchronized (connections) {
			for (Socket socket : connections) {
				try {
					socket.close();
				} catch (IOException e) {
					// closed anyway
				}
			}
			connections.clear();
		}
	}

	/** Sends event 0xCA05, the notice that the camera ends the link: 1 overheating, 2 battery low, 3 high temperature. */
	public void disconnectNotice(int hint) throws IOException {
		event(0xCA05, hint);
	}

	/** The value of a device property: an Integer or a String. */
	public synchronized Object property(int code) {
		return properties.get(code);
	}

	/** The files on the card. */
	public synchronized List<File> files() {
		List<File> files = new ArrayList<>();
		for (Item item : items) {
			if (item.file != null) {
				files.add(item.file);
			}
		}
		return files;
	}

	private synchronized Item add(File file) {
		int handle = items.get(items.size() - 1).handle + 1;
		Item item = new Item(handle, FOLDER, file.getName().toUpperCase().endsWith(".MOV") ? FORMAT_MOVIE : FORMAT_JPEG,
				file.getName(), file);
		items.add(item);
		return item;
	}

	private synchronized Item item(int handle) {
		for (Item item : items) {
			if (item.handle == handle) {
				return item;
			}
		}
		return null;
	}

	private synchronized List<Item> children(int format, int parent) {
		List<Item> found = new ArrayList<>();
		for (Item item : items) {
			if (item.parent == (parent == 0xFFFFFFFF ? 0 : parent) && (format == 0 || item.format == format)) {
				found.add(item);
			}
		}
		return found;
	}

	// ---- connections

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (running) {
				ByteBuffer packet = read(in);
				switch (packet.getInt(4)) {
				case 1: // Init Command Request
					peer = socket.getInetAddress();
					ByteBuffer ack = packet(2, 46);
					ack.putInt(++connectionNumber);
					ack.put(Arrays.copyOf(guid.getBytes(StandardCharsets.US_ASCII), 16));
					ack.put("EXILIM\0".getBytes(StandardCharsets.UTF_16LE));
					ack.putInt(2);
					write(out, ack);
					break;
				case 3: // Init Event Request
					events = out;
					write(out, packet(4, 8));
					break;
				case 6: // Operation Request
					operation(packet, in, out);
					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
			// the app or the camera closed the connection
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	private void operation(ByteBuffer request, DataInputStream in, OutputStream out) throws IOException {
		int phase = request.getInt(8);
		int op = request.getShort(12) & 0xFFFF;
		int tid = request.getInt(14);
		int[] p = new int[(request.limit() - 18) / 4];
		for (int i = 0; i < p.length; i++) {
			p[i] = request.getInt(18 + 4 * i);
		}
		byte[] received = null;
		if (phase == 2) {
			read(in); // Start Data
			ByteBuffer end = read(in);
			received = Arrays.copyOfRange(end.array(), 12, end.limit());
		}
		switch (op) {
		case 0x1001: // GetDeviceInfo
			// In PTP, the DeviceInfo dataset goes on after the standard version with the vendor
			// extension, the supported operations, events and properties, and the device strings;
			// this stub sends only the version 100 followed by zero bytes.
			data(out, tid, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 100).array());
			break;
		case 0x1004: // GetStorageIDs
			data(out, tid, le(8).putInt(1).putInt(STORAGE_ID).array());
			break;
		case 0x1005: { // GetStorageInfo
			long free = card.getUsableSpace();
			data(out, tid, le(28).putShort((short) 4).putShort((short) 2).putShort((short) 0)
					.putLong(free * 2).putLong(free).putInt(remainingShots).array());
			break;
		}
		case 0x1006: // GetNumObjects
			respond(out, OK, tid, children(p[1], p[2]).size());
			return;
		case 0x1007: { // GetObjectHandles
			List<Item> found = children(p[1], p[2]);
			ByteBuffer handles = le(4 + 4 * found.size()).putInt(found.size());
			for (Item item : found) {
				handles.putInt(item.handle);
			}
			data(out, tid, handles.array());
			break;
		}
		case 0x1008: // GetObjectInfo
			data(out, tid, objectInfo(item(p[0])));
			break;
		case 0x1009: // GetObject
			data(out, tid, Files.readAllBytes(item(p[0]).file.toPath()));
			break;
		case 0x100A: // GetThumb
			data(out, tid, thumbnail(item(p[0]), 160));
			break;
		case 0x9707: // the vendor's small thumbnail
			data(out, tid, thumbnail(item(p[0]), 80));
			break;
		case 0x101B: { // GetPartialObject
			byte[] all = Files.readAllBytes(item(p[0]).file.toPath());
			int from = Math.min(p[1], all.length);
			byte[] chunk = Arrays.copyOfRange(all, from, Math.min(all.length, from + p[2]));
			try {
				Thread.sleep(chunkDelay);
			} catch (InterruptedException e) {
				return;
			}
			data(out, tid, chunk);
			respond(out, OK, tid, chunk.length);
			return;
		}
		case 0x100E: // InitiateCapture
			respond(out, OK, tid);
			capture();
			return;
		case 0x1015: // GetDevicePropValue
			data(out, tid, value(p[0]));
			break;
		case 0x1016: // SetDevicePropValue
			set(p[0], received);
			break;
		case 0x9021: { // the pictures picked for the smartphone
			List<Item> found = new ArrayList<>();
			for (Item item : children(0, FOLDER)) {
				if (picked.contains(item.name)) {
					found.add(item);
				}
			}
			ByteBuffer handles = le(4 + 4 * found.size()).putInt(found.size());
			for (Item item : found) {
				handles.putInt(item.handle);
			}
			data(out, tid, handles.array());
			break;
		}
		case 0x9022: // recording capability
			data(out, tid, le(2).putShort((short) 0).array());
			break;
		case 0x9201: // live view start
			respond(out, OK, tid);
			startLiveView();
			return;
		case 0x9202: // live view stop
			liveView = null;
			break;
		case 0x9A01: // HCE version
			data(out, tid, le(4).putShort((short) 1).putShort((short) 0).array());
			break;
		case 0x9A02: { // device status
			int optical = (Integer) property(0xDA11) & 0xFFFF;
			data(out, tid, le(24).putShort((short) 28).put((byte) battery).put((byte) 0).putShort((short) 1)
					.putShort((short) 60).putInt(remainingShots).putInt(remainingVideoSeconds)
					.putShort((short) Math.min(zoom, optical)).putShort((short) Math.max(0, zoom - optical))
					.putInt(9999).array()); // file numbers left
			break;
		}
		case 0x9B01: { // zoom: tele steps, wide steps
			int max = ((Integer) property(0xDA11) & 0xFFFF) + ((Integer) property(0xDA11) >> 16);
			zoom = Math.max(0, Math.min(max, zoom + p[0] - p[1]));
			respond(out, OK, tid);
			event(0x4006, 0xDA11); // DevicePropChanged, ahead of zoom done
			event(0xCA01, zoom);
			return;
		}
		case 0x9B12: // movie record stop
			respond(out, OK, tid);
			Item movie = add(newFile(".MOV", new byte[] { 0, 0, 0, 8, 'f', 'r', 'e', 'e' }));
			event(0x4002, movie.handle);
			event(0x400D, 0);
			return;
		default: // OpenSession, CloseSession, movie record start and the rest: done
			break;
		}
		respond(out, OK, tid);
	}

	// ---- what the camera does

	private void capture() throws IOException {
		List<File> pictures = new ArrayList<>();
		for (File file : files()) {
			if (file.getName().toUpperCase().endsWith(".JPG")) {
				pictures.add(file);
			}
		}
		byte[] photo = pictures.isEmpty() ? jpeg(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB))
				: Files.readAllBytes(pictures.get(0).toPath());
		Item item = add(newFile(".JPG", photo));
		if (remainingShots > 0) {
			remainingShots--;
		}
		event(0x4002, item.handle);
		event(0x400D, 0);
	}

	private synchronized File newFile(String extension, byte[] content) throws IOException {
		int number = 1;
		while (new File(card, String.format("CIMG%04d%s", number, extension)).exists()) {
			number++;
		}
		File file = new File(card, String.format("CIMG%04d%s", number, extension));
		Files.write(file.toPath(), content);
		return file;
	}

	private synchronized byte[] value(int code) {
		Object value = properties.getOrDefault(code, 1);
		if (value instanceof String) {
			byte[] chars = ((String) value).getBytes(StandardCharsets.UTF_16LE);
			return le(1 + chars.length).put((byte) ((String) value).length()).put(chars).array();
		}
		return code == 0xDA11 ? le(4).putInt((Integer) value).array() : le(2).putShort(((Integer) value).shortValue()).array();
	}

	private synchronized void set(int code, byte[] data) {
		if (properties.get(code) instanceof String) {
			properties.put(code, new String(data, 1, (data[0] & 0xFF) * 2, StandardCharsets.UTF_16LE));
		} else {
			properties.put(code, (data[0] & 0xFF) | (data[1] & 0xFF) << 8);
		}
	}

	private byte[] objectInfo(Item item) throws IOException {
		int width = 0, height = 0, thumbSize = 0;
		if (item.format == FORMAT_JPEG) {
			BufferedImage image = ImageIO.read(item.file);
			width = image.getWidth();
			height = image.getHeight();
		} else if (item.format == FORMAT_MOVIE) {
			width = 640;
			height = 480;
		}
		if (item.file != null) {
			thumbSize = thumbnail(item, 160).length;
		}
		String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(item.file == null ? 0 : item.file.lastModified()));
		ByteBuffer info = le(52 + 3 * 64 + 1);
		info.putInt(STORAGE_ID).putShort((short) item.format).putShort((short) 0)
				.putInt(item.file == null ? 0 : (int) item.file.length())
				.putShort((short) (item.file == null ? 0 : FORMAT_JPEG)).putInt(thumbSize).putInt(160).putInt(120)
				.putInt(width).putInt(height).putInt(width == 0 ? 0 : 24)
				.putInt(item.parent).putShort((short) (item.format == FORMAT_FOLDER ? 1 : 0)).putInt(0).putInt(0);
		for (String text : new String[] { item.name, date, date }) {
			info.put((byte) (text.length() + 1)).put((text + "\0").getBytes(StandardCharsets.UTF_16LE));
		}
		info.put((byte) 0); // keywords
		return Arrays.copyOf(info.array(), info.position());
	}

	private byte[] thumbnail(Item item, int width) throws IOException {
		BufferedImage picture = item.format == FORMAT_JPEG ? ImageIO.read(item.file) : null;
		int height = picture == null ? width * 3 / 4 : Math.max(1, picture.getHeight() * width / picture.getWidth());
		BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		if (picture != null) {
			g.drawImage(picture, 0, 0, width, height, null);
		} else {
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, 0, width, height);
		}
		g.dispose();
		return jpeg(thumb);
	}

	private static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** Sends the card's pictures, one after another, as frames to the app until 0x9202. */
	private void startLiveView() {
		Thread thread = new Thread(() -> {
			try (DatagramSocket udp = new DatagramSocket()) {
				int sequence = 0;
				while (liveView == Thread.currentThread() && running) {
					List<File> pictures = new ArrayList<>();
					for (File file : files()) {
						if (file.getName().toUpperCase().endsWith(".JPG")) {
							pictures.add(file);
						}
					}
					byte[] frame = pictures.isEmpty() ? jpeg(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB))
							: Files.readAllBytes(pictures.get(sequence % pictures.size()).toPath());
					int count = (frame.length + 1399) / 1400;
					for (int offset = 0, n = 0; offset < frame.length; offset += 1400, n++) {
						int length = Math.min(1400, frame.length - offset);
						ByteBuffer datagram = le(28 + length).putInt(28 + length).putInt(sequence).putInt(frame.length)
								.putInt(count).putInt(offset).putInt(orientation).putInt((int) System.currentTimeMillis());
						datagram.put(frame, offset, length);
						udp.send(new DatagramPacket(datagram.array(), datagram.capacity(), peer, LIVE_VIEW_PORT));
					}
					sequence++;
					Thread.sleep(100);
				}
			} catch (IOException | InterruptedException e) {
				// live view ends
			}
		}, "camera live view");
		liveView = thread;
		thread.setDaemon(true);
		thread.start();
	}

	// ---- packets: u32 length, u32 type, little-endian

	private void event(int code, int parameter) throws IOException {
		ByteBuffer event = packet(8, 18).putShort((short) code).putInt(0).putInt(parameter);
		OutputStream out = events;
		if (out != null) {
			write(out, event);
		}
	}

	private static ByteBuffer read(DataInputStream in) throws IOException {
		byte[] head = new byte[8];
		in.readFully(head);
		int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
		byte[] all = Arrays.copyOf(head, Math.max(8, length));
		in.readFully(all, 8, all.length - 8);
		return ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer packet(int type, int length) {
		return le(length).putInt(length).putInt(type);
	}

	private static void write(OutputStream out, ByteBuffer packet) throws IOException {
		synchronized (out) {
			out.write(packet.array(), 0, packet.capacity());
			out.flush();
		}
	}

	private static void respond(OutputStream out, int code, int tid, int... parameters) throws IOException {
		ByteBuffer response = packet(7, 14 + 4 * parameters.length).putShort((short) code).putInt(tid);
		for (int parameter : parameters) {
			response.putInt(parameter);
		}
		write(out, response);
	}

	/** Start Data, one End Data with the payload; the caller sends the Response. */
	private static void data(OutputStream out, int tid, byte[] payload) throws IOException {
		write(out, packet(9, 20).putInt(tid).putLong(payload.length));
		ByteBuffer end = packet(12, 12 + payload.length).putInt(tid);
		end.put(payload);
		write(out, end);
	}
}
