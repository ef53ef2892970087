/*
 * Starts the game once: it builds the canvas, hands it to ScreenController, shows it, starts its
 * repaint thread and enters screen 3; destroyApp saves progress.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: makes the canvas, shows it and enters the first screen. */
public class GameMIDlet extends MIDlet {

	private GameCanvas canvas;

	protected void startApp() {
		// startApp also runs on resume after a pause; the null check keeps the canvas and its
		// thread from being built twice.
		if (canvas == null) {
			canvas = new GameCanvas(this);
			// The controller must hold the canvas before the first enterState below uses it.
			ScreenController.getInstance().canvas = canvas;
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
			ScreenController.getInstance().enterState(3);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.saveValues();
		}
	}
}
