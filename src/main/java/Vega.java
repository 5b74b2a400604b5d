/*
 * Holds the program-wide state as static fields and drives startup. main stores the command-line
 * arguments, then init locates Vega.jar outside applets, sets built-in defaults, lets
 * readCustomConfiguration override them and builds the fonts from the final sizes. Each
 * configuration key is resolved by getProperty, which prefers an applet parameter, then a
 * command-line switch, then the .vega file in the user's home directory. After the first view
 * window exists, main opens the panels the configuration asks for, may run or step the algorithm,
 * and starts the listed plug-ins against window 0.
 */
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
Zentralklasse mit globalen Konstanten und Variablen.
*/

public class Vega 
{
	public static String version = "1.1";
	// Namen der Ein- und Ausgabegruppen
	public static String inputGroup = "input";	
	public static String outputGroup = "output";

	// Globale Variable
	public static Vector windows = new Vector(); // ViewWindow Vektor
	public static ToolPanel toolPanel;	// Tool-Panel
	public static Image vegaIcon;		// Icon fuer die Frames
	/**
	 * Assigned by findVegaJar, which init skips for applets.
	 */
	public static ZipFile zipFile = null;	// Vega.jar mit den globalen Ressourcen
	public static Vector objClipBoard = new Vector();		// Zwischenablage fuer Objekte
	public static String attrClipBoard = null;		// Zwischenablage fuer Attribute
	public static boolean asApplet;		// Als Applet gestartet?
	public static Starter starter = null;	// Applet-Klasse, falls vorhanden.
	public static String appletServer = null;	// Applet-Server
	public static Toolkit toolkit = null;
	public static Protocol errorProtocol = null;
	/**
	 * Set by main before init, so getProperty can match switches from the command line; while
	 * null, that step is skipped.
	 */
	public static String[] CommandArguments = null;

	// Standard-Attribute, allerdings evtl. im .vega geaendert
	public static String fontName;
	public static int smallSize;
	public static int normalSize;
	public static int bigSize;
	/**
	 * Built by init from fontName and the three sizes after the configuration is read; null until
	 * then.
	 */
	public static Font smallFont;
	public static Font normalFont;
	public static Font normalItalicFont;
	public static Font bigFont;
	public static int viewWidth;
	public static int viewHeight;
	public static String defaultAttr;
	public static String sceneDir;
	public static String runDir;
	public static String attribDir;
	public static String imageDir;
	
	// Laut .vega Aktionen nach Start
	public static String autoConnectServer = "";	
	public static int autoConnectPort;
	public static String autoStartPlugins;
	public static boolean showToolBar;
	public static boolean showControlPanel;
	public static boolean showToolPanel;
	public static boolean showAlgorithmProtocol;
	public static String defaultAlgorithm;
	public static String defaultScene;
	public static String defaultRun;
	
	public static boolean autoShowControl = true;
			// soll automatisch das Control-Panel aufgemacht werden?
	public static boolean autoShowInfo = true;
			// soll automatisch das Info-Panel aufgemacht werden?
	public static boolean combineAttributes = true;
			// sollen beim Scene-Lesen Attribute korrekt kombiniert werden?
	public static boolean receiveAttributes = true;
			// sind Attribute vom Algorithmus erlaubt?
	
	public static boolean autoRun = false;			// Auto-Start
		public static boolean autoStep = false;	// Bei Auto-Start: Nur ein step.
	public static boolean sortScene = true;
			// Objekte innerhalb einer Szene sortieren?
	public static boolean atStartup = false;
			// Sind wir gerade am Starten?
	
