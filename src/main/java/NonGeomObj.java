import java.awt.Frame;

// Super class of non-geometry objects.

public abstract class NonGeomObj extends InputObj implements Cloneable {
	// Method to allow user to edit info
	public abstract void edit(Frame f);

	// Return identifying name of object
	public String getName() { return _name; }
	
	/**
	 * Set by subclasses; getName returns null until then.
	 */
	protected String _name;
}
