/*
 * Tests drawing with the mouse on an emptied board. In segment mode two left clicks give the end
 * points, and pointer moves in between do not change the result. In polygon mode each left click
 * adds a vertex and another button ends the polygon.
 */
import static org.junit.Assert.*;

import java.util.Enumeration;
import org.junit.Before;
import org.junit.Test;

public class DrawTest extends VegaTestBase {
	EditBoard b;

	@Before
	public void clearScene() {
		b = start().board;
		b.scene.clear();
	}

	/**
	 * Fails unless the scene holds exactly one leaf object, which it returns.
	 */
	GeomObj only() {
		Enumeration e = b.scene.leafs();
		GeomObj o = (GeomObj)e.nextElement();
		assertFalse(e.hasMoreElements());
		return o;
	}

	@Test
	public void twoClicksMakeASegmentWithRubberband() throws Exception {
		Vega.toolPanel.setDrawMode(1, false);
		click(b, 40, 50, LEFT);
		move(b, 100, 80);
		move(b, 150, 90);
		click(b, 150, 90, LEFT);
		Segment s = (Segment)only();
		// An object drawn without a name goes into the input group with an empty name.
		assertEquals("input.", s.getFullName());
		assertEquals(b.realX(40), s.p0().x, 1e-9);
		assertEquals(b.realY(50), s.p0().y, 1e-9);
		assertEquals(b.realX(150), s.p1().x, 1e-9);
		assertEquals(b.realY(90), s.p1().y, 1e-9);

		// Screen point 95,70 lies on the line from 40,50 to 150,90.
		move(b, 95, 70);	// on the segment: its class and name show in the status bar
		assertEquals("Segment input.", start().statusBar().name.getText());
		move(b, 300, 300);
		assertEquals("", start().statusBar().name.getText());
	}

	@Test
	public void polygonTakesAVertexPerLeftClickAndEndsOnAnotherButton() throws Exception {
		Vega.toolPanel.setDrawMode(6, false);
		click(b, 40, 40, LEFT);
		click(b, 140, 40, LEFT);
		move(b, 120, 120);
		click(b, 120, 120, LEFT);
		click(b, 120, 120, RIGHT);
		Polygon p = (Polygon)only();
		assertEquals(3, p.size());
		assertEquals(b.realX(140), p.getPoint(1).x, 1e-9);
		// the next left click starts a new polygon
		click(b, 200, 200, LEFT);
		assertEquals(2, b.scene.size());
	}
}
