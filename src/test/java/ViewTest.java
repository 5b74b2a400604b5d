/*
 * Exercises the first view's zoom, scrolling, panning, grid, rounding, axes and layout options
 * through menu commands, check box entries, dialogs and tool bar buttons. It reads the results
 * back from the board's range and settings. Each test starts with input.a at (0,0) and input.b at
 * (10,10). Afterwards plainView checks viewRound0001 and viewGridOff again, so later tests find
 * those settings.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewTest extends VegaTestBase {
	ViewWindow w;
	ViewMenuBar mb;
	EditBoard b;

	@Before
	public void twoPoints() {
		w = start();
		mb = w.menuBar();
		b = w.board;
		w.getScene().clear();
		w.getScene().add(new Point("input.a", 0, 0));
		w.getScene().add(new Point("input.b", 10, 10));
	}

	@After
	public void plainView() {
		check(w, mb.viewRound0001, true);
		check(w, mb.viewGridOff, true);
	}

	/**
	 * Compares the board's fromX, toX, fromY and toY with a tolerance of 1e-9.
	 */
	void assertRange(double fromX, double toX, double fromY, double toY) {
		assertEquals(fromX, b.fromX, 1e-9);
		assertEquals(toX, b.toX, 1e-9);
		assertEquals(fromY, b.fromY, 1e-9);
		assertEquals(toY, b.toY, 1e-9);
	}

	/**
	 * The first Scroller found whose vertical flag matches, or null.
	 */
	Scroller scroller(boolean vertical) {
		for (Scroller s : all(w, Scroller.class))
			if (s.vertical == vertical) return s;
		return null;
	}

	@Test
	public void fitDomainZoomScrollAndPan() throws Exception {
		menu(w, mb.zoomFitToScene);
		// For points 0..10 the fit leaves 5/9 on each side, a width of 10 + 10/9 = 100/9. zoomIn
		// divides the width by 1.25 and zoomOut restores it.
		assertRange(-5.0/9, 10 + 5.0/9, -5.0/9, 10 + 5.0/9);
		menu(w, mb.zoomIn);
		assertEquals(100.0/9/1.25, b.toX - b.fromX, 1e-9);
		menu(w, mb.zoomOut);
		assertEquals(100.0/9, b.toX - b.fromX, 1e-9);

		// The domain dialog is modal, so the menu command runs through background and the first
		// button accepts.
		background(() -> menu(w, mb.zoomSetDomain));
		InputDialog d = dialog("DomainSet");
		d.setString("From X", "0");
		d.setString("To X", "20");
		d.setString("From Y", "0");
		d.setString("To Y", "10");
		press(d, 0);
		assertRange(0, 20, 0, 10);

		Scroller h = scroller(false), v = scroller(true);
		// Clicking near the right end of the horizontal scroller moves the range by a quarter of
		// its width, 0..20 to 5..25. Clicking at the top of the vertical one moves 0..10 to
		// 2.5..12.5.
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, LEFT, h.getWidth() - 2, 2, 1, false));
		v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED, 0, LEFT, 2, 2, 1, false));
		assertRange(5, 25, 2.5, 12.5);

		// Taken before the drag, since panning keeps the scale. A middle drag 50 px right and 20
		// px down moves the range left by realLenX(50) and up by realLenY(20).
		double dx = b.realLenX(50), dy = b.realLenY(20);
		drag(b, 100, 100, 150, 120, MIDDLE);
		assertRange(5 - dx, 25 - dx, 2.5 + dy, 12.5 + dy);

		// In draw mode 8, a left drag marks a rectangle that the next zoomIn turns into the range.
		// y0 comes from the lower screen edge, 150, because screen y grows downward.
		Vega.toolPanel.setDrawMode(8, false);
		drag(b, 100, 100, 200, 150, LEFT);
		double x0 = b.realX(100), x1 = b.realX(200), y0 = b.realY(150), y1 = b.realY(100);
		menu(w, mb.zoomIn);
		assertRange(x0, x1, y0, y1);
	}

	@Test
	public void gridRoundingAxesAndOptions() throws Exception {
		// The grid entries act as one group: checking 0.5 clears Off and 1. The GridSet dialog
		// takes any size and checks its own entry.
		check(w, mb.viewGrid05, true);
		assertTrue(b.getGridVisible());
		assertEquals(0.5, b.getGridSize(), 0);
		assertFalse(mb.viewGridOff.getState() || mb.viewGrid1.getState());
		background(() -> check(w, mb.viewGridSet, true));
		InputDialog d = dialog("GridSet");
		d.setString("Size", "0.25");
		press(d, 0);
		assertEquals(0.25, b.getGridSize(), 0);
		assertTrue(mb.viewGridSet.getState() && !mb.viewGrid05.getState());
		check(w, mb.viewGridOff, true);
		assertFalse(b.getGridVisible());

		// In draw mode 0, a click adds a point named "input.", and with rounding 1 its x lands on
		// a whole number.
		check(w, mb.viewRound1, true);
		Vega.toolPanel.setDrawMode(0, false);
		click(b, 123, 77, LEFT);
		Point p = (Point)b.scene.get("input.");
		assertEquals(Math.rint(p.x), p.x, 0);
		background(() -> check(w, mb.viewRoundSet, true));
		d = dialog("RoundSet");
		d.setString("Value", "0.5");
		press(d, 0);
		assertEquals(0.5, b.getRounding(), 0);
		b.scene.add(new Point("input.c", 1.26, 2.74));
		// Rounding existing points to 0.5 moves 1.26 to 1.5 and 2.74 to 2.5.
		menu(w, mb.viewRoundExisting);
		assertEquals(1.5, ((Point)b.scene.get("input.c")).x, 0);
		assertEquals(2.5, ((Point)b.scene.get("input.c")).y, 0);

		check(w, mb.viewAxesVisible, true);
		assertTrue(b.axesVisible && mb.viewAxesVisible.getState());
		check(w, mb.viewAxesVisible, false);
		check(w, mb.optionsMaintainAspRat, false);
		assertFalse(b.getMaintainAspRat());
		check(w, mb.optionsMaintainAspRat, true);
		check(w, mb.viewGrid1, true);
		check(w, mb.optionsPointsOnGrid, true);
		assertTrue(b.getPointsOnGrid() && mb.optionsPointsOnGrid.getState());

		// Hiding the tool bar and status bar makes the canvas taller, and showing them again gives
		// back the exact height.
		int height = b.canvas.getHeight();
		check(w, mb.optionsToolBar, false);
		check(w, mb.optionsStatusBar, false);
		assertFalse(w.toolBar().isShowing() || w.statusBar().isShowing());
		assertTrue(b.canvas.getHeight() > height);
		check(w, mb.optionsToolBar, true);
		check(w, mb.optionsStatusBar, true);
		assertTrue(w.toolBar().isShowing() && w.statusBar().isShowing());
		assertEquals(height, b.canvas.getHeight());
	}

	@Test
	public void toolBarButtonsGiveTheSameCommands() throws Exception {
		ToolBar tb = w.toolBar();
		// Both panels are hidden first, so that the toolp and controlp buttons are seen to show
		// them.
		Vega.toolPanel.setVisible(false);
		w.run.controlPanel.setVisible(false);
		pushImage(tb, "grid");
		assertTrue(b.getGridVisible() && mb.viewGrid1.getState());
		pushImage(tb, "ptongrid");
		assertTrue(b.getPointsOnGrid());
		pushImage(tb, "grid");
		assertFalse(b.getGridVisible());
		pushImage(tb, "axesvisi");
		assertTrue(b.axesVisible);
		pushImage(tb, "axesvisi");
		pushImage(tb, "zoomfit");
		// zoomfit gives the same 100/9 width as the menu command, and zoomin then zoomout return
		// to it.
		assertEquals(100.0/9, b.toX - b.fromX, 1e-9);
		pushImage(tb, "zoomin");
		pushImage(tb, "zoomout");
		assertEquals(100.0/9, b.toX - b.fromX, 1e-9);
		pushImage(tb, "objbrow");
		assertTrue(w.objBrowser.getVisible() && mb.editObjBrowser.getState());
		pushImage(tb, "objbrow");
		assertFalse(w.objBrowser.getVisible());
		pushImage(tb, "toolp");
		assertTrue(Vega.toolPanel.getVisible());
		pushImage(tb, "controlp");
		assertTrue(w.run.controlPanel.getVisible());
		pushImage(tb, "controlp");
		assertFalse(w.run.controlPanel.getVisible());

		// a button's white shows light gray, not see-through
		java.awt.image.PixelGrabber white = new java.awt.image.PixelGrabber(find(tb, ImageButton.class, 0).normalImage, 0, 0, 1, 1, true);
		// Built with forceRGB, the grabber gives the first pixel as opaque ARGB.
		white.grabPixels();
		assertEquals(0xffbfbfbf, ((int[])white.getPixels())[0]);
	}
}
