import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Abstract base class for all geometric objects
 */
public abstract class GeomObj extends InputObj implements Cloneable {
  /**
   * Returns the number of children
   */
  public abstract int     size();

  /**
   * If this is a group with children, return the child indexed by 'i'
   */
  public abstract GeomObj getChild(int i);

  /**
   * If this is a group with children, return the child named by 'name'
   */
  public abstract GeomObj getChild(String name);

  /**
   * If this is a group, add a child
   */
  public abstract void    addChild(GeomObj obj);

  /**
   * If this is a group with children, remove a child
   */
  public abstract void    removeChild(GeomObj obj);

  /**
   * Draws the whole object in the given color; draw and undraw both go through this so that undraw
   * can paint over it in the background color.
   */
  protected abstract void drawInColor(Board b, Graphics g, Color color);

  /**
   * Returns null when there is nothing to bound; Group and drawName both check for that.
   */
  abstract public Rectangle boundingBox(Attributes a);

  /**
   * Round a coordinate of all linked points to unit
   */
  abstract public void    roundCoordinates(double unit);

  /**
   * Move all linked points by dx,dy
   */
  abstract public void    transpose(double dx, double dy);

  /**
   * Smaller means closer; Group takes the minimum over its children.
   */
  public abstract double  screenDistance(Board b, int x, int y);

  /**
   * Returns a string representation for debugging purposes
   */
  public abstract String  toString();

  public abstract void    fromStream(StreamTokenizer s) throws IOException;

  /* get the names of all config and style properties
   */
  public abstract Vector  propertyList();

  /* Set the named property
   */
  public abstract void    setProperty(String name, double value);

  /* Return the value of the named property
   */
  public abstract double  getProperty(String name);

  /**
   * Returns the list of attributes any GeomObj should support
   */
  public Vector attributeList() {
      // Builds a new Vector on each call so that subclasses such as Group can append their own
      // attributes.
      Vector v = new Vector();
      v.addElement("visible");
      v.addElement("editable");
      v.addElement("color");
      v.addElement("nameVisible");
      v.addElement("layer");
      v.addElement("pointSize");
      return v;
  }

  /**
   * Sets the name of the object.
   */
  public void setName(String name) {_name = name;}

  /**
   * Returns the name of the object.
   */
  public String getName() {return _name;}

  /**
   * Sets the parent group
   */
  public void setParent(Group parent) {_parent = parent;}

  /**
   * Returns the parent group
   */
  public Group getParent() {return _parent;}

  /**
   * Returns a clone of the object
   */
  public Object clone() {
    GeomObj c;
    try {
      // A shallow copy: fields that hold references are shared with the original.
      c = (GeomObj)super.clone();
    } catch (CloneNotSupportedException e) {
      // this should not happen
      return null;
    }
    // name the clone after its full name
    c.setName(getFullName());
    // The clone is detached, so it stands alone under its qualified name until added to a group.
    c.setParent(null);
    return c;
  }

  /**
   * Returns the class name of the object
   */
  public String className() {return getClass().getName();}


  /**
   * Returns the full name of the object, incorporating the
   * name of its parent(s) (separated by '.').
   */
  public String getFullName() {
    GeomObj go;
    StringBuffer full = new StringBuffer(_name);

    // insert the parent's name
    go = _parent;
    // Walks up to the root and skips unnamed groups. For example, "p" in group "g" inside an
    // unnamed root gives "g.p".
    while (go != null) {
      String name = go.getName();
      if (name.length() > 0) {
	full.insert(0, name + ".");
      }
      go = go.getParent();
    }
    return full.toString();
  }

  protected void drawName(Board b, Graphics g, Color color) {
    // Objects with an empty name never get a label.
    if (_name.length() > 0 &&
	b.attributes.getBoolean(this, "nameVisible")) {
      Rectangle bb = boundingBox(b.attributes);
      // With no bounding box there is no anchor for the label.
      if (bb == null) {
	return;
      }
      g.setColor(color);
      // The label sits 10 pixels right and 10 pixels down from the screen position of the
      // lower-right corner.
      g.drawString(_name, b.scrX(bb.lr().x)+10, b.scrY(bb.lr().y)+10);
    }
  }

  /**
   * Draws the object onto the board 'b'. Uses the color from the attributes.
   */
  public void draw(Board b, Graphics g) {
    // Invisible objects are skipped here, but undraw is not.
    if (b.attributes.isVisible(this)) {
      drawInColor(b, g, b.attributes.getColor(this));
    }
  }

  /**
   * Undraws the object immediately from the board 'b'.
   */
  public void undraw(Board b, Graphics g) {
    // Paints over the object in the background color; it does not check visibility.
    drawInColor(b, g, b.getBGColor());
  }

  private String _name = "";
  private Group  _parent;
}
