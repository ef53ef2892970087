/*
 * Runs the MIDlet headless in MicroEmulator and gives tests small helpers. They reach the canvas
 * through ScreenController, enter screens, press keys, capture printed output and hide an image.
 * start boots only once per JVM and afterwards just resets the language codes and a few canvas
 * flags, so the record store and game state carry over between tests.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.microemu.app.Headless;

/** Starts the game in MicroEmulator as the README does, on a record store of its own. */
final class Phone {

	static final int LEFT = GameCanvas.KEY_LEFT_SOFT, RIGHT = GameCanvas.KEY_RIGHT_SOFT,
			UP = -1, DOWN = -2, FIRE = -5, ANY = 49;
	/**
	 * Copied when the class loads, before start replaces GameCanvas.langCodes.
	 */
	private static final String[] CODES = (String[]) GameCanvas.langCodes.clone();
	private static boolean started;

	/** Gives back every language code, as at the first start. */
	static void allLanguages() {
		GameCanvas.langCodes = (String[]) CODES.clone();
	}

	/** The started game, back in English with the two shipped languages, a trial, not paused. */
	static synchronized GameCanvas start() throws Exception {
		if (!started) {
			// Set once, before the first boot, so the run starts from a fresh temporary directory.
			System.setProperty("user.home", Files.createTempDirectory("phone").toString());
			restart();
			started = true;
		}
		// Only en-US and de remain, and entries 2 to 6 are null.
		GameCanvas.langCodes = new String[] { "en-US", "de", null, null, null, null, null };
		GameCanvas canvas = canvas();
		canvas.langIndex = 0;
		canvas.fullVersion = false;
		canvas.paused = false;
		return canvas;
	}

	/** Starts the MIDlet again; the record store stays. */
	static GameCanvas restart() {
		Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
				"--rms", "file", "--appclassloader", "system", "GameMIDlet",
				"--propertiesjad", "GameMIDlet.jad" });
		// Headless.main returns after the MIDlet starts; the canvas is then read from the
		// controller singleton.
		return canvas();
	}

	static GameCanvas canvas() {
		return ScreenController.getInstance().canvas;
	}

	static GameCanvas enter(int screen) {
		ScreenController.getInstance().enterState(screen);
		return canvas();
	}

	static GameCanvas key(int code) {
		canvas().keyPressed(code);
		return canvas();
	}

	/** What the phone prints while screen is entered. */
	static String output(int screen) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			enter(screen);
		} finally {
			// System.out is restored even when entering the screen throws.
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** Enters screen while image name is missing from the jar. */
	static GameCanvas enterWithout(String name, int screen) throws Exception {
		// Needs the image as a plain file on the class path so it can be renamed aside and back.
		File image = new File(Phone.class.getResource("/" + name + ".png").toURI());
		File hidden = new File(image.getPath() + ".hidden");
		image.renameTo(hidden);
		try {
			return enter(screen);
		} finally {
			hidden.renameTo(image);
		}
	}
}
