import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;

// Miscellaneous static methods available globally

public class Misc {
  /**
   * The cast to long truncates toward zero, so the ±0.5 makes halves round away from zero:
   * round(7.3, 0.5) is 7.5 and round(-2.5, 1) is -3.
   */
  public static double round(double n, double place) {
    if (n > 0)
      return ((long)(n/place + 0.5)) * place;
    else
      return ((long)(n/place - 0.5)) * place;
  }

  
  /**
   * Truncates rather than rounds; -1 keeps all digits. 3.14159 at 2 places gives "3.14". Zeros
   * right after the point don't count, so 0.0125 gives "0.012", and 1.23456E-5 gives "1.23E-5".
   */
  public static String roundStr(double d, int places) {
    String res = String.valueOf(d);
    if (places == -1) return res; // no rounding
    int decI = res.indexOf(".");
    if (decI != -1) {
      // Keep significant digits after the decimal for values like 0.0125
      if (res.charAt(0) == '0')
        while (decI < res.length()-1 && res.charAt(decI+1) == '0') decI++;
      // If it's in scientific format, take off the exponent
      String suffix="";
      int expI = res.indexOf("e");
      if (expI == -1) expI = res.indexOf("E");
      if (expI != -1) {
        suffix = res.substring(expI);
        res = res.substring(0, expI);
      }
      if (res.length() > decI+1+places)
        res = res.substring(0, decI+1+places) + suffix;
      else
        res = res + suffix;
    }
    return res;
  }   

  // Return index of comma between word earlier in string and next word
  // beginning at startI, allowing for parentheses in between.  E.g. for
  // 1(1,2), finds comma after paren.
  public static int nextComma(String s, int startI) {
	// Commas inside () or [] are skipped: nextComma("f(1,2),x", 0) returns 6. With no comma
	// left, the length of s is returned.
	int parenDepth = 0;
	int bracketDepth = 0;
	while (startI < s.length() && (s.charAt(startI) != ','
			|| parenDepth > 0 || bracketDepth > 0)) {
		char c = s.charAt(startI);
		if (c == '(') parenDepth++;
		if (c == ')') parenDepth--;
		if (c == '[') bracketDepth++;
		if (c == ']') bracketDepth--;
		startI++;
	}
	return startI;
  }
  
  public static String currentDir() {
    String base=null;
	try { base = new File(".").getCanonicalPath(); } catch (IOException e) { }
	return base+File.separator;
  }
  
  /** Convenience routine for adding a component to a GridBag layout Container
    * Parameters:  panel to add to, component to add, row & column & size (gridx, gridy, gridwidth,
    * gridheight), and constraints:  how to fill rectangle, where to anchor (an actual GridBagConstraints
    * constant), float horizontal & vertical, top & left & bottom & right margin. */
  public static void addComp(Container panel, Component comp, 
			 int x, int y, int w, int h, int fill, int anchor, double xWeight, double yWeight,
			 int topM, int leftM, int botM, int rightM)  {
	 GridBagConstraints d = new GridBagConstraints();
	 d.gridx = x; d.gridy = y;
	 d.gridwidth = w; d.gridheight = h;
	 d.fill = fill;
	 d.anchor = anchor;
	 d.weightx = xWeight; d.weighty = yWeight;
	 // Insets are set only when some margin is positive; otherwise the default zero insets stay.
	 if (topM+botM+leftM+rightM > 0)
		d.insets = new Insets(topM, leftM, botM, rightM);
	 // panel must already use a GridBagLayout, or this cast throws.
	 GridBagLayout gb = (GridBagLayout)panel.getLayout();
	 gb.setConstraints(comp, d);
	 panel.add(comp);
  }
  
  public static void addComp(Container panel, Component comp, int x, int y, int w, int h) {
	addComp(panel, comp, x, y, w, h, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
	        0, 0, 0, 0, 0, 0);
  }
  
  public static void addComp(Container panel, Component comp, 
			 int x, int y, int w, int h, int topM, int leftM, int botM, int rightM) {
	addComp(panel, comp, x, y, w, h, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
	        0, 0, topM, leftM, botM, rightM);
  }
  
