/*
 * Drives Vega view windows through their menus, using helpers from VegaTestBase to open, click and
 * close. Opening another view of the same scene and then a new scene checks how titles get
 * numbered, and closing views checks that a closed view stops observing its scene. The error
 * protocol, help and about dialogs are toggled and dismissed. Quit is checked by turning the exit
 * call into an exception.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import org.junit.Test;

public class WindowTest extends VegaTestBase {
	/**
	 * Only a showing frame with exactly this title counts, so a dismissed dialog gives null.
	 */
	Frame frame(String title) {
		for (Frame f : Frame.getFrames())
			if (f.getTitle().equals(title) && f.isShowing()) return f;
		return null;
	}

	@Test
	public void newViewNewSceneTitlesAndClose() throws Exception {
		closeAll();
		ViewWindow w = start();
		// Taken before the second view opens, so the count after closing it can be compared.
		int observers = w.getScene().countObservers();
		assertEquals("Vega view", w.getTitle());
		assertFalse(w.menuBar().fileClose.isEnabled());
		menu(w, w.menuBar().fileNewView);
		ViewWindow view = Vega.windowNo(1);
		assertSame(w.getScene(), view.getScene());
		// Once a scene has two views, each title gains its view number; after a second scene
		// exists, the scene number is added too.
		assertEquals("Vega view, view 1", w.getTitle());
		assertEquals("Vega view, view 2", view.getTitle());

		Vega.toolPanel.setDrawMode(0, false);
		click(w.board, 100, 100, LEFT);	// the other view follows
		Point p = (Point)w.getScene().get("input.");
		assertEquals(0, pixel(view.board, p.x, p.y, 0, 0));

		menu(w, w.menuBar().fileNewScene);
		ViewWindow other = Vega.windowNo(2);
		assertNotSame(w.getScene(), other.getScene());
		assertEquals("Vega view, scene 1, view 1", w.getTitle());
		assertEquals("Vega view, scene 2", other.getTitle());
		assertTrue(view.menuBar().fileClose.isEnabled());
		menu(view, view.menuBar().fileClose);
		menu(other, other.menuBar().fileClose);
		assertEquals(1, Vega.windows.size());
		assertFalse(view.isShowing() || other.isShowing());
		assertEquals(observers, w.getScene().countObservers());	// the closed view no longer follows
		assertEquals("Vega view", w.getTitle());
	}

	@Test
	public void errorProtocolHelpAndAbout() {
		ViewWindow w = start();
		check(w, w.menuBar().viewErrorProtocol, true);
		assertTrue(Vega.errorProtocol.getVisible());
		check(w, w.menuBar().viewErrorProtocol, false);
		assertFalse(Vega.errorProtocol.getVisible());

		menu(w, w.menuBar().helpHelp);
		Frame help = frame("Vega Help");
		push(help, "OK");
		assertFalse(help.isShowing());
		menu(w, w.menuBar().helpAbout);
		Frame about = frame("About Vega");
		assertEquals("  Vega client version 1.1", find(about, Label.class, 4).getText());
		push(about, "OK");
		assertNull(frame("About Vega"));
		assertNotNull(InputDialog.get("No frame", null, "OK"));
	}

	@Test
	public void quitClosesAllWindowsAndExits() {
		ViewWindow w = start();
		menu(w, w.menuBar().fileNewView);
		// Permits everything but turns System.exit into an exception carrying the status, so
		// quitting can be observed without ending the test run.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			menu(w, w.menuBar().fileQuit);
			// Reached only if quitting returns without calling exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		// These hold even though exit was blocked, so the windows are closed before exit is
		// called.
		assertTrue(Vega.windows.isEmpty());
		assertFalse(w.isShowing() || Vega.toolPanel.isShowing());
	}
}
