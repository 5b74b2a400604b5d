/*
 * Polygon keeps a counted prefix of the inherited point array: _size says how many entries are
 * live, while ensureSize may allocate extra slots beyond it. Adding, inserting and removing work
 * on that prefix, and the index getters wrap modulo _size, so edge i joins point i to point i+1
 * and the last edge closes the ring back to point 0. screenDistance stores the index of the
 * nearest edge, which getNearestSegmentNo returns, so it has to be called first. Drawing
 * optionally fills the shape and then draws points and edges, either as a closed outline or as an
 * open chain.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * This class handles polygons.
 *
 */
public class Polygon extends PointBasedObj {
	/**
	 * Reserves room for 10 points, but _size stays 0, so a new polygon is empty.
	 */
	public Polygon() { super(10); }
    /**
     * Copying constructor.
     */
 	public Polygon(Polygon poly) {
 		super(poly.size());
 		// Set explicitly because size() here returns _size, which starts at 0 and not at the array
 		// length.
 		_size = poly.size();
 		for(int i = 0; i < poly.size(); i++)
 			_points[i] = (Point) poly.getChild(i).clone();
 	}
    public int size() { return _size; }
    public void addChild(GeomObj obj) {
    	// The size is raised before ensureSize so that the capacity covers the new last slot,
    	// which is then overwritten. A non-Point argument fails the cast.
    	_size++;
    	ensureSize(_size);
    	_points[_size-1] = (Point) obj;
    }
    public void addChild(GeomObj obj, int pos) {
    	// Appends first, then moves the new point down to pos. Example: [a,b,c] with d at 1
    	// becomes [a,b,c,d], then [a,b,d,c], then [a,d,b,c]. If pos is at or past the old end, the
    	// point stays last.
    	addChild(obj);
    	for (int j = _size-1; j > pos; --j) {
    		_points[j] = _points[j-1];
    		_points[j-1] = (Point) obj;
    	}
    }
    public void removeChild(GeomObj obj) {
    	int i;
    	// Matches by identity, not equals, and removes only the first match. An object that is not
    	// present is ignored.
    	for (i = 0; i < _size; ++i)
    		if (_points[i] == obj) break;
    	if (i == _size) return;
    	for (int j = i; j < _size - 1; ++j)
    		_points[j] = _points[j+1];
    	--_size;
    }
    public Point  getPoint(int no) {
    	// An index of _size wraps to point 0. On an empty polygon the int modulo throws
    	// ArithmeticException.
    	return super.getPoint(no % _size);
    }
	public Segment getSegment(int no) {
		// Segment no runs from point no to the next point, and the last segment wraps to point 0.
		return new Segment(_points[no % _size], _points[(no+1) % _size]);
	}
	/**
	 * Clones the polygon.
	 */
    public Object clone() {
		GeomObj copy = new Polygon(this);
		copy.setName(getFullName());
		return copy;
    }
    public Rectangle boundingBox(Attributes attributes) {
   		// An empty polygon has no bounding box, so null is returned.
   		if (_size == 0) return null;
		Rectangle rect = new Rectangle();
		// The extremes are seeded so that the first point replaces all four. The upper-left corner
		// takes min x and max y, which means y grows upward.
		rect.ul().x = 1E99;
		rect.ul().y = -1E99; 
		rect.lr().x = -1E99;
		rect.lr().y = 1E99;
		for(int i = 0; i < _size; i++) {
			Point pt = _points[i];
			rect.ul().x = Math.min(rect.ul().x,pt.x);
			rect.ul().y = Math.max(rect.ul().y,pt.y);
			rect.lr().x = Math.max(rect.lr().x,pt.x);
			rect.lr().y = Math.min(rect.lr().y,pt.y);
		}
		return rect;
    }
    /**
     * Gets the distance of a screen pos to the polygon.
     */
    public double screenDistance(Board board, int x, int y) {
    	// -1 marks "no edge seen yet". With no points, -1 is returned and _nearestSeg keeps its
    	// old value.
    	double nearest = -1;
        for(int i = 0; i < _size; i++) {
        	Point ps = _points[i];
        	Point pe = _points[(i+1)%_size];
        	Segment seg = new Segment(ps, pe);
        	double prox = seg.screenDistance(board, x, y);
        	if (nearest == -1 || prox < nearest) {
        		// Side effect that getNearestSegmentNo relies on.
        		_nearestSeg = i;
        		nearest = prox;
        	}
        }
        return nearest;
    }
    public void fromStream(StreamTokenizer st) throws IOException {
    	super.fromStream(st);
    	// The superclass nulls every slot after the points it read, so _size becomes the count of
    	// points read.
    	for (int i = 0; i < _points.length; i++)
    		if(_points[i] != null) _size = i+1;
    }
    public int getNearestSegmentNo() { return _nearestSeg; }
    public void drawSegmentAt(int i, Board board,
		Graphics g, int width) {
		Point p1 = _points[i];
		// Wraps to point 0 for the closing edge.
		Point p2 = _points[(i+1)%_size];
		Misc.drawLine(board.scrX(p1.x), board.scrY(p1.y),
			board.scrX(p2.x), board.scrY(p2.y), g, width);
    }
    /**
     * Draws the polygon.
     */
 	private void drawExt(Board board, Graphics g, Color color,
 		boolean asChain) {
 		if (!asChain)
	 		drawName(board, g, color);
 		int size = _size;
 		int pointSize = board.attributes.getInt(this, "pointSize");
 		int lineWidth = board.attributes.getInt(this, "lineWidth");
 		boolean selected = board.isSelected(this);
 		if (!asChain) {
			// Filling happens only in closed mode and only when a fillColor attribute is set. It
			// is done before the outline so the edges stay visible.
			Color fillCol = board.attributes.getFillColor(this, "fillColor");
			if (fillCol != null) {
				int[] xValues = new int[size];
				int[] yValues = new int[size];
				for(int i = 0; i < size; ++i) {
					xValues[i] = board.scrX(_points[i].x);
					yValues[i] = board.scrY(_points[i].y);
				}
				g.setColor(fillCol);
				g.fillPolygon(xValues, yValues, size);
			}
		}
    	for(int i = 0; i < size; i++) {
    		_points[i].drawInColor(board, g, color, pointSize, selected);
    		// Restores the polygon colour after each point is drawn, before its edge.
    		g.setColor(color);
    		// In chain mode the closing edge from the last point back to the first is skipped.
    		if (i < size - 1 || !asChain) {
	    		drawSegmentAt(i, board, g, lineWidth);
    		}
    	}
    }
    /**
     * Draws the polygon as chain.
     */
 	public void drawAsChain(Board board, Graphics g) {
 		// Chain mode uses the colour from the attributes instead of a colour passed in.
 		drawExt(board, g, board.attributes.getColor(this), true);
 	}
 	/**
 	 * Draws the polygon.
 	 */
 	public void drawInColor(Board board, Graphics g, Color color) {
 		drawExt(board, g, color, false);
 	}	
 	/**
     * Returns a Vector of property names.
     */
    public Vector propertyList() { return new Vector(); }
    /**
     * Set property to given value.
     */
    public void setProperty(String name, double value) {}
    /**
     * Get property.
     */
    public double getProperty(String name) { return 0; }
    /**
     * Returns a Vector of the attribute names.
     */
	public Vector attributeList() {
 		Vector list = super.attributeList();
 		list.addElement("lineWidth");
 		list.addElement("fillColor");
 		return list;
 	}

 	private int _size;
 	private int _nearestSeg;
}
