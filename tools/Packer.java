/*
 * Turns glyph art, per-language texts and PNG images under res/ into the game's header, r0 and adc
 * files, checking each source against the id list in ids.txt. main reads the font first, then the
 * texts (checkText needs the glyphs), then the images, and then runs checkIds, which reads what
 * those steps stored and also adds the generated font and MIDI entries. All steps share the static
 * errors, data, kinds and glyphs maps. write runs only when errors is empty, and verify reads the
 * header back before any file is written.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import javax.imageio.ImageIO;

/**
 * Build tool (not part of the game): packs the plain sources under res/ into the game's resource files.
 * Usage: java tools/Packer.java RES_DIR OUT_DIR LEADERBOARD_URL APP_ID
 * Writes OUT_DIR/header, OUT_DIR/r0 and OUT_DIR/adc (formats: as AppUtils reads them, in its static
 * initializer, loadEntries and checkConfig).
 * Exits with status 1 and a list of problems when a check fails.
 *
 * Sources: res/ids.txt (every id the code uses, with its kind), res/strings/LANG.txt and all.txt
 * (lines "id TAB text", "\n" escapes), res/images/ID.png, res/font/glyphs.txt. MIDI files are generated.
 */
public final class Packer {
	/**
	 * A language's index here is its value for the header's language variable and its slot in
	 * every byte[7][] text entry; en at index 0 supplies the list of text ids.
	 */
	static final String[] LANGS = { "en", "fr", "it", "de", "es", "pt", "nl" };
	/**
	 * glyphs.txt gives ROWS rows per glyph, and RAISE blank rows are put above them so that a mark
	 * over a capital has room, making CELL = 13 rows.
	 */
	static final int ROWS = 10, RAISE = 3, CELL = ROWS + RAISE, SPACING = -2, GAP = 1;

