import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/**
 * Starts Vega once for all tests of a run and drives it as a user does: mouse events on a board,
 * menu commands and answers to its modal dialogs.
 */
public class VegaTestBase {
	static ViewWindow start() {
		if (Vega.toolPanel == null || Vega.windows.isEmpty()) {
			// the real pointer stays off the windows, so that only the tests move the mouse
			try {
				java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
				new java.awt.Robot().mouseMove(screen.width - 1, screen.height - 1);
			} catch (java.awt.AWTException e) {}
			Vega.main(new String[0]);
		}
		ViewWindow w = Vega.windowNo(0);
		try {
			waitFor(() -> w.board.getImage() != null);
			// drawn now, once its size has settled, so that its scale follows the latest range
			java.awt.Dimension size;
			do {
				size = w.board.canvas.getSize();
				Thread.sleep(50);
				EventQueue.invokeAndWait(() -> w.board.update(w.board.canvas.getGraphics()));
			} while (!size.equals(w.board.canvas.getSize()));
		} catch (Exception e) {}
		return w;
	}

	// Closes every view, so that the next start of Vega opens the first one
	static void closeAll() {
		start();
		for (int i = Vega.windows.size() - 1; i >= 0; i--) Vega.windowNo(i).closeCmd();
	}

	// Starts Vega anew with these command line settings
	static ViewWindow launch(String... args) {
		closeAll();
		Vega.main(args);
		return start();
	}

	// A check box menu entry as the user toggles it
	static void check(ViewWindow w, java.awt.CheckboxMenuItem item, boolean state) {
		item.setState(state);
		w.itemStateChanged(new java.awt.event.ItemEvent(item, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, item,
			state ? java.awt.event.ItemEvent.SELECTED : java.awt.event.ItemEvent.DESELECTED));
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

	// A click whose handling opens a modal dialog
	static void clickLater(EditBoard b, int x, int y) {
		background(() -> {
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				b.canvas.dispatchEvent(new MouseEvent(b.canvas, id, System.currentTimeMillis(), LEFT, x, y, 1, false));
		});
	}

	static void drag(EditBoard b, int x0, int y0, int x1, int y1, int buttons) throws Exception {
		mouse(b, MouseEvent.MOUSE_PRESSED, x0, y0, buttons);
		mouse(b, MouseEvent.MOUSE_DRAGGED, x1, y1, buttons);
		mouse(b, MouseEvent.MOUSE_RELEASED, x1, y1, buttons);
	}

	static void move(EditBoard b, int x, int y) throws Exception {
		mouse(b, MouseEvent.MOUSE_MOVED, x, y, 0);
	}

	// A menu entry as the user picks it
	static void menu(ViewWindow w, MenuItem item) {
		w.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
	}

	// The entry labelled label in menu m or its submenus
	static MenuItem item(Menu m, String label) {
		for (int i = 0; i < m.getItemCount(); i++) {
			MenuItem it = m.getItem(i);
			if (it.getLabel().equals(label)) return it;
			if (it instanceof Menu && item((Menu)it, label) != null) return item((Menu)it, label);
		}
		return null;
	}

	static void choose(ViewWindow w, String algorithm) {
		MenuItem it = item(w.menuBar().algSelect, algorithm);
		it.dispatchEvent(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, it.getActionCommand()));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(20);
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	// Waits until the condition holds and no visualizer is still showing a step
	static void waitIdle(BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> condition.getAsBoolean() && Thread.getAllStackTraces().keySet().stream()
			.noneMatch(t -> t instanceof Visualizer && t.isAlive()));
	}

	// Starts a command that opens a modal dialog, on the event thread as a menu does
	static void background(Runnable command) {
		pending.set(true);
		EventQueue.invokeLater(() -> {
			try { command.run(); } finally { pending.set(false); }
		});
	}
	static java.util.concurrent.atomic.AtomicBoolean pending = new java.util.concurrent.atomic.AtomicBoolean();

	// The dialog of that name, once it shows
	static InputDialog dialog(String name) throws InterruptedException {
		waitFor(() -> InputDialog.dlgTable.get(name) != null && ((InputDialog)InputDialog.dlgTable.get(name)).isShowing());
		return (InputDialog)InputDialog.dlgTable.get(name);
	}

	// Presses button nr of the dialog and waits for the command that opened it
	static void press(InputDialog d, int nr) throws Exception {
		EventQueue.invokeAndWait(() -> d.actionPerformed(new ActionEvent(d.buttons[nr], ActionEvent.ACTION_PERFORMED, "")));
		waitFor(() -> !pending.get());
	}

	// The components of that type in c, depth first
	static <T> java.util.Vector<T> all(java.awt.Container c, Class<T> type) {
		java.util.Vector<T> found = new java.util.Vector<>();
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k)) found.addElement(type.cast(k));
			if (k instanceof java.awt.Container) found.addAll(all((java.awt.Container)k, type));
		}
		return found;
	}

	// The nr-th of them, null if there are fewer
	static <T> T find(java.awt.Container c, Class<T> type, int nr) {
		java.util.Vector<T> found = all(c, type);
		return nr < found.size() ? found.elementAt(nr) : null;
	}

	// The button labelled label in c, pressed
	static void push(java.awt.Container c, String label) {
		for (java.awt.Button b : all(c, java.awt.Button.class))
			if (b.getLabel().equals(label))
				for (java.awt.event.ActionListener l : b.getActionListeners())
					l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	// A mouse click on the image button with that command in c
	static void pushImage(java.awt.Container c, String cmd) throws Exception {
		for (ImageButton b : all(c, ImageButton.class))
			if (b.imageString.equals(cmd))
				for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
					MouseEvent e = new MouseEvent(b, id, System.currentTimeMillis(), LEFT, 2, 2, 1, false);
					EventQueue.invokeAndWait(() -> b.dispatchEvent(e));
				}
	}

	// The colour at real point (x,y), moved by dx,dy pixels, once the board is drawn anew; read
	// on the event thread, which draws
	static int pixel(Board b, double x, double y, int dx, int dy) throws Exception {
		waitFor(() -> b.getImage() != null);
		int[] rgb = new int[1];
		EventQueue.invokeAndWait(() -> {
			b.update(b.canvas.getGraphics());
			rgb[0] = ((java.awt.image.BufferedImage)b.getImage()).getRGB(b.scrX(x) + dx, b.scrY(y) + dy) & 0xffffff;
		});
		return rgb[0];
	}

	static String errors() {
		return Vega.errorProtocol == null ? "" : Vega.errorProtocol.textArea.getText();
	}
}
