import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * The super class for Rectangle and Polygon.
 *
 */
public abstract class PointBasedObj extends GeomObj {
	/**
	 * The constructor only fixes capacity. Every slot up to that capacity already holds a fresh
	 * Point, so subclasses can write coordinates straight into _points.
	 */
	public PointBasedObj(int size) {ensureSize(size);
	}
    /**
     * Returns the number of children.
     */
	public int size() { return _points.length; }
    /**
     * Returns the i-th child.
     */
    public GeomObj getChild(int idx) { return _points[idx]; }
    /**
     * Returns the child with the given name.
     */
    public GeomObj getChild(String name) {
    	// Returns the first point whose name matches, or null if none does. Every point must have
    	// a non-null name.
    	for (int i = 0; i < size(); i++)
    		if (_points[i].getName().equals(name))
    			return _points[i];
    	return null;
    }
    /**
     * Returns the i-th point.
     */
    public Point getPoint(int idx) { return _points[idx]; }
    /**
     * Checks, whether this object is contained in the given board.
     */
    public boolean isContained(Board board) {
    	for(int i = 0; i < size(); i++) {
    		if (!board.containsPoint(_points[i])) return false;
    	}
    	return true;
    }
    /**
     * Return the nearest point (on screen) to the given point
     */
 	public Point nearestPoint(EditBoard board, int x, int y) {
 		Point nearest = null;
 		// -1 means no candidate yet. Only points closer than the board's identification threshold
 		// count, so the result is null when none is close enough.
 		double nearestDist = -1;
    	for(int i = 0; i < size(); i++) {
    		double dist = _points[i].screenDistance(board, x, y);
    		if (dist < board.getIdentThreshold()) {
    			if (nearestDist == -1 || dist < nearestDist) {
    				nearest = _points[i];
    				nearestDist = dist;
    			}
    		}
    	}
 		return nearest;
 	}
    /**
     * Add a child.
     * Only available for Polygon.
     */
    public void addChild(GeomObj obj) {
    	// Polygon overrides this; a fixed-size object such as Rectangle keeps this refusal.
    	throw new RuntimeException("PointBasedObj.addChild may not be " +
			"invoked");
    }
    /**
     * Removes a child.
     * Only available for Polygon.
     */
    public void removeChild(GeomObj obj) {}
    /**
     * Round all coordinates to the given precision.
     */
    public void roundCoordinates(double prec) {
    	for(int i = 0; i < size(); i++) _points[i].roundCoordinates(prec);	
    }
    /**
     * Transposes the object by the given offset.
     */
    public void transpose(double dx, double dy) {
    	for(int i = 0; i < size(); i++) _points[i].transpose(dx,dy);	
    }

 	public String toString() {
    	StringBuffer sb = new StringBuffer("(");
    	for(int i = 0; i < size(); i++) {
    		if (i > 0) sb.append(",");
    		sb.append(_points[i].toString());
    		String name = _points[i].getName();
    		// Empty names are left out, so an unnamed point prints as its coordinates only.
    		if (name.length() > 0) sb.append("["+name+"]");
    	}
    	sb.append(")");
    	return sb.toString();
    }
    public void fromStream(StreamTokenizer st)
    throws IOException {
    	if (st.nextToken() != '(')
    		throw new IOException("( expected");
    	int i = 0;
    	// The first token after '(' starts the first point, so it is pushed back. Every later
    	// point must be preceded by ','.
    	while (st.nextToken() != ')') {
    		if (i == 0) st.pushBack();
    		else if (st.ttype != ',') throw new IOException(", expected");
    		i++;
    		ensureSize(i);
    		if (_points[i-1] == null) _points[i-1] = new Point();	// nulled by an earlier read
    		_points[i-1].fromStream(st);
    		GeomObjFactory.readName(st, _points[i-1]);	// as toString writes it
    	}
    	while(++i <= _points.length) _points[i-1] = null;
    }
    protected void ensureSize(int size) {
    	int oldSize = 0;
    	if (_points != null) oldSize = _points.length;
    	if (oldSize < size) {
    		// Capacity at least doubles. Growing from 3 to 4 allocates max(4, 8) = 8, and from
    		// empty to 1 allocates max(1, 2) = 2.
    		Point[] newPoints = new Point[Math.max(size, (oldSize+1)*2)];
    		int j = 0;
    		while (j < oldSize) { newPoints[j] = _points[j]; j++; }
    		while (j < newPoints.length) newPoints[j++] = new Point();
    		_points = newPoints;
    	}
    }
    protected Point[] _points = new Point[0];
}