	/**
	 * Problems are collected rather than thrown, so one run reports all of them before main exits.
	 */
	static final List<String> errors = new ArrayList<>();
	/** id to entries: byte[] (raw), or byte[7][] (one text per language), with its kind. */
	static final Map<Integer, Object> data = new TreeMap<>();
	/**
	 * Kinds in use: 1 for images, 5 for texts, 0 for generated font and MIDI entries; write copies
	 * them into the header.
	 */
	static final Map<Integer, Integer> kinds = new TreeMap<>();
	/** the font's glyphs: char to rows of ink, rows 0..CELL-1, capital accents at the top. */
	static final Map<Character, boolean[][]> glyphs = new TreeMap<>();

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("usage: java tools/Packer.java RES_DIR OUT_DIR LEADERBOARD_URL APP_ID");
			System.exit(2);
		}
		Path res = Path.of(args[0]), out = Path.of(args[1]);
		readFont(res.resolve("font/glyphs.txt"));
		readTexts(res.resolve("strings"));
		readImages(res.resolve("images"));
		checkIds(res.resolve("ids.txt"));
		if (!errors.isEmpty()) {
			errors.forEach(e -> System.err.println("Packer: " + e));
			System.exit(1);
		}
		write(out, args[2], args[3]);
	}

	static void error(String s) {
		errors.add(s);
	}

	/**
	 * TreeMap.put returns the previous value, so a duplicate id is reported, but the later value
	 * and kind replace the earlier ones.
	 */
	static void put(int id, int kind, Object value) {
		if (data.put(id, value) != null)
			error("id " + id + " is defined twice");
		kinds.put(id, kind);
	}

	// ---- texts ----------------------------------------------------------------------------------------

	static Map<Integer, String> readTextFile(Path p) throws IOException {
		Map<Integer, String> m = new TreeMap<>();
		int n = 0;
		for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
			n++;
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// With no tab, indexOf gives -1 and substring(0, -1) throws, and a non-numeric id
			// throws NumberFormatException; the catch reports both as bad format.
			int tab = line.indexOf('\t');
			try {
				String s = line.substring(tab + 1).replace("\\n", "\n");
				if (m.put(Integer.parseInt(line.substring(0, tab)), s) != null)
					error(p + ":" + n + ": id given twice");
			} catch (RuntimeException e) {
				error(p + ":" + n + ": not \"id<TAB>text\"");
			}
		}
		return m;
	}

	/**
	 * Each id in en.txt becomes a byte[7][] entry, with a null slot for any language that lacks
	 * it; ids from all.txt become a single byte[] of kind 5, and an id in both files is reported
	 * by put.
	 */
	static void readTexts(Path dir) throws IOException {
		List<Map<Integer, String>> langs = new ArrayList<>();
		for (String l : LANGS)
			langs.add(readTextFile(dir.resolve(l + ".txt")));
		for (int id : langs.get(0).keySet()) {
			byte[][] v = new byte[LANGS.length][];
			for (int k = 0; k < LANGS.length; k++) {
				String s = langs.get(k).get(id);
				if (s == null)
					error(LANGS[k] + ".txt lacks id " + id);
				else
					v[k] = utf8(checkText(id, LANGS[k], s));
			}
			put(id, 5, v);
		}
		// Only ids present in en.txt are packed, so an id found only in another language is
		// reported here instead of being dropped without notice.
		for (int k = 1; k < LANGS.length; k++)
			for (int id : langs.get(k).keySet())
				if (!langs.get(0).containsKey(id))
					error(LANGS[k] + ".txt has id " + id + " that en.txt lacks");
		for (Map.Entry<Integer, String> e : readTextFile(dir.resolve("all.txt")).entrySet())
			put(e.getKey(), 5, utf8(checkText(e.getKey(), "all", e.getValue())));
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Every character except newline needs a glyph, and each marker must stand alone on its line;
	 * s is returned unchanged so the call can be nested inside utf8.
	 */
	static String checkText(int id, String lang, String s) {
		String where = "text " + id + " (" + lang + ")";
		for (char c : s.toCharArray())
			if (c != '\n' && !glyphs.containsKey(c))
				error(where + ": the font lacks '" + c + "' (U+" + Integer.toHexString(c) + ")");
		for (String line : s.split("\n")) {
			if (line.contains("#image:") && !line.matches("#image:([1-9]|1[0-9]|2[01])"))
				error(where + ": \"#image:N\" must be a line of its own with N in 1..21");
			if (line.contains("#separator#") && !line.equals("#separator#"))
				error(where + ": \"#separator#\" must be a line of its own");
		}
		return s;
	}

	/** Width in px of a line drawn with the text font (bold adds 1 px per glyph), as BitmapFont measures it. */
	static int width(String s, boolean bold) {
		// Each glyph adds its box (ink width, +1 if bold, +2 outline) plus SPACING and GAP; a
		// missing glyph adds only 2 - 2 + 1 = 1.
		int w = 0;
		for (char c : s.toCharArray()) {
			boolean[][] g = glyphs.get(c);
			w += (g == null ? 0 : g[0].length + (bold ? 1 : 0)) + 2 + SPACING + GAP;
		}
		// This drops the spacing and gap counted after the last glyph. For example, "ab" with ink
		// widths 4 and 5 gives 5 + 6 = 11, then 11 + 2 - 1 = 12.
		return s.isEmpty() ? 0 : w - SPACING - GAP;
	}

	// ---- images -------------------------------------------------------------------------------------

	static void readImages(Path dir) throws IOException {
		// Files are taken in sorted order so ids and error messages come out the same on every
		// run.
		try (var files = Files.list(dir)) {
			for (Path p : (Iterable<Path>) files.sorted()::iterator) {
				String name = p.getFileName().toString();
				if (!name.endsWith(".png"))
					continue;
				byte[] b = Files.readAllBytes(p);
				BufferedImage img = null;
				try {
					img = ImageIO.read(new ByteArrayInputStream(b));
				} catch (IOException e) {
				}
				// Besides decoding, bytes 1 to 3 must spell the PNG signature letters; the file
				// name without .png gives the id.
				if (img == null || b[1] != 'P' || b[2] != 'N' || b[3] != 'G')
					error(p + ": not a PNG that decodes");
				else
					put(Integer.parseInt(name.substring(0, name.length() - 4)), 1, b);
			}
		}
	}

	// ---- the contract: every id the code uses ----------------------------------------------------------

	static void checkIds(Path ids) throws IOException {
		int n = 0;
		for (String line : Files.readAllLines(ids)) {
			n++;
			// Text after # is dropped. What is left is an id or a range "from-to", a kind, and
			// options.
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] t = line.split("\\s+");
			// A single id splits into one part, so from equals to; for example "10-12 label"
			// checks 10, 11 and 12.
			String[] range = t[0].split("-");
			int from = Integer.parseInt(range[0]), to = Integer.parseInt(range[range.length - 1]);
			for (int id = from; id <= to; id++)
				checkId(id, t, "ids.txt:" + n + ": id " + id);
		}
	}

	static void checkId(int id, String[] t, String where) throws IOException {
		String kind = t[1];
		Object v = data.get(id);
		switch (kind) {
			case "font": {
				// Font and MIDI ids must not come from res/, because their entries are generated
				// here.
				boolean bold = t.length > 2 && t[2].equals("bold");
				if (v != null)
					error(where + " is reserved for the font");
				put(id, 0, font(bold));
				return;
			}
			case "midi":
				if (v != null)
					error(where + " is reserved for generated MIDI");
				put(id, 0, midi(id, t.length > 2 && t[2].equals("loop")));
				return;
			case "image": {
				// The id must have been stored by readImages with kind 1; text bytes under the
				// same id do not count.
				if (!(v instanceof byte[]) || kinds.get(id) != 1) {
					error(where + ": no image res/images/" + id + ".png");
					return;
				}
				BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) v));
				int w = img.getWidth(), h = img.getHeight(), fw = w, fh = h, frames = 1;
				for (int k = 2; k < t.length; k++) {
					String[] o = t[k].split("=");
					// Size options are "WxH" for an exact size and "<WxH" for a maximum; for
					// those, o[0] is the whole token. frame=WxH sets the frame size, and frames=N
					// sets how many frames are needed.
					int[] xy = o[o.length - 1].contains("x") ? size(o[o.length - 1].replace("<", "")) : null;
					if (o[0].equals("frame")) {
						fw = xy[0];
						fh = xy[1];
					} else if (o[0].equals("frames")) {
						frames = Integer.parseInt(o[1]);
					} else if (o[0].startsWith("<") ? w > xy[0] || h > xy[1] : w != xy[0] || h != xy[1]) {
						error(where + ": image is " + w + "x" + h + ", wanted " + o[0]);
					}
				}
				// The image must divide evenly into frames. For example, 64x32 with frame 16x16
				// holds 4 × 2 = 8 frames, so frames=10 fails.
				if (w % fw != 0 || h % fh != 0)
					error(where + ": " + w + "x" + h + " is not a multiple of the frame " + fw + "x" + fh);
				else if ((w / fw) * (h / fh) < frames)
					error(where + ": " + (w / fw) * (h / fh) + " frames, wanted " + frames);
				return;
			}
			default: { // text, label, title, name
				// A name must be one text from all.txt (byte[]); the other kinds need a byte[7][]
				// from the language files.
				if (v == null || kinds.get(id) != 5 || (v instanceof byte[]) != kind.equals("name")) {
					error(where + ": no " + (kind.equals("name") ? "text in all.txt" : "text in every language"));
					return;
				}
				// Titles may be 236 px wide and other kinds 170, unless w=N is given; kind "text"
				// is never checked for width.
				int max = kind.equals("title") ? 236 : 170;
				for (int k = 2; k < t.length; k++)
					if (t[k].startsWith("w="))
						max = Integer.parseInt(t[k].substring(2));
				// Null language slots were already reported by readTexts, so they are skipped.
				byte[][] all = v instanceof byte[][] ? (byte[][]) v : new byte[][] { (byte[]) v };
				for (byte[] b : all) {
					if (b == null)
						continue;
					String s = new String(b, StandardCharsets.UTF_8);
					int w = width(s, kind.equals("title"));
					if (!kind.equals("text") && w > max)
						error(where + ": \"" + s + "\" is " + w + " px wide, more than " + max);
					if ((id == 151 || id == 152) && s.length() < 5)
						error(where + ": the code cuts 4 characters off \"" + s + "\"");
					if (id == 202 && !s.contains("#MIDlet-Version#"))
						error(where + ": the About text must contain #MIDlet-Version#");
				}
			}
		}
	}

	/**
	 * "WxH" becomes {W, H}; for example "16x24" gives {16, 24}.
	 */
	static int[] size(String s) {
		String[] p = s.split("x");
		return new int[] { Integer.parseInt(p[0]), Integer.parseInt(p[1]) };
	}

	// ---- font -----------------------------------------------------------------------------------------

	static void readFont(Path p) throws IOException {
		List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// A line "=chars" starts a block of ROWS lines, each holding one space-separated row
			// for each char in order.
			if (line.startsWith("=")) {
				String chars = line.substring(1);
				boolean[][][] g = new boolean[chars.length()][CELL][];
				for (int r = 0; r < ROWS; r++) {
					// A limit of -1 keeps empty trailing parts, so a missing glyph changes the
					// count; lines past the end of the file give zero parts. A wrong count stops
					// reading the whole file.
					String[] parts = i + 1 + r < lines.size() ? lines.get(i + 1 + r).split(" ", -1) : new String[0];
					if (parts.length != chars.length()) {
						error(p + ":" + (i + 2 + r) + ": " + parts.length + " glyphs, wanted " + chars.length());
						return;
					}
					for (int k = 0; k < parts.length; k++) {
						// Every row of a glyph must be as wide as its first row, which is stored
						// at RAISE.
						if (!parts[k].matches("[.#]+") || r > 0 && parts[k].length() != g[k][RAISE].length)
							error(p + ":" + (i + 2 + r) + ": glyph '" + chars.charAt(k) + "' is ragged");
						g[k][RAISE + r] = new boolean[parts[k].length()];
						for (int x = 0; x < parts[k].length(); x++)
							g[k][RAISE + r][x] = parts[k].charAt(x) == '#';
					}
				}
				// The RAISE blank rows get the glyph's width, because width and font read
				// g[0].length as the glyph width.
				for (int k = 0; k < chars.length(); k++) {
					for (int r = 0; r < RAISE; r++)
						g[k][r] = new boolean[g[k][RAISE].length];
					glyphs.put(chars.charAt(k), g[k]);
				}
				// Skips the ROWS lines the block has used.
				i += ROWS;
			} else if (line.startsWith("+ ")) {
				// "+ M BASES RESULTS" builds each RESULTS char from the BASES char at the same
				// position plus mark M; a result can act as a base for a later line.
				String[] t = line.split(" ");
				for (int k = 0; k < t[2].length(); k++)
					compose(t[3].charAt(k), t[2].charAt(k), t[1].charAt(0), p);
			} else if (!line.startsWith("#") && !line.isBlank()) {
				error(p + ": stray line \"" + line + "\"");
			}
		}
	}

	/** Draws the mark over (or under) the base, both centred; a mark above a capital is raised RAISE rows. */
	static void compose(char result, char base, char mark, Path p) {
		boolean[][] b = glyphs.get(base), m = glyphs.get(mark);
		if (b == null || m == null) {
			error(p + ": '" + result + "' is made of glyphs that are missing");
			return;
		}
		// Both glyphs are centred in the wider one. For example, a base 5 wide with a mark 3 wide
		// gives w = 5, bx = 0, mx = 1.
		int wb = b[0].length, wm = m[0].length, w = Math.max(wb, wm), bx = (w - wb) / 2, mx = (w - wm) / 2;
		boolean above = false;
		// The mark counts as "above" when it has ink in either of its first two drawn rows.
		for (int x = 0; x < wm; x++)
			above |= m[RAISE][x] || m[RAISE + 1][x];
		int dy = above && Character.isUpperCase(base) ? -RAISE : 0;
		boolean[][] g = new boolean[CELL][w];
		for (int y = 0; y < CELL; y++) {
			for (int x = 0; x < wb; x++)
				g[y][bx + x] |= b[y][x];
			// With dy = -3, row y takes mark row y + 3, which moves the mark up into the blank
			// rows. The guard keeps y + 3 inside the mark's CELL rows.
			for (int x = 0; x < wm; x++)
				if (y - dy < CELL)
					g[y][mx + x] |= m[y - dy][x];
		}
		glyphs.put(result, g);
	}

	/**
	 * Font resource: u8 version 1, u8 box height, u8 gap, u16 strip width, u16 glyph count, then per glyph
	 * (ascending chars) u16 char + u8 box width; then the zlib stream of the strip image (PNG IDAT data: per
	 * row a 0 filter byte and 2-bit pixels: 0 clear, 1 ink, 2 outline), glyph boxes side by side.
	 * Bold thickens stems to the right but keeps 1 px gaps open.
	 */
	static byte[] font(boolean bold) throws IOException {
		// Boxes are 1 px larger on every side so that the outline fits.
		int h = CELL + 2, width = 0;
		List<int[][]> boxes = new ArrayList<>();
		for (boolean[][] g : glyphs.values()) {
			int w = g[0].length + (bold ? 1 : 0) + 2;
			int[][] box = new int[h][w];
			// With bold, a pixel takes ink from its left neighbour unless its right neighbour is
			// ink, so a 1 px gap between stems stays open.
			for (int y = 0; y < CELL; y++)
				for (int x = 0; x < w - 2; x++)
					if (x < g[0].length && g[y][x] || bold && x > 0 && g[y][x - 1] && !(x + 1 < g[0].length && g[y][x + 1]))
						box[y + 1][x + 1] = 1;
			// Any clear pixel next to ink (including diagonals) becomes outline 2. Only 1s are
			// tested, so outline never spreads from other outline pixels.
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					for (int dy = -1; dy <= 1 && box[y][x] == 0; dy++)
						for (int dx = -1; dx <= 1; dx++)
							if (y + dy >= 0 && y + dy < h && x + dx >= 0 && x + dx < w && box[y + dy][x + dx] == 1)
								box[y][x] = 2;
			boxes.add(box);
			width += w;
		}
		// Four 2-bit pixels fit in a byte, rounded up; for example, width 10 gives (20 + 7) / 8 =
		// 3 bytes, plus the filter byte at the start of each row.
		int stride = (width * 2 + 7) / 8;
		byte[] raw = new byte[h * (stride + 1)];
		int x0 = 0;
		for (int[][] box : boxes) {
			for (int y = 0; y < h; y++)
				for (int x = 0; x < box[0].length; x++) {
					int px = x0 + x;
					// Pixels are packed most significant first; for example, px 5 goes in byte 1
					// at shift 6 - 2 = 4.
					raw[y * (stride + 1) + 1 + px / 4] |= box[y][x] << (6 - 2 * (px % 4));
				}
			x0 += box[0].length;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(h);
		out.writeByte(GAP);
		out.writeShort(width);
		out.writeShort(glyphs.size());
		// boxes was filled from glyphs.values(), and keySet() gives the same ascending order, so
		// the kth char matches the kth box.
		int k = 0;
		for (char c : glyphs.keySet()) {
			out.writeChar(c);
			out.writeByte(boxes.get(k++)[0].length);
		}
		// DeflaterOutputStream writes a zlib stream, and finish writes its end without closing
		// out.
		DeflaterOutputStream z = new DeflaterOutputStream(out, new Deflater(9));
		z.write(raw);
		z.finish();
		return bytes.toByteArray();
	}

	// ---- MIDI -----------------------------------------------------------------------------------------

	/** A standard MIDI file, format 0: a short note for a sound effect, one bar of silence for looping music. */
	static byte[] midi(int id, boolean loop) throws IOException {
		// The pitch starts at middle C (60) and moves with the id modulo 24; for example, id 437
		// gives 62.
		int note = 60 + (id - 435) % 24;
		// The loop track is a two-byte delta of 3 × 128 = 384 ticks (four beats at 96 per beat)
		// followed by end-of-track. The note is note-on at velocity 80, note-off 48 ticks later,
		// then end-of-track.
		byte[] track = loop ? new byte[] { (byte) 0x83, 0, (byte) 0xFF, 0x2F, 0 }
				: new byte[] { 0, (byte) 0x90, (byte) note, 80, 48, (byte) 0x80, (byte) note, 0, 0, (byte) 0xFF, 0x2F, 0 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The header chunk holds 6 bytes: format 0, one track, 96 ticks per quarter note.
		out.writeBytes("MThd");
		out.writeInt(6);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(96);
		out.writeBytes("MTrk");
		out.writeInt(track.length);
		out.write(track);
		return bytes.toByteArray();
	}

	// ---- output ---------------------------------------------------------------------------------------

	static void write(Path out, String url, String appId) throws IOException {
		// Every id from 0 up to groups - 1 gets a group, including unused ids, because a group's
		// place in the header is its id.
		int groups = Math.max(467, ((TreeMap<Integer, Object>) data).lastKey() + 1), entries = 0;
		ByteArrayOutputStream hb = new ByteArrayOutputStream(), pb = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(hb), pack = new DataOutputStream(pb);
		for (int id = 0; id < groups; id++) {
			Object v = data.get(id);
			int kind = v == null ? 0 : kinds.get(id);
			// An id with no data is written as one empty entry, so it still has a record in the
			// pack.
			byte[][] variants = v instanceof byte[][] ? (byte[][]) v : new byte[][] { v == null ? new byte[0] : (byte[]) v };
			// The first header byte holds the flags that verify reads: 1 means a kind follows, 2
			// means a list of variables follows, and 4 means one entry per value.
			if (variants.length > 1)
				header.write(new byte[] { 7, (byte) kind, 1, 0 }); // kind, depends on variable 0, one entry per value
			else if (kind != 0)
				header.write(new byte[] { 1, (byte) kind });
			else
				header.write(0);
			for (byte[] b : variants) {
				pack.writeInt(b.length);
				pack.write(b);
				entries++;
			}
		}
		// All entries go into one pack named "/r0", stored in id order, with language entries in
		// LANGS order.
		header.writeShort(1);
		header.writeUTF("/r0");
		header.writeInt(entries);
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		DataOutputStream head = new DataOutputStream(all);
		head.writeInt(groups);
		head.writeInt(entries);
		head.write(new byte[] { 1, (byte) LANGS.length }); // one variable, the language, with 7 values
		head.write(hb.toByteArray());
		// Checking comes before Files.write, so output whose counts disagree is never written.
		verify(all.toByteArray(), pb.toByteArray());
		Files.createDirectories(out);
		Files.write(out.resolve("header"), all.toByteArray());
		Files.write(out.resolve("r0"), pb.toByteArray());
		Files.write(out.resolve("adc"), adc(url, appId));
	}

	/** Reads the header back the way AppUtils.initResources does and checks that E and the pack add up. */
	static void verify(byte[] header, byte[] pack) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(header));
		int g = in.readInt(), e = in.readInt(), sum = 0;
		byte[] factors = new byte[in.readUnsignedByte()];
		in.readFully(factors);
		for (int k = 0; k < g; k++) {
			int h = in.readUnsignedByte(), n = 1;
			if ((h & 1) != 0)
				in.readUnsignedByte();
			// A group's entry count is the product of its variables' value counts (c). With flag 4
			// that product is used directly; otherwise a c-byte map follows, and the entries
			// number its largest index + 1.
			if ((h & 2) != 0) {
				int c = 1;
				for (int d = in.readUnsignedByte(); d > 0; d--)
					c *= factors[in.readUnsignedByte()];
				if ((h & 4) != 0)
					n = c;
				else if (c > 1) {
					byte[] map = new byte[c];
					in.readFully(map);
					n = 0;
					for (byte b : map)
						n = Math.max(n, b + 1);
				}
			}
			sum += n;
		}
		int packs = in.readUnsignedShort(), counted = 0;
		for (int k = 0; k < packs; k++) {
			if (!in.readUTF().startsWith("/"))
				throw new IOException("pack names must be absolute");
			counted += in.readInt();
		}
		DataInputStream p = new DataInputStream(new ByteArrayInputStream(pack));
		int records = 0;
		// Each record is an int length followed by that many bytes; counting the records checks
		// the pack against E.
		while (p.available() > 0) {
			p.skipBytes(p.readInt());
			records++;
		}
		if (sum != e || counted != e || records != e) {
			System.err.println("Packer: E = " + e + " but the groups hold " + sum + ", the pack list " + counted
					+ " and the pack " + records + " entries");
			System.exit(1);
		}
	}

	/** /adc: the leaderboard frame (n = 0, so the body is plain) holding tag 0 = URL and tag 1 = app id. */
	static byte[] adc(String url, String appId) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		String[] values = { url, appId };
		for (int tag = 0; tag < 2; tag++) {
			b.writeShort(tag);
			// The length covers the 2-byte length that writeUTF writes before the text as well as
			// the text bytes.
			b.writeShort(2 + utf8(values[tag]).length);
			b.writeUTF(values[tag]);
		}
		// The CRC32 covers only the body, not the four ints written before it.
		CRC32 crc = new CRC32();
		crc.update(body.toByteArray());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeInt(125);
		out.writeInt(2796203);
		out.writeInt(body.size());
		out.write(body.toByteArray());
		out.writeInt((int) crc.getValue());
		return bytes.toByteArray();
	}
}
