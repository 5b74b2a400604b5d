public class Ray extends Segment {
    /**
     * Class for a ray.
     *
     */
    public Ray() {
    	super();
    }
    public Ray(Point p0, Point p1) {
    	super(p0, p1);
    }
    public Ray(double x0, double y0, double x1, double y1) {
    	super(x0, y0, x1, y1);
    }
    /**
     * Copying constructor.
     */
    public Ray(Ray seg) {
    	this(seg.p0(), seg.p1());
    }
    /**
     * Clone the ray.
     */
    public Object clone() {
		GeomObj copy = new Ray(p0(), p1());
		copy.setName(this.getFullName());
		return copy;
    }

	/**
	 * The screen distance is the distance to the line
	 * if the perp value > -epsilon, otherwise it's very large.
	 */
    public double screenDistance(Board board, int x, int y) {
    	// Points behind the start by more than the 0.05 tolerance get 99999, so a click there
    	// never selects the ray.
    	if (perpValue(board, x, y) >= -0.05)
    		return screenLineDistance(board, x, y);
    	else
    		return 99999;
    }

    /**
     * Fills l1 and l2 with the part of the ray shown on the board. Returns false when none of it
     * is visible, including when the board crossing lies behind the start (s < 0).
     */
    protected boolean getDrawingPoints(Board board, Point l1, Point l2) {
		if (board.containsPoint(p0())) {
			l1.copyOf(p0());
			if (board.containsPoint(p1())) {
				l2.copyOf(expandPoint(board, false));
			}
			else {
				l2.copyOf(shrinkPoint(board, p1()));
			}
		}
		else {
			IntersectionResult res = boardIntersection1(board, p0());
			if (res == null || res.s < 0)
				return false;
			else {
				l1.copyOf(res.p);
				res = boardIntersection2(board, p0());
				if (res == null)
					return false;
				else l2.copyOf(res.p);
			}
		}
		return true;
    }
}
