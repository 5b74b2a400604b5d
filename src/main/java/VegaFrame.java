/*
 * Gives each program window the shared font, icon and grey background, hides it rather than
 * disposing it on close, and remembers its screen position across hide and show. setVisible keeps
 * its own visible flag so repeated calls are ignored, and actionPerformed lets a close button
 * inside nested containers hide its enclosing frame.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// Beliebiges Fenster fuer Vega und evtl. Algorithmen, mit Icon und allem
public class VegaFrame extends Frame implements WindowListener, ActionListener
{
	boolean hasBeenVisible = false;
	boolean visible = false;
	Point lastPosition;
	
	public VegaFrame (String title)
	{
		// Vega.init must have run first; otherwise normalFont and vegaIcon are still null.
		setTitle (title);
		setFont (Vega.normalFont);
		setBackground (Color.lightGray);
		setIconImage (Vega.vegaIcon);
		addWindowListener (this);
	}

	public void setVisible(boolean flag) {
		// Repeated calls with the same state do nothing. The first show packs the frame; later
		// hides store the location and later shows restore it, so lastPosition is always set
		// before it is read.
		if (this.visible == flag)
			return;
		this.visible = flag;
		if (!hasBeenVisible) {
			pack();
			show();
		} else {
			if (!this.visible)
				lastPosition = getLocation();
			super.setVisible(this.visible);
			if (this.visible)
				setLocation(lastPosition);
		}
		hasBeenVisible = true;
	}
	
	public boolean getVisible() { return visible; }
	
	// WindowListener Interface
	public void windowActivated (WindowEvent we) {}
	public void windowClosed (WindowEvent we) {}
	/**
	 * Closing only hides the frame, so it can be shown again at the same place.
	 */
	public void windowClosing (WindowEvent we) { setVisible(false); }
	public void windowDeactivated (WindowEvent we) {}
	public void windowDeiconified (WindowEvent we) {}
	public void windowIconified (WindowEvent we) {}
	public void windowOpened (WindowEvent we) {}

	// Befehlbehandlung fuer "close" aus dem Programm heraus
	public void actionPerformed (ActionEvent ev) {
		Component cmp = ((Component)ev.getSource()).getParent();
		// Starts at the source's parent and climbs at most six more levels; a source not inside a
		// VegaFrame within that range is ignored.
		int level = 0;		// Notnagel
		while (cmp != null && level++ < 6 && !(cmp instanceof VegaFrame))
			cmp = cmp.getParent();
		if (cmp instanceof VegaFrame)
			((VegaFrame)cmp).setVisible(false);
	}
}
