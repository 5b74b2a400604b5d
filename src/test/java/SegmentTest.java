/*
 * Checks the geometry shared by Segment, Line and Ray: screen distance, clipping to the board and
 * board intersections. The board shows 0..10 on both axes with the aspect ratio not kept, and
 * keeping is restored after each test. Distances are in screen pixels; clipped and intersection
 * points are real coordinates.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SegmentTest extends VegaTestBase {
	Board b;

	@Before
	public void board0to10() {
		b = start().board;
		// With the aspect ratio not kept, both ranges hold exactly 0..10 whatever the canvas
		// shape.
		b.setMaintainAspRat(false);
		b.setRangeX(0, 10);
		b.setRangeY(0, 10);
	}

	@After
	public void restore() {
		b.setMaintainAspRat(true);
	}

	void assertPoint(double x, double y, Point p) {
		assertEquals(x, p.x, 1e-9);
		assertEquals(y, p.y, 1e-9);
	}

	@Test
	public void distanceIsToTheStretchForSegmentsAndToTheLineForLinesAndRays() {
		Segment s = new Segment(2, 5, 8, 5);
		int y = b.scrY(5);
		// For the segment from (2,5) to (8,5): 20 px above its middle gives 20, and 30 px beyond
		// its end gives 30. 30 px left of and 40 px below its start gives the distance to that
		// end, sqrt(30²+40²) = 50, while the line's perpendicular distance there is 40.
		assertEquals(20, s.screenDistance(b, b.scrX(5), y - 20), 1e-9);
		assertEquals(30, s.screenDistance(b, b.scrX(8) + 30, y), 1e-9);
		assertEquals(50, s.screenDistance(b, b.scrX(2) - 30, y + 40), 1e-9);
		assertEquals(40, s.screenLineDistance(b, b.scrX(2) - 30, y + 40), 1e-9);
		assertEquals(40, new Line(2, 5, 8, 5).screenDistance(b, b.scrX(2) - 30, y + 40), 1e-9);

		// a ray ignores clicks behind its start, not beyond its second point
		Ray r = new Ray(2, 5, 8, 5);
		// 99999 is returned for a click behind the ray's start. Past its second point the distance
		// stays perpendicular, here 10.
		assertEquals(99999, r.screenDistance(b, b.scrX(2) - 30, y), 0);
		assertEquals(10, r.screenDistance(b, b.scrX(9), y + 10), 1e-9);

		// the first click of a drag gives a segment whose points coincide
		Segment dot = new Segment(new Point(3, 3), new Point(3, 3));
		// With coinciding points perpValue is 0, and the distance is to the single point: 3 by 4
		// pixels gives 5.
		assertEquals(0, dot.perpValue(b, 0, 0), 0);
		assertEquals(5, dot.screenDistance(b, b.scrX(3) + 3, b.scrY(3) + 4), 1e-9);
		assertEquals(5, new Line(3, 3, 3, 3).screenDistance(b, b.scrX(3) + 3, b.scrY(3) + 4), 1e-9);
	}

	@Test
	public void linesAndRaysAreClippedToTheBoard() {
		Point q0 = new Point(), q1 = new Point();
		// getDrawingPoints puts the part on the board into q0 and q1 and returns false when there
		// is none. The horizontal line spans x 0..10, the diagonal through (-5,-5) runs corner to
		// corner, and the line at y 20 misses. A zero-length line still returns true, with q1 at
		// its point.
		assertTrue(new Line(2, 5, 3, 5).getDrawingPoints(b, q0, q1));
		assertPoint(0, 5, q0);
		assertPoint(10, 5, q1);
		assertTrue(new Line(5, 5, 15, 5).getDrawingPoints(b, q0, q1));
		assertPoint(0, 5, q0);
		assertPoint(10, 5, q1);
		assertTrue(new Line(-5, -5, -4, -4).getDrawingPoints(b, q0, q1));
		assertPoint(0, 0, q0);
		assertPoint(10, 10, q1);
		assertFalse(new Line(-5, 20, -4, 20).getDrawingPoints(b, q0, q1));
		assertTrue(new Line(3, 3, 3, 3).getDrawingPoints(b, q0, q1));
		assertPoint(3, 3, q1);

		// A ray keeps a start inside the board. A ray starting at x 12 and pointing left enters at
		// x 10. Rays pointing away, or of zero length, give false.
		assertTrue(new Ray(5, 5, 6, 6).getDrawingPoints(b, q0, q1));
		assertPoint(5, 5, q0);
		assertPoint(10, 10, q1);
		assertTrue(new Ray(12, 5, 11, 5).getDrawingPoints(b, q0, q1));
		assertPoint(10, 5, q0);
		assertPoint(0, 5, q1);
		assertFalse(new Ray(12, 5, 13, 5).getDrawingPoints(b, q0, q1));
		assertFalse(new Ray(12, 5, 12, 5).getDrawingPoints(b, q0, q1));

		// a segment is drawn between its own points
		assertTrue(new Segment(5, 5, 15, 5).getDrawingPoints(b, q0, q1));
		// q1 stays at x 15, off the board, since a segment is not clipped.
		assertPoint(15, 5, q1);
	}

	@Test
	public void boardIntersectionsAreOrderedAndMeasuredFromTheGivenPoint() {
		Line l = new Line(3, 5, 2, 5);
		// The direction is p1-p0 = (-1,0), and s is measured along it from p0. (10,5) = p0 +
		// (-7)(-1,0), so s is -7, and (0,5) = p0 + 3(-1,0), so s is 3.
		IntersectionResult r1 = l.boardIntersection1(b, l.p0());
		IntersectionResult r2 = l.boardIntersection2(b, l.p0());
		assertPoint(10, 5, r1.p);
		assertEquals(-7, r1.s, 1e-9);
		assertPoint(0, 5, r2.p);
		assertEquals(3, r2.s, 1e-9);
		// expandPoint(false) gives the board point on p1's side (x 0), and true gives the one
		// behind p0 (x 10).
		assertPoint(0, 5, l.expandPoint(b, false));
		assertPoint(10, 5, l.expandPoint(b, true));
		Line off = new Line(3, 5, 30, 5);
		// shrinkPoint pulls p1 at x 30 back to the board edge at x 10.
		assertPoint(10, 5, off.shrinkPoint(b, off.p1()));
		Line above = new Line(-1, 11, 11, 12);
		// Over x 0..10 this line runs from about y 11.08 to 11.92, all above the board, so there
		// is no intersection.
		assertNull(above.boardIntersection1(b, above.p0()));
	}
}