   /** Standardmaessige Stringparameter aus einem
       Schluessel lesen. Das Vorgehen ist Applet-Parameter,
       Kommandozeile, Ressource; sonst MissingResourceException.
	*/
    public static String getProperty (PropertyResourceBundle rsc, String key)
    {
		// An applet parameter wins over every other source; a null result falls through to the
		// command line.
		if (asApplet) {
			String s = starter.getParameter (key);
			if (s != null)		// Applet parametrisiert
	    		return s.trim();
		}
	
    	if (CommandArguments != null) {
	    	for (int i = 0; i < CommandArguments.length; i++) {
	    		// Switches are matched case-insensitively as a dash plus the key. A switch that is
	    		// last or followed by another switch counts as a flag: with arguments -start
	    		// -step, key start yields "true"; with -width 500, key width yields "500". Unlike
	    		// the other sources, this value is not trimmed.
	    		if (CommandArguments[i].equalsIgnoreCase("-"+key)) {
	    			if (i == CommandArguments.length-1 || CommandArguments[i+1].startsWith("-"))
	    				return "true";
					else
	    				return CommandArguments[i+1];
	    		}
	    	}
		}
        // With no bundle, as for applets or a missing .vega, the lookup ends here; for an absent
        // key getString throws MissingResourceException itself rather than returning null.
        if (rsc != null) {
            String s = rsc.getString (key);
		    if (s != null)
	    		return s.trim();
	    }
		
       	// Callers catch this to keep their previous value; the exception carries no message, class
       	// or key.
       	throw new MissingResourceException(null,null,null);
    }

