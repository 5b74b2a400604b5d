// Class of lines.  Inherits point methods from Segment with a few changes.

public class Line extends Segment {
	// Constructors
	public Line() {}; 
	public Line(Point pp0, Point pp1) {super(pp0, pp1); };
	public Line(double xx0, double yy0, double xx1, double yy1) { super(xx0, yy0, xx1, yy1); }
	public Line(Line l) { this(l.p0(), l.p1()); }
	
	// For cloning, bcs line uses constructor that doesn't copy name.
    public Object clone() {
	  // The constructor doesn't carry the name, so the full name is copied over.
	  GeomObj o = new Line(p0(), p1());
	  o.setName(getFullName());
	  return o;
	}
	
	// Redefined from Segment
	public double screenDistance(Board b, int x, int y) {
		// Distance is to the whole line, not to the stretch between p0 and p1.
		return screenLineDistance(b, x, y);
	}
  
	// Decide which points to draw to represent line on board.
	// Returns false if no two points to draw could be found
	protected boolean getDrawingPoints(Board b, Point q0, Point q1) {
		// A line has no ends, so an end point on the board is replaced by expandPoint's result and
		// an off-board one by shrinkPoint's.
		boolean onBoard0 = b.containsPoint(p0());
		boolean onBoard1 = b.containsPoint(p1());
		if (onBoard0 || onBoard1) {
			// At least one end point lies on the board
			if (onBoard0)
				q0.copyOf(expandPoint(b, true));
			else q0.copyOf(shrinkPoint(b, p0()));
			if (onBoard1)
				q1.copyOf(expandPoint(b, false));
			else q1.copyOf(shrinkPoint(b, p1()));
		}
		else {
		  // Neither end point is on the board: use the board edge intersections
		  IntersectionResult r = boardIntersection1(b, p0());
		  // Both edge crossings are needed; if either is missing, nothing is drawn.
		  if (r == null) return false;
		  q0.copyOf(r.p);
		  r = boardIntersection2(b, p0());
		  if (r == null) return false;
		  q1.copyOf(r.p);
		}
		return true;
	}
}
