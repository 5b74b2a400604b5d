/*
 * Stores an axis-aligned rectangle as two inherited points: slot 0 is the upper-left corner (min
 * x, max y) and slot 1 is the lower-right corner (max x, min y), with y growing upward. The
 * coordinate constructors normalise the corners, and check restores that order after direct edits
 * such as setProperty. Screen distance is the smallest distance to the four edges. Drawing fills
 * when a fillColor attribute is set and outlines the shape, and the X1, Y1, X2, Y2 properties map
 * to the two corners.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This class handles rectangles.
 *
 */
public class Rectangle extends PointBasedObj {
    /**
     * Returns the rectangle's upper left point.
     */
    public Point ul() { return _points[0]; }
    /**
     * Returns the rectangle's lower right point.
     */
    public Point lr() { return _points[1]; }

    public Rectangle() {
    	// ensureSize gives both slots fresh Point objects for the corner setters to write into.
    	super(2);
    }
    public Rectangle(Point p1, Point p2){
    	// Copies the coordinates, so the rectangle does not share the given points.
    	this(p1.x, p1.y, p2.x, p2.y);
	}
    public Rectangle(double x1, double y1, double x2, double y2) {
    	this();
    	// Example: (5,1) and (2,4) give ul (2,4) and lr (5,1).
    	ul().x = Math.min(x1, x2);
    	ul().y = Math.max(y1, y2);
    	lr().x = Math.max(x1, x2);
    	lr().y = Math.min(y1, y2);
    }
    public Rectangle(Rectangle r1) {
    	this(r1.ul(), r1.lr());
    }
    /**
     * Needed after setProperty, which can leave the corners out of order.
     */
    public void check() {
    	double x1 = ul().x;
    	double x2 = lr().x;
    	double y1 = ul().y;
    	double y2 = lr().y;
    	ul().x = Math.min(x1, x2);
    	ul().y = Math.max(y1, y2);
    	lr().x = Math.max(x1, x2);
    	lr().y = Math.min(y1, y2);
    }
	public Rectangle boundingBox(Attributes attributes) {
		// Returns this object itself, so changes to the result change this rectangle.
		return this;
	}
   /**
     * Clones the rectangle.
     */
	public Object clone() {
		GeomObj copy = new Rectangle(ul(), lr());
		copy.setName(this.getFullName());
		return copy;
	}

	/**
	 * Check, whether this rectangle contains the other one.
	 */
	public boolean contains(Rectangle r1) {
		// Comparisons are inclusive, so two equal rectangles contain each other.
		if  (    r1.ul().x >= ul().x
			  && r1.ul().y <= ul().y
			  && r1.lr().x <= lr().x
			  && r1.lr().y >= lr().y) 
			  return true;
		else return false;
	}

	public double screenDistance(Board b, int x, int y) {
		// The four edges, in order: left, bottom, right, top.
		Segment seg0 = new Segment(ul().x, ul().y, ul().x, lr().y);
		double dist0 = seg0.screenDistance(b, x, y);
		Segment seg1 = new Segment(ul().x, lr().y, lr().x, lr().y);
		double dist1 = seg1.screenDistance(b, x, y);
		Segment seg2 = new Segment(lr().x, lr().y, lr().x, ul().y);
		double dist2 = seg2.screenDistance(b, x, y);
		Segment seg3 = new Segment(lr().x, ul().y, ul().x, ul().y);
		double dist3 = seg3.screenDistance(b, x, y);
		return Math.min(Math.min(Math.min(dist0, dist1), dist2), dist3);
	}
/**
 * Draws the rectangle in a given color and size.
 */
	protected void drawInColor(Board board, Graphics g, Color color, int psi) {
		drawName(board, g, color);
		// The screen origin is taken from min x and max y, and the sizes use abs, so swapped
		// corners still draw correctly.
		int xps = board.scrX(Math.min(ul().x, lr().x));
		int yps = board.scrY(Math.max(ul().y, lr().y));
		int width = Math.abs(board.scrX(lr().x) - board.scrX(ul().x));
		int height = Math.abs(board.scrY(lr().y) - board.scrY(ul().y));
		Color fillCol = board.attributes.getFillColor(this, "fillColor");
		if (fillCol != null) {
			g.setColor(fillCol);
			g.fillRect(xps, yps, width, height);
		}
		g.setColor(color);
		g.drawRect(xps, yps, width, height);
		boolean sel = board.isSelected(this);
		// Corners are drawn with the selection highlight when the rectangle is selected.
		ul().drawInColor(board, g, color, psi, sel);
		lr().drawInColor(board, g, color, psi, sel);
	}
/**
 * Draws the rectangle.
 */
	protected void drawInColor(Board board, Graphics g, Color color) {
		drawInColor(board, g, color, board.attributes.getInt(this, "pointSize"));
	}
	/**
	  * Returns a list of property names.
	 */
	public Vector propertyList() {
		Vector list = new Vector();
		list.addElement("X1");
		list.addElement("Y1");
		list.addElement("X2");
		list.addElement("Y2");
		return list;
	}
	public void setProperty(String name, double value) {
		// Unknown names are ignored. The corners are not re-normalised here.
		if (name.equals("X1")) 
			ul().x = value;
		else if (name.equals("Y1")) 
			ul().y = value;
		else if (name.equals("X2")) 
			lr().x = value;
		else if (name.equals("Y2")) 
			lr().y = value;
	}
	/**
	 * Unknown names return 0.
	 */
	public double getProperty(String name) {
		if (name.equals("X1")) 
			return ul().x;
		else if (name.equals("Y1")) 
			return ul().y;
		else if (name.equals("X2")) 
			return lr().x;
		else if (name.equals("Y2")) 
			return lr().y;
		else
			return 0;
	}
	/**
	  * Returns a list of attribute names.
	 */
	public Vector attributeList() {
		Vector list = super.attributeList();
		list.addElement("fillColor");
		return list;
	}
}
