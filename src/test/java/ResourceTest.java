/*
 * Loads AppUtils inside the emulator's class loader and reads back every resource id listed in
 * res/ids.txt, in English and in German, checking that each image, text, font and MIDI entry has
 * content. A second test builds a font from entry 111 and wraps a text to 100 pixels, checking
 * that the directive lines starting with # survive and that no other character is lost.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The packed resources (target/classes/header, r0, adc) read back through the game's own loader in the emulator. */
public class ResourceTest {
	static Class app;

	static Object call(String name, Object... args) throws Exception {
		for (Method m : app.getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	static Object field(String name) throws Exception {
		Field f = app.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@BeforeClass
	public static void start() throws Exception {
		// The loader and AppUtils' static state are shared by the whole JVM, so the resources are
		// set up only if no earlier class did it.
		app = Phone.load("AppUtils");
		if (!(Boolean) field("initialized"))
			call("initResources");
	}

	/** res/ids.txt: every id the code uses, as {id, kind} with kind 'i'mage, 'f'ont, 'm'idi or 't'ext. */
	static List<int[]> ids() throws Exception {
		List<int[]> ids = new ArrayList<>();
		for (String line : Files.readAllLines(new File("res/ids.txt").toPath())) {
			// Strips a trailing # comment and splits on spaces; lines with fewer than two words
			// are skipped.
			String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
			if (t.length < 2)
				continue;
			// "136-140 text" yields ids 136 to 140 of kind 't', and "3 image" yields one entry of
			// kind 'i'; image, font and midi keep their first letter, and any other word counts as
			// text.
			String[] range = t[0].split("-");
			for (int id = Integer.parseInt(range[0]); id <= Integer.parseInt(range[range.length - 1]); id++)
				ids.add(new int[] { id, "image font midi".contains(t[1]) ? t[1].charAt(0) : 't' });
		}
		return ids;
	}

	static String[] readAll(int language) throws Exception {
		// Variant 0 with the chosen language; images are marked with 2 and the rest with 1, and
		// preloadAll runs once after all the marks.
		call("selectVariant", 0, language);
		List<int[]> ids = ids();
		for (int[] id : ids)
			call("setEntryByte", id[0], id[1] == 'i' ? 2 : 1);
		call("preloadAll");
		// 467 slots, indexed by text id.
		String[] texts = new String[467];
		for (int[] id : ids) {
			String what = "id " + id[0] + " in language " + language;
			if (id[1] == 'i') {
				Image img = (Image) call("getEntryImage", id[0]);
				assertTrue(what, img.getWidth() > 0 && img.getHeight() > 0);
			} else if (id[1] == 't') {
				texts[id[0]] = (String) call("readString", id[0]);
				assertTrue(what, texts[id[0]].length() > 0);
			} else {
				byte[] b = (byte[]) call("getEntryBytes", id[0]);
				assertTrue(what, b.length > 16);
				if (id[1] == 'm')
					assertEquals(what, "MThd", new String(b, 0, 4, "ISO-8859-1"));
			}
		}
		return texts;
	}

	@Test
	public void everyIdIsThereInTwoLanguages() throws Exception {
		String[] en = readAll(0), de = readAll(3);
		assertEquals("Play", en[136]);
		assertEquals("Spielen", de[136]);
		assertEquals("Deutsch", en[114]);
		assertEquals(en[114], de[114]);
		// The German about text still holds the placeholder for the version.
		assertTrue(de[202].contains("#MIDlet-Version#"));
		// en[151] without its last four characters must read "5 min".
		assertEquals("5 min", en[151].substring(0, en[151].length() - 4));
		assertTrue((Boolean) call("checkConfig"));
		// The server URL the game configured must match the one the build passed as
		// leaderboard.url.
		assertEquals(System.getProperty("leaderboard.url"), field("serverUrl"));
	}

	@Test
	public void wrapKeepsImageAndSeparatorLines() throws Exception {
		call("setEntryByte", 111, 1);
		call("preloadAll");
		// Only entry 111 is marked and loaded before its bytes make a font.
		Object font = call("createFont", call("getEntryBytes", 111), 18, -2, 0, 0xFFFFFF);
		String text = "Guide Pac-Man through the maze and eat every dot you find.\n#image:3\nGhosts!\n#separator#\n"
				+ "Antidisestablishmentarianism";
		Vector lines = (Vector) call("wrapText", font, text, 100);
		assertTrue(lines.contains("#image:3"));
		// The image line and the separator stay whole lines, with Ghosts! alone between them.
		assertEquals(lines.indexOf("#image:3") + 2, lines.indexOf("#separator#"));
		assertEquals("Ghosts!", lines.elementAt(lines.indexOf("#separator#") - 1));
		String all = "";
		Method measure = font.getClass().getMethod("measure", String.class);
		for (Object line : lines) {
			measure.invoke(font, line);
			// measure stores its result in textWidth, which is read back for each line.
			int width = font.getClass().getField("textWidth").getInt(font);
			// Every line except the # directives must fit in 100 px, so the long word has to be
			// broken.
			assertTrue(line + " is " + width + " px", width <= 100 || line.toString().startsWith("#"));
			all += line.toString().startsWith("#") ? "" : line;
		}
		assertTrue(lines.size() > 7);
		// With the directives and all whitespace removed, the lines together give back the text,
		// so wrapping drops no character.
		assertEquals(text.replaceAll("#[^\n]*#|#image:3|\\s", ""), all.replace(" ", ""));
	}
}
