import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Starts Vega once for all tests of a run and drives a board with mouse events.
 */
public class VegaTestBase {
	static ViewWindow win;

	static ViewWindow start() {
		if (win == null) {
			Vega.main(new String[0]);
			win = Vega.windowNo(0);
		}
		return win;
	}

	static final int LEFT = InputEvent.BUTTON1_MASK, MIDDLE = InputEvent.BUTTON2_MASK,
		RIGHT = InputEvent.BUTTON3_MASK;

	static void mouse(EditBoard b, int id, int x, int y, int buttons) throws Exception {
		MouseEvent e = new MouseEvent(b.canvas, id, System.currentTimeMillis(), buttons, x, y, 1, false);
		EventQueue.invokeAndWait(() -> b.canvas.dispatchEvent(e));
	}

	// Press and release at one place, as the board sees a click
	static void click(EditBoard b, int x, int y, int buttons) throws Exception {
		mouse(b, MouseEvent.MOUSE_PRESSED, x, y, buttons);
		mouse(b, MouseEvent.MOUSE_RELEASED, x, y, buttons);
	}

	static void move(EditBoard b, int x, int y) throws Exception {
		mouse(b, MouseEvent.MOUSE_MOVED, x, y, 0);
	}
}