    public static boolean getBoolProperty (PropertyResourceBundle rsc, String key)
    {
    	String s = Vega.getProperty(rsc,key);
    	// Only yes or true, in any case, give true; any other value, such as 1 or on, gives false,
    	// while a missing key still throws from getProperty.
    	if (s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true"))
    		return true;
    	return false;
	}

	public static void readCustomConfiguration()
	{
        PropertyResourceBundle rsc = null;

        // Applets read no local file; rsc then stays null and only applet parameters and
        // command-line switches apply.
        if (!Vega.asApplet) {
            try {
	            String path = Misc.checkPath(System.getProperty("user.home"));
	            // If the file is absent or unreadable the IOException is swallowed and rsc stays
	            // null; try-with-resources closes the stream once the bundle is loaded.
	            try (FileInputStream in = new FileInputStream(path+".vega")) {
	                rsc = new PropertyResourceBundle (in);
	            }
	        }
	        catch (IOException ex) {}
	    }

		// Each key has its own try, so a missing key or a bad number keeps the value init assigned
		// and does not stop the keys that follow.
		try { fontName = getProperty (rsc, "fontName"); }
		catch (MissingResourceException ex) {}
		// A non-numeric value, such as the "true" produced by a bare -fontSizeSmall switch, raises
		// NumberFormatException and keeps the default of 10 set by init.
		try { smallSize = Integer.parseInt (getProperty (rsc, "fontSizeSmall")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { normalSize = Integer.parseInt (getProperty (rsc, "fontSizeNormal")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { bigSize = Integer.parseInt (getProperty (rsc, "fontSizeBig")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { viewWidth = Integer.parseInt (getProperty (rsc, "width")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { viewHeight = Integer.parseInt (getProperty (rsc, "height")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { showToolBar = getBoolProperty (rsc, "showToolBar"); }
		catch (MissingResourceException ex) {}

		try { sceneDir = getProperty (rsc, "sceneDir"); }
		catch (MissingResourceException ex) {}
		try { runDir = getProperty (rsc, "runDir"); }
		catch (MissingResourceException ex) {}
		try { imageDir = getProperty (rsc, "imageDir"); }
		catch (MissingResourceException ex) {}
		try { attribDir = getProperty (rsc, "attribDir"); }
		catch (MissingResourceException ex) {}
		try { defaultAttr = getProperty (rsc, "attributes"); }
		catch (MissingResourceException ex) {}
		try { autoConnectServer = getProperty (rsc, "server"); }
		catch (MissingResourceException ex) {}
		// The port default comes from Connection.portNr in init; only a parseable value replaces
		// it.
		try { autoConnectPort = Integer.parseInt (getProperty (rsc, "port")); }
		catch (MissingResourceException | NumberFormatException ex) {}
		try { autoStartPlugins = Vega.getProperty (rsc, "plugins"); }
		catch (MissingResourceException ex) {}
		try { defaultAlgorithm = getProperty (rsc, "algorithm"); }
		catch (MissingResourceException ex) {}
		try { defaultScene = getProperty (rsc, "scene"); }
		catch (MissingResourceException ex) {}
		try { defaultRun = getProperty (rsc, "run"); }
		catch (MissingResourceException ex) {}

		try { showControlPanel = getBoolProperty (rsc, "showControlPanel"); }
		catch (MissingResourceException ex) {}
		try { showToolPanel = getBoolProperty (rsc, "showToolPanel"); }
		catch (MissingResourceException ex) {}
		try { showAlgorithmProtocol = getBoolProperty (rsc, "showAlgProtocol"); }
		catch (MissingResourceException ex) {}
		try { autoShowControl = getBoolProperty (rsc, "autoShowControl"); }
		catch (MissingResourceException ex) {}
		try { autoShowInfo = getBoolProperty (rsc, "autoShowInfo"); }
		catch (MissingResourceException ex) {}
		try { combineAttributes = getBoolProperty (rsc, "attribCombine"); }
		catch (MissingResourceException ex) {}
		try { receiveAttributes = getBoolProperty (rsc, "attribReceive"); }
		catch (MissingResourceException ex) {}
		try { sortScene = getBoolProperty (rsc, "sortScene"); }
		catch (MissingResourceException ex) {}
		// start and step only set flags here; main acts on them after the first window exists.
		try { autoRun = getBoolProperty (rsc, "start"); }
		catch (MissingResourceException ex) {}
		try { autoStep = getBoolProperty (rsc, "step"); }
		catch (MissingResourceException ex) {}
	}

	private static void findVegaJar()
	{
	    // Scans the class path entries in order and keeps the first Vega.jar it can open.
	    String path = System.getProperty("java.class.path");
	    String separator = System.getProperty("path.separator");
	    
	    StringTokenizer tokenizer = new StringTokenizer(path, separator);
	    while (tokenizer.hasMoreTokens()) {
	    	path = tokenizer.nextToken().trim();
	    	// An entry naming the jar itself is opened directly, so lib/Vega.jar on the class path
	    	// is used as is.
	    	if (path.endsWith("Vega.jar")) {
	    		try {
		    		zipFile = new ZipFile(path);
		    		return;
		    	} catch (IOException ex) {}
		    }
	    	// Otherwise, or if that open failed, the checked entry is used as a directory prefix
	    	// and Vega.jar is looked for inside it.
	    	try {
	    		path = Misc.checkPath(path);
	    		zipFile = new ZipFile(path+"Vega.jar");
	    		return;
	    	} catch (IOException ex) {}
	    }
	    	
	    // No entry yielded a readable jar, so the program exits with status 1.
	    System.err.println("Could not find file Vega.jar.");
	    System.exit(1);
	}
	
	public static void init()
	{
		toolkit = Toolkit.getDefaultToolkit();
		
		// The jar is located before the icon is loaded; applets skip this and leave zipFile null.
		if (!asApplet)
			findVegaJar();
			
		vegaIcon = Misc.getImage("vegaicon");

		// Built-in defaults, assigned before readCustomConfiguration so that any key it cannot
		// read keeps these values.
		fontName = "SansSerif";
		smallSize = 10;
		normalSize = 12;
		bigSize = 14;
		viewWidth = 450;
		viewHeight = 420;
		showToolBar = true;
		sceneDir = "";
		runDir = "";
		imageDir = "images/";
		attribDir = "";
		// Applets take the server from the Starter, so starter must be set before init runs in
		// that mode.
		if (asApplet)
			autoConnectServer = starter.getServer();
		autoConnectPort = Connection.portNr;
		autoStartPlugins = "";
		defaultAlgorithm = "";
		defaultScene = "";
		defaultRun = "";
		showControlPanel = false;
		showToolPanel = false;
		showAlgorithmProtocol = false;

		readCustomConfiguration(); // Bevorzugt Werte aus .vega

		// Paths are checked only after configuration, so user-supplied directories get the same
		// treatment as the defaults.
		sceneDir = Misc.checkPath(sceneDir);
		runDir = Misc.checkPath(runDir);
		attribDir = Misc.checkPath(attribDir);
		imageDir = Misc.checkPath(imageDir);

		// Fonts come last so that they use the configured name and sizes.
		smallFont = new Font(fontName, Font.PLAIN, smallSize);
		normalFont = new Font(fontName, Font.PLAIN, normalSize);
		normalItalicFont = new Font(fontName, Font.ITALIC, normalSize);
		bigFont = new Font(fontName, Font.PLAIN, bigSize);
	}

	public static void checkEnableDisable() {
		for (int i = 0; i < Vega.windows.size(); i++)
			windowNo(i).checkEnableDisable();
	}
	
	/**
	 * The error window is created on first use and reused afterwards.
	 */
	public static void showErrorProtocol(boolean flag) {
		if (errorProtocol == null)
			errorProtocol = new Protocol("Errors");
		errorProtocol.setVisible(flag);
	}
	
	public static void errorMsg(String msg) {
		// The error window is made visible before the message is appended, so every message is
		// shown.
		showErrorProtocol(true);
		errorProtocol.add(msg);
	}

	public static ViewWindow windowNo(int i)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when i is out of range, for
		// example index 0 before any window exists.
		return (ViewWindow)Vega.windows.elementAt(i);
	}

	public static void startPlugin(String classname, ViewWindow viewWindow) {
		try {
			// getConstructor matches the exact runtime class of viewWindow, so the plug-in needs a
			// public constructor taking that class. Any failure, including an unknown class name
			// or a null window, is reported through errorMsg instead of stopping startup.
			Class cl = Class.forName(classname);
			Constructor cConstr = cl.getConstructor(viewWindow.getClass());
			cConstr.newInstance(viewWindow);
		} catch (Exception ex) {
			errorMsg("Plug-in could not be started: "+ex.toString());
		}
	}
	
	public static void startPlugins(String plugins) {
		// Names may be separated by semicolons, commas, colons, spaces or newlines: "A;B C" starts
		// A, B and C, each against window 0. An empty list starts nothing and does not touch the
		// window list.
		StringTokenizer s = new StringTokenizer(plugins, ";,: \n");

		while (s.hasMoreTokens())
			Vega.startPlugin (s.nextToken(), Vega.windowNo(0));
	}
	
	private static void appMsg(String s) {
		// Status text goes only to the applet's Starter; standalone runs print nothing.
		if (asApplet)
			starter.message(s);
	}
	
	public static void main (String args[])
	{
		// atStartup is reset at the end of main, after the plug-ins have been started.
		atStartup = true;
		// Arguments must be stored before init so that getProperty can read switches.
		CommandArguments = args;

		appMsg("Initializing...");
		Vega.init();				// Schritt 1: Variable setzen

		// The tool panel is created before the first window and shown only if the configuration
		// asks for it.
		toolPanel = new ToolPanel();
		
		appMsg("Creating window...");
		ViewWindow.newWindowCmd(null); // Schritt 2: Erzeugt ein View-Window
		// Assumes newWindowCmd has added the window at index 0.
		ViewWindow viewWindow = Vega.windowNo(0);
		
		if (Vega.showControlPanel) {
			Run run = viewWindow.run;
			if (run != null)
				run.controlPanel.setVisible(true);
		}
		if (Vega.showToolPanel)
			Vega.toolPanel.setVisible(true);
		if (Vega.showAlgorithmProtocol) {
			Connection connection = viewWindow.connection;
			if (connection != null)
	 			connection.algProtocol.setVisible(true);
	 	}
	 	// autoRun takes precedence when both flags are set; nothing runs unless the window has a
	 	// connection with an algorithm.
	 	if (autoRun || autoStep) {
	 		// Kurz warten, bevor der Algorithmus gestartet wird.
			try { Thread.sleep(1000); } catch (InterruptedException ex) {}
	 		Connection connection = viewWindow.connection;
	 		if (connection != null && connection.algorithm != null) {
	 			if (autoRun)
	 				viewWindow.run.runCmd();
	 			else
	 				viewWindow.run.stepCmd();
	 		}
	 	}	
		// Plug-ins start after any automatic run or step has been triggered.
		startPlugins(autoStartPlugins);
		appMsg("Done.");
		atStartup = false;
	}
}
