import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Straight segment from p0 to p1. Line and Ray reuse its clipping helpers.
 */
public class Segment extends PointBasedObj {
	public Segment() {
		super(2);
	}
	/**
	 * The coordinates are copied, so the segment shares no point with the caller.
	 */
	public Segment(Point pp0, Point pp1) {
		this(pp0.x, pp0.y, pp1.x, pp1.y);
	}
	public Segment(double x0, double y0, double x1, double y1) {
		this();
		p0().x = x0;
		p0().y = y0;
		p1().x = x1;
		p1().y = y1;
	}
	public Segment(Segment s) {
		this(s.p0(), s.p1());
	}
	public Point p0() { return _points[0]; }
	public Point p1() { return _points[1]; }

	public Object clone() {
		GeomObj copy = new Segment(p0(), p1());
		copy.setName(getFullName());
		return copy;
	}

	public Rectangle boundingBox(Attributes attributes) {
		return new Rectangle(p0(), p1());
	}

	/**
	 * Position of the foot of the perpendicular from screen point (x,y) along p0->p1: 0 at p0, 1
	 * at p1. A segment without length gives 0.
	 */
	public double perpValue(Board b, int x, int y) {
		double x0 = b.scrX(p0().x), y0 = b.scrY(p0().y);
		double dx = b.scrX(p1().x) - x0, dy = b.scrY(p1().y) - y0;
		double len2 = dx*dx + dy*dy;
		if (len2 == 0) return 0;
		return ((x-x0)*dx + (y-y0)*dy) / len2;
	}

	// Pixel distance to the point at position s along p0->p1
	private double screenDistanceAt(Board b, int x, int y, double s) {
		double x0 = b.scrX(p0().x), y0 = b.scrY(p0().y);
		double fx = x0 + s*(b.scrX(p1().x) - x0), fy = y0 + s*(b.scrY(p1().y) - y0);
		return Math.sqrt((x-fx)*(x-fx) + (y-fy)*(y-fy));
	}

	/**
	 * Pixel distance to the stretch p0-p1; beyond an end it is the distance to that end.
	 */
	public double screenDistance(Board b, int x, int y) {
		return screenDistanceAt(b, x, y, Math.max(0, Math.min(1, perpValue(b, x, y))));
	}

	/**
	 * Pixel distance to the whole line through p0 and p1.
	 */
	public double screenLineDistance(Board b, int x, int y) {
		return screenDistanceAt(b, x, y, perpValue(b, x, y));
	}

	/**
	 * Fills q0 and q1 with the end points to draw; false if nothing is to be drawn.
	 */
	protected boolean getDrawingPoints(Board b, Point q0, Point q1) {
		q0.copyOf(p0());
		q1.copyOf(p1());
		return true;
	}

	// Where the ray from 'from' in direction (dx,dy) leaves the visible range of b; 'from' is on it
	private Point exitPoint(Board b, Point from, double dx, double dy) {
		double t = Double.MAX_VALUE;
		if (dx > 0) t = Math.min(t, (b.vToX - from.x) / dx);
		if (dx < 0) t = Math.min(t, (b.vFromX - from.x) / dx);
		if (dy > 0) t = Math.min(t, (b.vToY - from.y) / dy);
		if (dy < 0) t = Math.min(t, (b.vFromY - from.y) / dy);
		if (t == Double.MAX_VALUE) t = 0;
		return new Point(from.x + t*dx, from.y + t*dy);
	}

	/**
	 * Where the line, continued beyond p0 (atP0) or beyond p1, leaves the board.
	 */
	public Point expandPoint(Board b, boolean atP0) {
		if (atP0) return exitPoint(b, p0(), p0().x - p1().x, p0().y - p1().y);
		return exitPoint(b, p1(), p1().x - p0().x, p1().y - p0().y);
	}

	/**
	 * For the end point p off the board: where the stretch from the other end point to p crosses
	 * the board edge.
	 */
	public Point shrinkPoint(Board b, Point p) {
		Point other = (p == p0()) ? p1() : p0();
		return exitPoint(b, other, p.x - other.x, p.y - other.y);
	}

	/**
	 * Crossings of the whole line with the board edge, as positions along p1-p0 measured from
	 * 'from'; null when the line misses the board.
	 */
	private double[] boardIntersections(Board b, Point from) {
		double dx = p1().x - p0().x, dy = p1().y - p0().y;
		if (dx == 0 && dy == 0) return null;
		double[] s = {-Double.MAX_VALUE, Double.MAX_VALUE};
		if (!clip(s, from.x, dx, b.vFromX, b.vToX) || !clip(s, from.y, dy, b.vFromY, b.vToY))
			return null;
		return s;
	}

	// Narrows s to the positions where from+s*d lies within lo..hi
	private boolean clip(double[] s, double from, double d, double lo, double hi) {
		if (d == 0) return from >= lo && from <= hi;
		double s1 = (lo - from) / d, s2 = (hi - from) / d;
		s[0] = Math.max(s[0], Math.min(s1, s2));
		s[1] = Math.min(s[1], Math.max(s1, s2));
		return s[0] <= s[1];
	}

	private IntersectionResult boardIntersection(Board b, Point from, int which) {
		double[] s = boardIntersections(b, from);
		if (s == null) return null;
		IntersectionResult r = new IntersectionResult();
		r.s = s[which];
		r.p = new Point(from.x + r.s*(p1().x - p0().x), from.y + r.s*(p1().y - p0().y));
		return r;
	}

	/**
	 * First point, in the order p0->p1, where the whole line crosses the board edge.
	 */
	public IntersectionResult boardIntersection1(Board b, Point from) {
		return boardIntersection(b, from, 0);
	}

	/**
	 * Second point, in the order p0->p1, where the whole line crosses the board edge.
	 */
	public IntersectionResult boardIntersection2(Board b, Point from) {
		return boardIntersection(b, from, 1);
	}

	protected void drawInColor(Board board, Graphics g, Color color) {
		drawName(board, g, color);
		Point q0 = new Point(), q1 = new Point();
		g.setColor(color);
		if (getDrawingPoints(board, q0, q1))
			Misc.drawLine(board.scrX(q0.x), board.scrY(q0.y), board.scrX(q1.x), board.scrY(q1.y),
				g, board.attributes.getInt(this, "lineWidth"));
		int psi = board.attributes.getInt(this, "pointSize");
		boolean sel = board.isSelected(this);
		p0().drawInColor(board, g, color, psi, sel);
		p1().drawInColor(board, g, color, psi, sel);
	}

	public Vector propertyList() {
		Vector list = new Vector();
		list.addElement("X1");
		list.addElement("Y1");
		list.addElement("X2");
		list.addElement("Y2");
		return list;
	}
	public void setProperty(String name, double value) {
		if (name.equals("X1")) p0().x = value;
		else if (name.equals("Y1")) p0().y = value;
		else if (name.equals("X2")) p1().x = value;
		else if (name.equals("Y2")) p1().y = value;
	}
	public double getProperty(String name) {
		if (name.equals("X1")) return p0().x;
		else if (name.equals("Y1")) return p0().y;
		else if (name.equals("X2")) return p1().x;
		else if (name.equals("Y2")) return p1().y;
		return 0;
	}
	public Vector attributeList() {
		Vector list = super.attributeList();
		list.addElement("lineWidth");
		return list;
	}
}
