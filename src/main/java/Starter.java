import java.applet.Applet;
import java.awt.Image;

/**
 * Applet start of Vega.
 */
public class Starter extends Applet
{
	public void init()
	{
		Vega.asApplet = true;
		Vega.starter = this;
		Vega.main(new String[0]);
	}

	// The server runs on the host the applet came from
	public String getServer() { return getCodeBase().getHost(); }

	public void message(String s) { showStatus(s); }

	public Image getImage(String path) { return getImage(getCodeBase(), path); }
}
