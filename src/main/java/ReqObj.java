/**
 * Class containing information on what kind of graphical input
 * object is required by the algorithm
 */
class ReqObj {
	/**
	 * UNKNOWN is assigned by setType for any name it does not recognise.
	 */
	final static int UNKNOWN = 0;
	final static int POINT = 1;
	final static int SOMEPOINT = 2;
	final static int POLYPOINT = 3;
	final static int SEGMENT = 4;
	final static int LINE = 5;
	final static int RAY = 6;
	final static int RECTANGLE = 7;
	final static int POLYGON = 8;
	final static int TEXT = 9;
	
	int type = POINT;
	boolean multiple = false;
	String fullName = "";
	String desc = "";
	/**
	 * Maps each known code to the same name that setType accepts. UNKNOWN maps to
	 * "IllegalReqObjType", which setType does not read back.
	 */
	String typeName() {
		switch(type) {
			case POINT: return "Point";
			case SOMEPOINT: return "SomePoint";
			case POLYPOINT: return "PolyPoint";
			case SEGMENT: return "Segment";
			case LINE: return "Line";
			case RAY: return "Ray";
			case RECTANGLE: return "Rectangle";
			case POLYGON: return "Polygon";
			case TEXT: return "Text";
			default: return "IllegalReqObjType";
		}
	}
	void setType(String str) {
		if (str.equals("Point")) type = POINT;
		else if (str.equals("SomePoint")) type = SOMEPOINT;
		else if (str.equals("PolyPoint")) type = POLYPOINT;
		else if (str.equals("Segment")) type = SEGMENT;
		else if (str.equals("Line")) type = LINE;
		else if (str.equals("Ray")) type = RAY;
		else if (str.equals("Rectangle")) type = RECTANGLE;
		else if (str.equals("Polygon")) type = POLYGON;
		else if (str.equals("Text")) type = TEXT;
		else type = UNKNOWN;
	}
	String typeDescription() {
		String str = "";
		str += typeName();
		// Plural is formed by appending "s": a multiple POINT with fullName "p" gives "Points p".
		if (multiple) str += "s";
		return str + " " + fullName;
	}
	/**
	 * Gets button string for the type.
	 */
	String getButton() {
		// Returns the button identifier for the type, and "unknown" for UNKNOWN.
		switch(type) {
			case POINT: return "newpt";
			case SOMEPOINT: return "newspt";
			case POLYPOINT: return "newppt";
			case SEGMENT: return "newseg";
			case LINE: return "newline";
			case RAY: return "newray";
			case RECTANGLE: return "newrect";
			case POLYGON: return "newpoly";
			case TEXT: return "text";
			default: return "unknown";
		}
	}
	/**
	 * Returns true if the request is for geometric objects, not text.
	 */
	boolean isGeom() {
		// Everything except TEXT counts as geometric, UNKNOWN included.
		if (type != TEXT) return true;
		return false;
	}
}
