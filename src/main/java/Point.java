/*
 * Models a point on the board in real x/y coordinates. It can be moved, rotated about the origin,
 * measured in real or screen distance, read from "(x,y)" tokens, and drawn as a dot, an image or a
 * selection square. It exposes X and Y as properties and adds an "image" attribute; as a leaf it
 * has no children.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public class Point extends GeomObj {

  public Point() {
  }

  public double x=0;
  public double y=0;

  public Point(double x, double y) {
    this();
    this.x=x;
    this.y=y;
  }

  public Point(String name) {
    this();
    setName(name);
  }

  public Point(String name, double x, double y) {
    this(x,y);
    setName(name);
  }

  public Point(Point a) {
    this(a.x,a.y);
  }

  public void copyOf(Point a) {
    x=a.x;
    y=a.y;
  }

  /**
   * Without an image the box has zero size at the point. With an image, the icon's pixel size is
   * converted to real lengths and centred on the point.
   */
  public Rectangle boundingBox(Attributes attributes) {
    String img = attributes.getString(this, "image");
    if (img.equals("")) return new Rectangle(this,this);
    else {
	Image icon = Misc.getImage(img);
	Board board = attributes.getViewWin().board;
	double dx = board.realLenX(icon.getWidth(null));
	double dy = board.realLenY(icon.getHeight(null));
	return new Rectangle(x-dx/2,y-dy/2,x+dx/2,y+dy/2);
    }
  }
  

  public void roundCoordinates(double r) {
    x=Misc.round(x,r);
    y=Misc.round(y,r);
  }

  // Winkel, den der Vektor nach rechts macht. x-achse ist 0.
  public double angle() {
    // The result lies in [0, 2π): for y < 0, 2π is added to atan2, so (0,-1) gives 3π/2 instead of
    // -π/2.
    if (y>=0) return Math.atan2(y,x);
    else return 2*Math.PI + Math.atan2(y,x);
  }

  public void transpose(double dx, double dy) {
    x+=dx;
    y+=dy;
  }

  /**
   * Rotates about the origin clockwise for positive angles: (1,0) with angle π/2 becomes (0,-1).
   * xx holds the new x because the new y still needs the old x.
   */
  public void rotate(double angle) {
    double xx = x*Math.cos(angle)+y*Math.sin(angle);
    y = -x*Math.sin(angle)+y*Math.cos(angle);
    x = xx;
  }


  public double distance(double x1, double y1) {
    return Math.sqrt((x1-x)*(x1-x)+(y1-y)*(y1-y));
  }

  public double distance(Point p) {
    return distance(p.x,p.y);
  }

  // distance on screen
  // sx and sy are screen coordinates
  // distance depends only on the mapping of real -> screen
  // and the mouse coordinates
  //

  public double screenDistance(Board b, int sx, int sy) {
    // Both ends are in pixels, so the result depends on the current zoom and offset, not on real
    // distance.
    int px = b.scrX(x);
    int py = b.scrY(y);
    return Math.sqrt((sx-px)*(sx-px)+(sy-py)*(sy-py));
  }

  public String toString() {
    return  "(" + Misc.roundStr(x,3) + "," + Misc.roundStr(y,3) + ")";
  }


  /**
   * Reads "(", a number, ",", a number, ")". x is already assigned when a later token fails, so an
   * error can leave the point half updated.
   */
  public void fromStream(StreamTokenizer st) throws IOException {
    if (st.nextToken()!='(') throw new IOException("( expected");
    if (st.nextToken()!=StreamTokenizer.TT_NUMBER)
      throw new IOException("illegal x number");
    x = st.nval;
    if (st.nextToken()!=',') throw new IOException(", expected");
    if (st.nextToken()!=StreamTokenizer.TT_NUMBER)
      throw new IOException("illegal y number");
    y = st.nval;
    if (st.nextToken()!=')') throw new IOException(") expected");
  }



  public void drawInColor(Board b, Graphics g, Color c,
			  int pointSize, boolean selected) {
    drawName(b,g,c);
    int sx = b.scrX(x);
    int sy = b.scrY(y);
    g.setColor(c);

    // When selected, a 7-pixel square outline centred on the point replaces the dot or image.
    int sel = 7;
    if (selected) {
      g.drawRect(sx-sel/2,sy-sel/2,sel,sel);
    }
    else {
      String img = b.attributes.getString(this, "image");
      if (img.equals("")) {
	  // A filled circle with diameter pointSize, centred by subtracting half the diameter:
	  // pointSize 5 starts 2 pixels left and 2 pixels above.
	  g.fillOval(sx - pointSize/2,sy-pointSize/2,pointSize,pointSize);
      }
      else {
	  Image icon = Misc.getImage(img);
	  g.drawImage(icon, sx - icon.getWidth(null)/2,
		      sy - icon.getHeight(null)/2, b);  // last is ImageObserver
      }
    }
  }
  
  public void drawInColor(Board b, Graphics g, Color c) {
    // Takes the pointSize attribute and the board's selection state for this point.
    drawInColor(b,g,c,b.attributes.getInt(this, "pointSize"),
		b.isSelected(this));
  }


  public Vector propertyList() {
    Vector v = new Vector();
    v.addElement("X");
    v.addElement("Y");
    return v;
  }

  /**
   * Names other than X and Y are ignored.
   */
  public void setProperty(String mid, double val) {
    if (mid.equals("X")) x = val;
    else if (mid.equals("Y")) y = val;
  }

  public double getProperty(String mid) {
    if (mid.equals("X")) return x;
    else if (mid.equals("Y")) return y;
    // Unknown property names read as 0.
    return 0;
  }

  public Vector attributeList() {
    Vector v = super.attributeList();
    v.addElement("image");
    return v;
  }

  // just to fit GeomObj's interface
  public int size() { return 0; }
  public GeomObj getChild(int index) {
    // A point has no children, so any index is out of range.
    throw new ArrayIndexOutOfBoundsException();
  }
  public GeomObj getChild(String name) { return null; }
  public void addChild(GeomObj obj) {
    throw new RuntimeException("Point.addChild may not be invoked");
  }

  public void removeChild(GeomObj obj) { /* should be ignored */ } 

}
