/*
 * Stand-in for the web browser or applet viewer that ran Vega's applet start (Starter): it puts a
 * Starter into a window with a status line, gives it Vega.jar as code base (so images/NAME.gif is
 * read from there), passes name=value arguments as applet parameters and calls init() and start().
 * Start: java -cp target/Vega.jar AppletHost [name=value ...]   e.g. server=localhost scene=x.scene
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost extends Frame implements AppletStub, AppletContext {
  private Applet applet = new Starter();
  private Hashtable<String, String> parameters = new Hashtable<String, String>();
  private URL codeBase;
  private Label status = new Label();

  public AppletHost(String[] args) throws Exception {
    super("Vega applet");
    for (String arg : args) {
      int i = arg.indexOf('=');
      if (i > 0) parameters.put(arg.substring(0, i).toLowerCase(), arg.substring(i + 1));
    }
    codeBase = new URL("jar:" + AppletHost.class.getProtectionDomain().getCodeSource().getLocation() + "!/");
    add(applet, BorderLayout.CENTER);
    add(status, BorderLayout.SOUTH);
    setSize(300, 80);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    setVisible(true);
    applet.setStub(this);
    applet.init();
    applet.start();
  }

  public static void main(String[] args) throws Exception {
    new AppletHost(args);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) {}

  // AppletContext
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void showStatus(String s) { status.setText(s); }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }
}
