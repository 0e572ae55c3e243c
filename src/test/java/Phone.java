import java.io.File;
import java.io.InputStream;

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
 */
final class Phone {
	private static MIDletClassLoader loader;

	/** The game class of that name, loaded (and initialised) inside the emulator's class loader. */
	static synchronized Class load(String className) throws Exception {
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
			for (int i = 0; i < own.length; i++)
				l.disableClassPreporcessing(own[i]);
			l.addURL(new File("target/classes").toURI().toURL());
			MIDletResourceLoader.classLoader = l;
			loader = l;
		}
		return Class.forName(className, true, loader);
	}
}
