// A stand-in for the game's online leaderboard server, for local play and tests; NOT the real server.
// It speaks the game's protocol, as the client code in AppUtils writes and reads it (sendRequest and the requests
// register, login, changeName, sendResults and getStats), and keeps its players and their best scores in a plain file.
// Run: java stubs/LeaderboardServer.java [port] [appId] [file]   (default port 8765; URL http://127.0.0.1:port/leaderboard;
// default file leaderboard-players.txt where it is started). With an appId given, requests whose X-App-id header
// differs get X-Status 402.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;

public class LeaderboardServer {
	/** A TLV entry: leaf data, or (tag & 0x8000) nested entries. */
	record E(int tag, byte[] data, List<E> kids) {}

	/** Tables: 0 = total score, 1..6 = game types 0..5. */
	static final class Player {
		final String uid;
		String name;
		final int[] best = new int[7];
		final long[] when = new long[7]; // when each best was set, for ties (earlier first)
		final byte[] achievements = new byte[12];
		Player(String uid, String name) { this.uid = uid; this.name = name; }
	}

	static final int GROUP = 0x9000, ITEM = 0x9001;
	static final Map<String, Player> players = new LinkedHashMap<>();
	static final Random random = new Random();
	static long clock;
	static String appId;
	static Path file;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		appId = args.length > 1 ? args[1] : null;
		file = Path.of(args.length > 2 ? args[2] : "leaderboard-players.txt");
		load();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/leaderboard", LeaderboardServer::handle);
		server.start();
		System.out.println("Leaderboard stand-in on http://127.0.0.1:" + port + "/leaderboard"
				+ (appId != null ? " (app id " + appId + ")" : "") + ", players in " + file.toAbsolutePath());
	}

	/** The players file: a line per player, tab-separated: uid, name, the 7 best scores, when each was set, achievements. */
	static void load() throws IOException {
		if (!Files.exists(file)) return;
		for (String line : Files.readAllLines(file)) {
			String[] f = line.split("\t");
			Player p = new Player(f[0], f[1]);
			for (int i = 0; i < 7; i++) {
				p.best[i] = Integer.parseInt(f[2 + i]);
				p.when[i] = Long.parseLong(f[9 + i]);
				clock = Math.max(clock, p.when[i]);
			}
			for (int i = 0; i < 12; i++) p.achievements[i] = Byte.parseByte(f[16 + i]);
			players.put(p.uid, p);
		}
	}

	static void save() throws IOException {
		List<String> lines = new ArrayList<>();
		for (Player p : players.values()) {
			StringBuilder line = new StringBuilder(p.uid).append('\t').append(p.name);
			for (int best : p.best) line.append('\t').append(best);
			for (long when : p.when) line.append('\t').append(when);
			for (byte achievement : p.achievements) line.append('\t').append(achievement);
			lines.add(line.toString());
		}
		Files.write(file, lines);
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("X-R-type");
		String uid = ex.getRequestHeaders().getFirst("X-User-uid");
		StringBuilder note = new StringBuilder();
		List<E> reply = new ArrayList<>();
		int status;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (appId != null && !appId.equals(ex.getRequestHeaders().getFirst("X-App-id"))) {
				status = 402;
			} else {
				List<E> req = readFrame(body);
				if (req == null) {
					status = 400;
					note.append(" bad frame/CRC");
				} else {
					if ("login".equals(type) && find(req, 13) != null) uid = utf(req, 13);
					status = answer(type, uid, req, reply, note);
					if (status == 200 && !List.of("login", "get_stats").contains(type)) save();
				}
			}
		} catch (Exception e) {
			status = 400;
			note.append(" ").append(e);
		}
		if (status != 200) reply.clear();
		byte[] out = status == 200 && "send_results".equals(type) ? new byte[0] : writeFrame(reply);
		ex.getResponseHeaders().set("X-Status", Integer.toString(status));
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		System.out.println(type + " uid=" + uid + " status=" + status + note);
	}

	static int answer(String type, String uid, List<E> req, List<E> reply, StringBuilder note) throws IOException {
		if ("register".equals(type)) {
			String id;
			do id = "u" + (players.size() + 1) + "-" + Integer.toHexString(0x100000 + random.nextInt(0xF00000));
			while (players.containsKey(id));
			Player p = new Player(id, uniqueName(find(req, 12) != null ? utf(req, 12) : "", null));
			players.put(id, p);
			reply.add(leaf(13, o -> o.writeUTF(p.uid)));
			reply.add(leaf(14, o -> o.writeUTF(p.name)));
			note.append(" new uid=").append(p.uid).append(" name=").append(p.name);
			return 200;
		}
		Player p = uid == null ? null : players.get(uid);
		if ("get_stats".equals(type)) return stats(p, req, reply, note);
		if (!List.of("login", "change_name", "send_results").contains(type)) {
			note.append(" unknown request");
			return 400;
		}
		if (p == null) {
			note.append(" unknown uid");
			return 400;
		}
		if ("login".equals(type)) {
			reply.add(leaf(15, o -> o.writeByte(1)));
		} else if ("change_name".equals(type)) {
			p.name = uniqueName(utf(req, 12), p);
			reply.add(leaf(15, o -> o.writeByte(1)));
			reply.add(leaf(14, o -> o.writeUTF(p.name)));
			note.append(" name=").append(p.name);
		} else {
			E group = find(req, GROUP);
			for (List<E> item : group == null ? List.<List<E>>of() : items(group)) {
				int gameType = in(item, 22).readUnsignedByte();
				if (gameType < 6) improve(p, gameType + 1, in(item, 18).readInt());
				if (find(item, 19) != null) improve(p, 0, in(item, 19).readInt());
			}
			E ach = find(req, 24);
			for (int i = 0; ach != null && i < Math.min(12, ach.data.length); i++) p.achievements[i] |= ach.data[i];
			note.append(" best=").append(Arrays.toString(p.best));
		}
		return 200;
	}

	static void improve(Player p, int table, int score) {
		if (score > p.best[table]) {
			p.best[table] = score;
			p.when[table] = ++clock;
		}
	}

	/** get_stats: 22 table, 21 count, 20 start, 28 flag (1 = top from start, 0 = around the player). */
	static int stats(Player me, List<E> req, List<E> reply, StringBuilder note) throws IOException {
		int table = in(req, 22).readUnsignedByte();
		if (table > 6) {
			note.append(" no table ").append(table);
			return 400;
		}
		int count = Math.min(50, find(req, 21) != null ? in(req, 21).readUnsignedByte() : 50);
		int start = find(req, 20) != null ? in(req, 20).readUnsignedByte() : 0;
		boolean top = find(req, 28) == null || in(req, 28).readUnsignedByte() != 0;
		List<Player> ranked = new ArrayList<>();
		for (Player p : players.values()) if (p.best[table] > 0) ranked.add(p);
		ranked.sort(Comparator.<Player>comparingInt(p -> -p.best[table]).thenComparingLong(p -> p.when[table]));
		int mine = ranked.indexOf(me);
		int from = top || mine < 0 ? Math.min(start, ranked.size())
				: Math.max(0, Math.min(mine - count / 2, ranked.size() - count));
		List<Player> rows = ranked.subList(from, Math.min(ranked.size(), from + count));
		reply.add(leaf(26, o -> o.writeInt(rows.size())));
		List<E> group = new ArrayList<>();
		for (Player p : rows)
			group.add(new E(ITEM, null, List.of(leaf(12, o -> o.writeUTF(p.name)),
					leaf(18, o -> o.writeInt(p.best[table])), leaf(25, o -> o.writeByte(p == me ? 1 : 0)))));
		reply.add(new E(GROUP, null, group));
		reply.add(leaf(18, o -> o.writeInt(me == null ? 0 : me.best[table])));
		note.append(" table=").append(table).append(top || mine < 0 ? " top from " + (from + 1) : " around me")
				.append(", ").append(rows.size()).append(" rows from rank ").append(from + 1).append(" of ").append(ranked.size());
		return 200;
	}

	/** The name itself if free (ignoring case, among players other than self), else name2, name3, ... */
	static String uniqueName(String name, Player self) {
		String base = name.isBlank() ? "Player" : name, candidate = base;
		for (int n = 2; taken(candidate, self); n++) candidate = base + n;
		return candidate;
	}

	static boolean taken(String name, Player self) {
		for (Player p : players.values()) if (p != self && p.name.equalsIgnoreCase(name)) return true;
		return false;
	}

	// ---- entries ----

	static E find(List<E> list, int tag) {
		for (E e : list) if (e.tag == tag) return e;
		return null;
	}

	static DataInputStream in(List<E> list, int tag) throws IOException {
		E e = find(list, tag);
		if (e == null || e.data == null) throw new IOException("missing field " + tag);
		return new DataInputStream(new ByteArrayInputStream(e.data));
	}

	static String utf(List<E> list, int tag) throws IOException { return in(list, tag).readUTF(); }

	/** A group's items; a child that is not an item wrapper is one item of one field (the writer's shortcut). */
	static List<List<E>> items(E group) {
		List<List<E>> items = new ArrayList<>();
		for (E e : group.kids) items.add(e.tag == group.tag + 1 && e.kids != null ? e.kids : List.of(e));
		return items;
	}

	interface Writer { void write(DataOutputStream o) throws IOException; }

	static E leaf(int tag, Writer w) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		w.write(new DataOutputStream(b));
		return new E(tag, b.toByteArray(), null);
	}

	static List<E> readEntries(DataInputStream in, int length) throws IOException {
		List<E> list = new ArrayList<>();
		while (length > 0) {
			int tag = in.readUnsignedShort(), size = in.readUnsignedShort();
			length -= 4 + size;
			if (length < 0) throw new IOException("entry overruns its parent");
			if ((tag & 0x8000) != 0) {
				list.add(new E(tag, null, readEntries(in, size)));
			} else {
				byte[] data = new byte[size];
				in.readFully(data);
				list.add(new E(tag, data, null));
			}
		}
		return list;
	}

	static void writeEntries(DataOutputStream out, List<E> list) throws IOException {
		for (E e : list) {
			byte[] data = e.data;
			if (data == null) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				writeEntries(new DataOutputStream(b), e.kids);
				data = b.toByteArray();
			}
			out.writeShort(e.tag);
			out.writeShort(data.length);
			out.write(data);
		}
	}

	// ---- frame: int n, int a, int b, int L, L bytes body (scrambled), int CRC-32 of the plain body ----

	/** The entries of a frame, or null if it is malformed or its CRC does not match. */
	static List<E> readFrame(byte[] frame) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		int n = in.readInt(), key = n * -n, multiplier = in.readInt() ^ key, s = key * -key;
		int modulus = in.readInt() ^ s, len = in.readInt();
		if (len < 0 || len > 0x200000 || (modulus == 0 && len > 0)) return null;
		byte[] data = new byte[len];
		in.readFully(data);
		for (int i = len - 1; i >= 0; i--) data[i] ^= (byte) (s = s * multiplier % modulus);
		if (in.readInt() != crc(data)) return null;
		return readEntries(new DataInputStream(new ByteArrayInputStream(data)), len);
	}

	static byte[] writeFrame(List<E> entries) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		writeEntries(new DataOutputStream(b), entries);
		byte[] body = b.toByteArray();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(f);
		out.writeInt(0);
		out.writeInt(125);
		out.writeInt(2796203);
		out.writeInt(body.length);
		out.write(body);
		out.writeInt(crc(body));
		return f.toByteArray();
	}

	static int crc(byte[] data) {
		CRC32 c = new CRC32();
		c.update(data);
		return (int) c.getValue();
	}
}
