/*
 * A composite geometric object that keeps child objects in insertion order and passes drawing,
 * moving, rounding and distance queries on to each of them. Besides the child list, it caches a
 * leaf count: a plain child counts as one and a nested group counts as its own total. addChild and
 * removeChild push each change up through every ancestor. A group is read from a stream as a
 * parenthesized, comma-separated list of objects built by GeomObjFactory.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

public class Group extends GeomObj {
  public Group() {}

  public Group(String name) {
    super();
    setName(name);
  }

  public int size() {return _children.size();}

  /**
   *  Return the number of leafs in this group
   */
  public int countLeafs() {return _leafs;}

  public GeomObj getChild(int i) {return (GeomObj)_children.elementAt(i);}

  public GeomObj getChild(String name) {
    GeomObj c;
    for (int i = 0; i < _children.size(); i++) {
      c = (GeomObj)_children.elementAt(i);
      // Returns the first child whose short name matches, so later duplicates are never found;
      // returns null if none matches.
      if (c.getName().equals(name)) {
	return c;
      }
    }
    return null;
  }

  /**
   *  Return an enumeration of this group's leaf children
   */
  public Enumeration leafs() {
    return (new ChildEnumeration(this, ChildEnumeration.LEAFS));
  }

  /**
   * Return an enumeration of this group's children
   */
  public Enumeration objects() {
    return (new ChildEnumeration(this, ChildEnumeration.ALL));
  }

  public void addChild(GeomObj child) {
    // set the child's parent
    child.setParent(this);
    // Adding a group that holds 3 leaves raises this group's count and each ancestor's count by 3.
    int n = 1;
    if (child instanceof Group) {
      n = ((Group)child).countLeafs();
    }
    _children.addElement(child);
    changeLeaves(n);
  }

  public void removeChild(GeomObj child) {
    // set the needed properties
    child.setName(child.getFullName());
    child.setParent(null);

    int n = -1;
    if (child instanceof Group) {
      n = -((Group)child).countLeafs();
    }
    _children.removeElement(child);
    changeLeaves(n);
  }

  public void removeAllChildren() {
    _children.removeAllElements();
    _leafs = 0;
  }


  protected void drawInColor(Board b, Graphics g, Color color) {
    GeomObj c;
    for (int i = 0; i < _children.size(); i++) {
      c = (GeomObj)_children.elementAt(i);
      c.drawInColor(b, g, color);
    }
  }

  public Rectangle boundingBox(Attributes a) {
    boolean setFlag = false;
    // The corners start as inverted extremes so that the first visible child's box replaces them.
    // ul keeps the largest y and lr the smallest y, so y grows upward.
    Rectangle bb = new Rectangle();
    bb.ul().x = 1e99;
    bb.ul().y = -1e99;
    bb.lr().x = -1e99;
    bb.lr().y = 1e99;
    GeomObj o;
    for (int i = 0; i < _children.size(); i++) {
      o = (GeomObj)_children.elementAt(i);
      // take only visible objects for the bounding box
      if (a.isVisible(o)) {
	Rectangle r = o.boundingBox(a);
	if (r != null) {
	  setFlag = true;
	  bb.ul().x = Math.min(bb.ul().x, r.ul().x);
	  bb.ul().y = Math.max(bb.ul().y, r.ul().y);
	  bb.lr().x = Math.max(bb.lr().x, r.lr().x);
	  bb.lr().y = Math.min(bb.lr().y, r.lr().y);
	}
      }
    }
    // If no visible child has a box, null is returned instead of the sentinel box.
    if (!setFlag) {
      return null;
    }
    return bb;
  }

  public void roundCoordinates(double r) {
    GeomObj c;
    for (int i = 0; i < _children.size(); i++) {
      c = (GeomObj)_children.elementAt(i);
      c.roundCoordinates(r);
    }
  }

  public void transpose(double dx, double dy) {
    GeomObj c;
    for (int i = 0; i < _children.size(); i++) {
      c = (GeomObj)_children.elementAt(i);
      c.transpose(dx, dy);
    }
  }

  public double screenDistance(Board b, int x, int y) {
    // An empty group reports 1e99, which is farther than any real child.
    double d = 1e99;
    GeomObj c;
    double cd;
    for (int i = 0; i < _children.size(); i++) {
      c = (GeomObj)_children.elementAt(i);
      cd = c.screenDistance(b, x, y);
      if (cd < d) {
	d = cd;
      }
    }
    return d;
  }


  public String toString() {
    StringBuffer s = new StringBuffer("Group(");
    s.append(getName()).append(")");
    return s.toString();
  }

  public void fromStream(StreamTokenizer s) throws IOException {
    // The expected format is "(" object { "," object } ")".
    if (s.nextToken() != '(') {
      throw new IOException("( expected");
    }
    int k = 0;
    while (s.nextToken() != ')') {
      // the first entry has no preceding ','
      if (k++ == 0) {
	// The first token already begins an object, so it is pushed back for the factory to read.
	s.pushBack();
      }
      else if (s.ttype != ',') {
	throw new IOException(", expected");
      }
      GeomObj child = GeomObjFactory.createFromStream(s);
      // A child that fails to parse is skipped, and reading continues at the next separator.
      if (child != null) {
	addChild(child);
      }
    }
  }

  /* a group has no properties
   */
  public Vector propertyList() {
    return new Vector();
  }
 
  /* Set the named property
   */
  public void setProperty(String name, double value) {
  }

  /* Return the value of the named property
   */
  public double getProperty(String name) {
    return 0.0;
  }

  public Vector attributeList() {
    Vector v = super.attributeList();
    v.addElement("lineWidth");
    v.addElement("fillColor");
    v.addElement("font");
    v.addElement("fontSize");
    v.addElement("style");
    v.addElement("alignment");
    v.addElement("image");
    return v;
  }

  /**
   * The children of the object
   */
  private Vector _children = new Vector();

  /**
   * The number of leafs
   */
  private int _leafs;

  private void changeLeaves(int delta) {
    // Walks from this group through each parent up to the root.
    for (Group g = this; g != null; g = g.getParent()) {
      g._leafs += delta;
    }
  }
}
