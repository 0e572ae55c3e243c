import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: the game's classes as MicroEmulator runs them. One headless device and one
 * MIDletClassLoader per JVM, with target/classes on its path; the loader rewrites the game's
 * Class.getResourceAsStream calls so that they find the resources there.
 * Or the whole game: start() starts the MIDlet as MicroEmulator's Headless runner does, on a 240x320
 * screen with its record store in a folder of this JVM's own; the test then presses keys and reads
 * and sets AppUtils' fields by reflection.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static MIDletClassLoader loader;
	static Class game;
	static File home;

	/** Starts the MIDlet with the project's JAD and these lines added, then waits for its first menu. */
	static void start(String... jadLines) throws Exception {
		// home is made once per JVM; later starts reuse its record store, which is how settings
		// survive a restart.
		if (home == null) {
			home = Files.createTempDirectory("phone").toFile();
			// MicroEmulator's file record store lives under user.home, so this keeps it in the
			// temp folder.
			System.setProperty("user.home", home.getPath());
			System.setProperty("java.awt.headless", "true");
		}
		File jad = new File(home, "game.jad");
		// Written anew on each start: the project's JAD plus the given lines.
		Files.write(jad.toPath(), (new String(Files.readAllBytes(new File("PacmanCEJ2ME.jad").toPath())) + String.join("\n", jadLines) + "\n").getBytes("UTF-8"));
		org.microemu.app.Headless.main(new String[] { "--rms", "file", "--resizableDevice", "240", "320", "--propertiesjad", jad.getPath(), "App" });
		// AppUtils must come from the MIDlet's own loader; loading it elsewhere would give a
		// second class with separate statics.
		game = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("AppUtils");
		waitFor("the first menu", () -> screen() == 0 || screen() == 1);
		settle();
	}

	static Object get(String name) {
		try {
			Field field = game.getDeclaredField(name);
			field.setAccessible(true);
			// Static fields only: the owner is null.
			return field.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(String name, Object value) throws Exception {
		Field field = game.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Object call(String name, Object... args) throws Exception {
		// The first public static method with that name and argument count wins; overloads of
		// equal arity are not told apart.
		for (Method method : game.getMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length)
				return method.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	/** The screen shown: its index in AppUtils.screens, or -1. */
	static int screen() {
		Object[] screens = (Object[]) get("screens");
		// Compared by identity, as screens are objects the game keeps.
		for (int i = 0; screens != null && i < screens.length; i++)
			if (screens[i] != null && screens[i] == get("currentScreen"))
				return i;
		return -1;
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// Polls every 20 ms for up to 20 s, then fails, naming the screen shown.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited in vain for " + what + " on screen " + screen());
	}

	/** Waits until no screen is coming in and no chosen item is still blinking. */
	static void settle() throws Exception {
		waitFor("the screen to settle", () -> get("pendingScreen") == null && (Integer) get("transitionFrames") <= 0
				&& (Long) get("blinkStart") == -1L);
		// A short pause after the state settles, for the frame that draws it.
		Thread.sleep(100);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** A key pressed and released, then time for the screen to show it (some menus act on what they last drew). */
	static void key(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		Thread.sleep(150);
	}

	static void touch(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		Thread.sleep(150);
	}

	/** From the first start: English, no sound, on to the main menu. */
	static void toMainMenu() throws Exception {
		choose(0);
		choose(2);
		waitFor("the main menu", () -> screen() == 2);
		settle();
	}

	/** A field of an object of the game, such as the running game's engine. */
	static Object field(Object owner, String name) throws Exception {
		// getField reaches public fields only, inherited ones included, unlike get, which uses
		// getDeclaredField.
		Field field = owner.getClass().getField(name);
		return field.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		owner.getClass().getField(name).set(owner, value);
	}

	/** Moves the selection down to the item with that id. */
	static void select(int id) throws Exception {
		// At most 12 steps; if the id never comes up, the selection stays wherever it ended and
		// choose fires on that.
		for (int i = 0; i < 12 && (Integer) get("activeId") != id; i++)
			key(DOWN);
	}

	/** Chooses the item with that id and waits for what it shows. */
	static void choose(int id) throws Exception {
		settle();
		select(id);
		key(FIRE);
		settle();
	}

	/** The game class of that name, loaded (and initialised) inside the emulator's class loader. */
	static synchronized Class load(String className) throws Exception {
		// One loader per JVM; synchronized so that concurrent callers cannot build two.
		if (loader == null) {
			System.setProperty("java.awt.headless", "true");
			EmulatorContext context = new EmulatorContext() {
				final DisplayComponent component = new NoUiDisplayComponent();
				final InputMethod input = new J2SEInputMethod();
				final DeviceDisplay display = new J2SEDeviceDisplay(this);
				final FontManager fonts = new J2SEFontManager();
				public DisplayComponent getDisplayComponent() { return component; }
				public InputMethod getDeviceInputMethod() { return input; }
				public DeviceDisplay getDeviceDisplay() { return display; }
				public FontManager getDeviceFontManager() { return fonts; }
				// Reads the static loader at call time, which is assigned below before any
				// resource is asked for.
				public InputStream getResourceAsStream(String name) { return loader.getResourceAsStream(name); }
				public boolean platformRequest(String url) { return false; }
			};
			DeviceFactory.setDevice(DeviceImpl.create(context, Phone.class.getClassLoader(),
					DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
			MIDletClassLoader l = new MIDletClassLoader(Phone.class.getClassLoader());
			l.configure(new MIDletClassLoaderConfig(), false);
			// from the parent: the emulator's classes that instrumented code calls (as MicroEmulator does), and
			// the superclasses of the accessors that Java 9+ generates for often repeated reflective calls
			String[] own = { "org.microemu.Injected", "org.microemu.app.util.MIDletThread",
					"org.microemu.app.util.MIDletTimer", "org.microemu.app.util.MIDletTimerTask",
					"jdk.internal.reflect.MethodAccessorImpl", "jdk.internal.reflect.ConstructorAccessorImpl",
					"jdk.internal.reflect.SerializationConstructorAccessorImpl" };
			// These classes then come from the parent loader unchanged instead of being loaded and
			// rewritten again.
			for (int i = 0; i < own.length; i++)
				l.disableClassPreporcessing(own[i]);
			l.addURL(new File("target/classes").toURI().toURL());
			// Resource lookups of the game go through this loader too.
			MIDletResourceLoader.classLoader = l;
			loader = l;
		}
		// true runs the class's static initialisers inside the emulator's loader.
		return Class.forName(className, true, loader);
	}
}
