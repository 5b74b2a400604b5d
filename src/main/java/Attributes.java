import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

// Atributtes caries all the information about various displaying style of geometric
// objects. Atributes are organized in a tree fashion. This means atributes
// associated with one node apply also to its children (subnodes). Every attribute
// is of the form: <full object name>.<attribute name>
// Attributes which end with suffice "Color" are reserved for colors. Attributes 
// which begin with word "domain" are reserved to domainX and domainY.

public class Attributes extends Observable {
	
	public static String systemDefault(String attr) {
    	if (attr.equals("visible"))       return "true"; 
    	if (attr.equals("editable"))      return "true";
    	if (attr.equals("pointSize"))     return "5";
    	if (attr.equals("lineWidth"))     return "1";
    	if (attr.equals("color"))         return "black";
    	if (attr.equals("fillColor"))     return "transparent";
    	if (attr.equals("nameVisible"))   return "true";
    	if (attr.equals("bgColor"))       return "white";
    	if (attr.equals("gridColor"))     return "lightgray";
    	if (attr.equals("axesColor"))     return "lightgray";
    	if (attr.equals("layer"))         return "1";
    	if (attr.equals("font"))          return "SansSerif";
    	if (attr.equals("fontSize"))      return "12";
    	if (attr.equals("alignment"))     return "center";  	     	
    	// The empty string marks an unknown attribute, and add relies on it as the legality test.
    	return "";
	}

  	public static String getType(String a) {
    	if (a.equals("visible")) return "boolean";
    	if (a.equals("editable")) return "boolean";
    	if (a.equals("nameVisible")) return "boolean";    
    	if (a.equals("pointSize")) return a;  
    	if (a.equals("lineWidth")) return a;
    	if (a.equals("layer")) return a;
    	if (a.equals("font")) return a;
    	if (a.equals("style")) return a;
    	if (a.equals("fontSize")) return a;
    	if (a.equals("alignment")) return a;
    	if (a.equals("color")) return "color";
    	if (a.endsWith("Color")) return "color";
    	return "unknown";
  	}
	
	public Attributes(ViewWindow viewWin) { 
    	this.viewWin = viewWin;
  	}
  	
    //Change the attribute in the form "x = y" 
  	public void change(String buffer, boolean notify) {   
    	int i;
    	// The line is split at the first "=" and neither part is trimmed, so "color = red" yields
    	// the key "color ", which fails the legality check. Lines without "=" are ignored.
    	if ((i=buffer.indexOf("=")) != -1) 
      		add(buffer.substring(0,i),buffer.substring(i+1),notify);       
  	}
  	
  	public void change(String attr, String value) {
  		if (setViewAttributes(attr, value)) return;
    	// A null or empty value removes the key. Unlike add, the name is not checked for legality.
    	if ((value == null) || (value.equals("")))
        	_attr.remove(attr);
    	else _attr.put(attr, value);
    	setChanged();
		notifyObservers();
  	}	
  	
  	public void add(String name, String value, boolean notify) {
  		// domainX and domainY go to the board and are not stored. The name is split at its last
  		// dot into owner path and attribute, so "P.Q.color" stores under "P.Q.color". Attributes
  		// with no system default, other than image and style, are dropped without notice.
  		// setChanged() without notify lets a later notifyObservers() deliver.
  		if (setViewAttributes(name, value)) return;
  		String ownerPath = "";
  		int i = name.lastIndexOf(".");
  		if (i!=-1) { 
  			ownerPath = name.substring(0,i);
  			name = name.substring(i+1);
  		}
    	// Is it a legal attribute?
    	if ((systemDefault(name).length() == 0) 
    		&& !name.equals("image") && !name.equals("style")) return;
    	if (ownerPath.length()>0)
        	_attr.put(ownerPath+"."+name, value);
    	else
			_attr.put(name, value);
    	setChanged();
		if (notify) notifyObservers();
 	}
  	
  	public void add(String name,String value) {
    	add(name,value,true);
	}
  	
  	public void clear() {
	    _attr.clear(); 
	    setChanged(); 
	    notifyObservers(); 
	}
  	
  	public String get(String name) {  		
  		String view = viewAttributes(name); 
  		if (view != null) return view;
  		return (String)_attr.get(name); 
	}
	
	/**
	 * The value is read as "min;max", so "-5;5" gives -5 and 5. A value without ";" or with bad
	 * numbers passes 0 and 0 to the board. This returns true only for domainX and domainY.
	 */
	public boolean setViewAttributes(String attr, String value) {
    	if (value == null) return false;
    	double min = 0, max = 0;
    	try {	
    		int semicolon = value.indexOf(";");
    		if (semicolon != -1) {
    			min = (Double.valueOf(value.substring(0, semicolon))).doubleValue();
    			max = (Double.valueOf(value.substring(semicolon + 1))).doubleValue();
    		}
    	} 
    	catch (NumberFormatException e) {min = 0; max = 0;}
    	if (attr.equals("domainX")) viewWin.board.setRangeX(min,max);
    	else if (attr.equals("domainY")) viewWin.board.setRangeY(min,max);
    	else return false; 
    	return true;
    }
	