  public static void addComp(Container panel, Component comp, 
			 int x, int y, int w, int h, double xWeight, double yWeight, 
			 int topM, int leftM, int botM, int rightM)  {
	 addComp(panel, comp, x, y, w, h, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
		xWeight, yWeight, topM, leftM, botM, rightM);
  }
  
  public static Image getZipfileImage(String imageName) throws IOException {
	ZipEntry ze = Vega.zipFile.getEntry(imageName);
	InputStream is = Vega.zipFile.getInputStream(ze);
	BufferedInputStream bis = new BufferedInputStream(is);
	int size=(int)ze.getSize();
	byte buf[] = new byte[size];
	int total=0, j;
	// A single read may return fewer bytes than asked, so reading loops until the entry's declared
	// size or end of stream.
	while ((total < size) && ((j=bis.read(buf, total, size-total)) != -1))
		total += j;		
	bis.close();
	return Vega.toolkit.createImage(buf);		
  }

  public static Image getImage(String name) {
	Image image = (Image)imageTable.get(name);
	if (image == null) {
	  // Lookup order is applet, then zip file, then imageDir. Only successful loads are cached, so
	  // a failed name is retried on the next call.
	  if (Vega.asApplet)
        image = Vega.starter.getImage("images/" + name + ".gif");
	  else {
        try {
          image = getZipfileImage("images/" + name+".gif");
        } catch (Exception e) { image=null; }
      }
      if (image == null)
        image = Vega.toolkit.getImage(Vega.imageDir + name + ".gif");
      if (image == null) { 
        Vega.errorMsg("Could not load image " + name + ".");
        return image; }
      else imageTable.put(name, image);
    }
    return image;
  }
  private static Hashtable imageTable=new Hashtable();

  // draw line of n thickness
  public static void drawLine(int x0, int y0, int x1, int y1, Graphics g, int thickness) {
	// Thickness is drawn as thickness² copies shifted 0..thickness-1 pixels right and down; 0 or
	// less draws nothing.
	for (int xx = 0; xx < thickness; xx++)
	  for (int yy = 0; yy < thickness; yy++)
		g.drawLine(x0 + xx, y0 + yy, x1+xx, y1+yy);
  }

  public static String receiveLine(BufferedReader rd) {
	// reads a line from a stream.  A "~" marks a line that continues
	// on the next one; the text from the "~" on is dropped.
	String s = "";
	while (true) {
	  String s1;
	  try {
		String line = rd.readLine();
		// At the end of the stream "EOT" is returned, as after a read error.
		if (line == null) return "EOT";
		s1 = s + line;
	  } catch (java.io.IOException e) {
		Vega.errorMsg("Misc.receiveLine: "+e.toString());
		// A read error is reported, then "EOT" is returned in place of a line.
		return "EOT";
	  }
	  // "ab~" followed by "cd" yields "abcd".
	  if (s1.indexOf("~") == -1) return s1;
	  else s = s1.substring(0, s1.indexOf("~"));
	}
  }
  
  // Ensures that path ends with a File.separator character
  public static String checkPath(String path) {
    // An empty path stays empty rather than becoming a bare separator.
    if (path.length() > 0 && !path.endsWith(File.separator))
      path += File.separator;
    return path;
  }
  
  // Creates a BufferedReader for input from a filename or URL
  public static BufferedReader getReader(String fileOrURL) 
  	throws MalformedURLException, FileNotFoundException, IOException {
  	BufferedReader rd;
  	// Only an "http:" prefix goes through URL; anything else is opened as a local file.
  	if (fileOrURL.startsWith("http:")) {
      URL url = new URL(fileOrURL);
      rd = new BufferedReader(new InputStreamReader(url.openStream()));
    }
    else rd = new BufferedReader(new FileReader(fileOrURL));
    return rd;
  }
  
  public static void DEBUG(String s) {
    System.err.println(s);
  }
}
