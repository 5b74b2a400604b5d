/*
 * Tests the edit modes of the tool panel on an emptied board: 7 edits properties, 8 selects, 9 to
 * 11 move objects, copies or single points, 12 and 13 insert and delete polygon vertices and 14
 * deletes objects. Objects are put into the scene directly, at real coordinates converted from
 * screen points, and then changed with mouse clicks and dialogs.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import org.junit.Before;
import org.junit.Test;

public class EditTest extends VegaTestBase {
	EditBoard b;

	@Before
	public void emptyScene() {
		b = start().board;
		b.scene.clear();
	}

	// An object put where a user would have drawn it, at screen points
	GeomObj add(GeomObj o) {
		b.scene.add(o);
		return o;
	}

	/**
	 * Converts a screen point to real coordinates.
	 */
	Point pt(int x, int y) { return new Point(b.realX(x), b.realY(y)); }

	@Test
	public void editPropertiesChangesNameAndCoordinates() throws Exception {
		Point p = (Point)add(new Point("input.p", b.realX(100), b.realY(100)));
		Polygon poly = new Polygon();
		for (Point q : new Point[] {pt(200, 200), pt(300, 200), pt(250, 300)}) poly.addChild(q);
		add(poly).setName("poly");
		Vega.toolPanel.setDrawMode(7, false);
		// Clicks later because the edit dialog is modal and must be found by dialog("Point").
		clickLater(b, 102, 101);
		InputDialog d = dialog("Point");
		d.setString("Name", "a");
		d.setString("X", "2.5");
		press(d, 0);
		// Renaming keeps the same object, which is now found as input.a.
		assertSame(p, b.scene.get("input.a"));
		assertEquals(2.5, p.x, 0);

		clickLater(b, 300, 201);	// near a polygon vertex: the vertex is edited
		d = dialog("Point");
		d.setString("Y", "-1");
		press(d, 0);
		assertEquals(-1, poly.getPoint(1).y, 0);
		// Clicks p at its new screen position, since its X is now 2.5.
		clickLater(b, b.scrX(p.x), b.scrY(p.y));	// Cancel changes nothing
		d = dialog("Point");
		d.setString("X", "7");
		// Button 1 is Cancel.
		press(d, 1);
		assertEquals(2.5, p.x, 0);
	}

	@Test
	public void selectByClickCtrlShiftAndArea() throws Exception {
		Point p = (Point)add(new Point("input.p", b.realX(50), b.realY(50)));
		Point q = (Point)add(new Point("input.g.q", b.realX(150), b.realY(50)));
		Point r = (Point)add(new Point("input.g.r", b.realX(300), b.realY(300)));
		Vega.toolPanel.setDrawMode(8, false);
		click(b, 51, 50, LEFT);
		assertTrue(b.isSelected(p));
		mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 150, 51, LEFT | InputEvent.CTRL_MASK);
		mouse(b, java.awt.event.MouseEvent.MOUSE_RELEASED, 150, 51, LEFT | InputEvent.CTRL_MASK);
		// With ctrl held, a click adds q to the selection and keeps p.
		assertTrue(b.isSelected(p) && b.isSelected(q) && !b.isSelected(r));
		click(b, 51, 50, LEFT);	// without ctrl the others go; a selected object unselects
		assertTrue(b.isSelected(p) && !b.isSelected(q));
		mouse(b, java.awt.event.MouseEvent.MOUSE_PRESSED, 150, 51, LEFT | InputEvent.SHIFT_MASK);
		mouse(b, java.awt.event.MouseEvent.MOUSE_RELEASED, 150, 51, LEFT | InputEvent.SHIFT_MASK);
		// With shift held, a click on q selects the whole group g and drops the rest of the
		// selection.
		assertTrue(!b.isSelected(p) && b.isSelected(q) && b.isSelected(r));	// the whole group g

		drag(b, 20, 20, 200, 100, LEFT);	// marks an area around p and q
		assertTrue(b.hasMarkedArea());
		// A right click inside the marked area selects the objects in it.
		click(b, 100, 60, RIGHT);
		assertTrue(b.isSelected(p) && b.isSelected(q) && !b.isSelected(r));
	}

	@Test
	public void moveObjectMoveACopyAndMoveOnePoint() throws Exception {
		Point p = (Point)add(new Point("input.p", b.realX(50), b.realY(50)));
		Segment s = (Segment)add(new Segment(pt(100, 200), pt(200, 200)));
		Vega.toolPanel.setDrawMode(9, false);
		// In mode 9 a first click picks p up and a second click drops it at the pointer.
		click(b, 50, 50, LEFT);
		move(b, 80, 90);
		click(b, 80, 90, LEFT);
		assertEquals(b.realX(80), p.x, 1e-9);
		assertEquals(b.realY(90), p.y, 1e-9);

		Vega.toolPanel.setDrawMode(10, false);
		click(b, 80, 90, LEFT);
		move(b, 30, 300);
		click(b, 30, 300, LEFT);
		// Mode 10 moves a copy, so the scene grows from 2 to 3 and p stays at 80,90.
		assertEquals(3, b.scene.size());
		assertEquals(b.realX(80), p.x, 1e-9);
		Point copy = (Point)b.scene.get("input.");
		assertEquals(b.realX(30) + b.realLenX(5), copy.x, 1e-3);

		Vega.toolPanel.setDrawMode(11, false);
		// In mode 11 the click at 200,201 takes the end point p1, so only p1 moves and p0 keeps
		// its y.
		click(b, 200, 201, LEFT);
		move(b, 250, 150);
		click(b, 250, 150, LEFT);
		assertEquals(b.realX(250), s.p1().x, 1e-9);
		assertEquals(b.realY(200), s.p0().y, 1e-9);
	}

	@Test
	public void insertAndDeletePolygonVerticesAndDeleteObjects() throws Exception {
		Polygon poly = new Polygon();
		for (Point q : new Point[] {pt(100, 100), pt(300, 100), pt(300, 300), pt(100, 300)}) poly.addChild(q);
		add(poly);
		Point p = (Point)add(new Point("input.p", b.realX(380), b.realY(380)));
		Vega.toolPanel.setDrawMode(12, false);
		click(b, 280, 98, LEFT);	// on the segment 0-1
		move(b, 340, 120);	// nearer to the segment 1-2
		click(b, 340, 120, LEFT);
		assertEquals(5, poly.size());
		// The new vertex gets index 1, between vertices 0 and 1, which is the edge under the first
		// click, not the edge nearest to the end point.
		assertEquals(b.realX(340), poly.getPoint(1).x, 1e-9);

		Vega.toolPanel.setDrawMode(13, false);
		click(b, 340, 120, LEFT);
		click(b, 300, 100, LEFT);
		// Mode 13 deletes the inserted vertex and the one at 300,100, which leaves 3.
		assertEquals(3, poly.size());
		click(b, 100, 100, LEFT);	// never fewer than 3 vertices
		assertEquals(3, poly.size());

		Vega.toolPanel.setDrawMode(14, false);
		// Mode 14 deletes the object under the click: first p, then the polygon through a point on
		// its bottom edge.
		click(b, 380, 381, LEFT);
		assertNull(b.scene.get("input.p"));
		click(b, 201, 300, LEFT);
		assertTrue(b.scene.isEmpty());
	}
}