	public String viewAttributes(String attr) {
    	if (attr.equals("domainX"))
			return Misc.roundStr(viewWin.board.fromX,3)+";"+Misc.roundStr(viewWin.board.toX,3);
    	else if (attr.equals("domainY"))
			return Misc.roundStr(viewWin.board.fromY,3)+";"+Misc.roundStr(viewWin.board.toY,3);
    	else return null;
  	}
  
  	// Retrieves current attribute for the object "obj"
  	public String getString(GeomObj obj, String name) {
  		if (obj!=null) {
		  	// build the object full name
		  	String fullName = obj.getFullName();
	    	int i;
	    	do {
	      		i = fullName.lastIndexOf(".");
	      		// if there is some more name, look for the attribute in attributes
	      		if (i != fullName.length()-1) { // any object name does not end by dot
	        		// first try to find the attribute among object specific attributes
		      		Object attribute = _attr.get(fullName+"."+name);
					if (attribute!=null) return (String)attribute;
	      		}
	      		// if there was a dot, then shorten the fullName
	      		if (i != -1) fullName = fullName.substring(0,i);
	    	} while (i!=-1);    
	      	// Here fullName contains the head name. Type of object in question
	      	// is either an algorithm or a primitive type name.
	    	Object attribute = _attr.get(obj.className()+"."+name);
	    	if (attribute!=null) return (String)attribute;    
		}
		// try to get certain neutral attributes, like domainX and domainY
		Object attribute = _attr.get(name);
		if (attribute!=null) return (String)attribute;
    	String view = viewAttributes(name); 	
		if (view != null) return view;
		return systemDefault(name);
  	}
  
  	public int getInt(GeomObj obj, String attr) {
    	String s = getString(obj, attr);
    	// Non-numeric values, including the empty default of unknown attributes, give 0.
    	try { return (Integer.valueOf(s)).intValue(); }
    	catch (NumberFormatException e) { return 0; }
  	}
  
  	public boolean getBoolean(GeomObj obj, String attr) {
    	return getString(obj, attr).equalsIgnoreCase("true");
  	}
  	
  	public Color getColor(GeomObj obj, String attr) {
    	String c = getString(obj, attr);    
		// check if color is light or dark
    	boolean dark = false;
    	boolean light = false;
    	// A "dark" or "light" prefix picks the base color and shades it, so "lightgray" becomes
    	// gray brighter. "hexFF8000" gives (255,128,0), and unknown names give black.
    	if (c.startsWith("dark")) {
      		dark = true; 
      		c = Character.toLowerCase(c.charAt(4)) + c.substring(5);
    	} 
    	else if (c.startsWith("light")) {
      		light = true; 
      		c = Character.toLowerCase(c.charAt(5)) + c.substring(6);
    	}
    	Color col = Color.black;
    	if (c.equals("black")) col = Color.black;
    	else if (c.equals("blue")) col = Color.blue;  
    	else if (c.equals("cyan")) col = Color.cyan;
    	else if (c.equals("gray")) col = Color.gray;
    	else if (c.equals("green")) col = Color.green;
    	else if (c.equals("magenta")) col = Color.magenta;
    	else if (c.equals("orange")) col = Color.orange;
    	else if (c.equals("pink")) col = Color.pink;
    	else if (c.equals("red")) col = Color.red;
    	else if (c.equals("white")) col = Color.white;
    	else if (c.equals("yellow")) col = Color.yellow;
    	// check if it is a hex format
    	else if (c.startsWith("hex")) {
      		try {
				int red   = Integer.parseInt(c.substring(3, 5), 16);
				int green = Integer.parseInt(c.substring(5, 7), 16);
				int blue  = Integer.parseInt(c.substring(7, 9), 16);
				col = new Color(red, green, blue);
      		} catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {}
    	}
    	if (dark) return col.darker();
    	else if (light) return col.brighter();
    	else return col;
  	}
  
  	public Color getFillColor(GeomObj obj, String attr) {
    	// null means no fill.
    	if (getString(obj, attr).equals("transparent")) return null;
    	else return getColor(obj, attr);
  	}
	
  	public boolean isVisible(GeomObj obj) {
    	return getBoolean(obj, "visible");
  	}
	
	public Color getColor(GeomObj obj) {
   		return getColor(obj, "color");
  	}
	
  	public int getLayer(GeomObj obj) {
    	return getInt(obj, "layer");
  	}
  	
  	public Enumeration getEnumeration() {
    	return _attr.keys();    
  	}
  	
  	public ViewWindow getViewWin() {
		return viewWin;
	}
	
	private Hashtable _attr = new Hashtable();
	private ViewWindow viewWin;
}
