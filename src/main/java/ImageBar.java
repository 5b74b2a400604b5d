/*
 * A panel that lays out image buttons and labels left to right in a grid and tracks the next free
 * cell in curX and curY. The NEWLINE flag wraps to column 1 of the next row. Buttons are also kept
 * in members in the order they were added, so callers can find, enable or select them by command
 * string or index.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ImageBar extends Panel {
    /**
     * These flags are bit values and can be combined: SELECTABLE | NEWLINE is 5.
     */
    public static final int SELECTABLE = 1;
    public static final int SPACE = 2;
    public static final int NEWLINE = 4;
    public static final int BOLD = 8;

    protected ActionListener al;
    protected Insets insets = new Insets(0, 0, 0, 0);
    Vector members = new Vector();

    int curX = 1, curY = 1;


    public ImageBar(ActionListener al) {
	this.al = al;
	setLayout(new GridBagLayout());
    }

    public void addButton(String imageFilename, int flag, String cmd) {
	ImageBarMember member = new ImageBarMember(cmd, imageFilename, al, 
					 (flag & SELECTABLE) != 0);
	members.addElement(member);

	int space = 0;
	if ((flag & SPACE) != 0) {
	    // SPACE passes 5 as the last addComp argument, which gives that item a gap.
	    space = 5;
	}
	Misc.addComp(this, member.button, curX++, curY, 1, 1, 
		     0.0, 0.0, 0, 0, 0, space);
	if ((flag & NEWLINE) != 0) {
	  curX = 1;
	  curY++;
	}
    }

    public void addButton(String imageFilename, int flag) {
	// The image file name also serves as the action command.
	addButton(imageFilename, flag, imageFilename);
    }

    public void addLabel(String label, int extent, int flag) {
	int space = 0;
	if ((flag & SPACE) != 0) {
	    space = 5;
	}
	Component l = new Label(label);
	if ((flag & BOLD) != 0) {
	  l.setFont(new Font(Vega.fontName, Font.BOLD, Vega.bigSize));
	} else {
	  l.setFont(Vega.bigFont);
	}
	Misc.addComp(this, l, curX++, curY, extent, 1, 
		     0.0, 0.0, 0, 0, 0, space);
	if ((flag & NEWLINE) != 0) {
	  curX = 1;
	  curY++;
	}
    }

    public void addLabel(String label, int flag) {
      addLabel(label, 1, flag);
    }

    /**
     * Returns the index of the first button with this command, or -1. Labels are not members, so
     * indexes count buttons only.
     */
    public int getButtonNr(String cmd) {
	for (int i = 0; i < members.size(); i++) {
	    if (((ImageBarMember) members.elementAt(i)).cmd.equals(cmd))
		return i;
	}
	return -1;
    }

    public void setEnabled(String cmd, boolean b) {
	for (int i = 0; i < members.size(); i++) {
	    ImageBarMember member = (ImageBarMember) members.elementAt(i);
	    if (member.cmd.equals(cmd)) 
		member.button.setEnabled(b);
	}
    }

    public void setSelected(String cmd, boolean b) {
	for (int i = 0; i < members.size(); i++) {
	    ImageBarMember member = (ImageBarMember) members.elementAt(i);
	    if (member.cmd.equals(cmd)) 
		member.button.setSelected(b);
	}
    }

    /**
     * nr is a member index such as one from getButtonNr; -1 or an out-of-range index throws.
     */
    public void setSelected(int nr, boolean b) {
	ImageBarMember member = (ImageBarMember) members.elementAt(nr);
	member.button.setSelected(b);
    }

    public void setInsets(int t, int l, int b, int r) {
	insets = new Insets(t, l, b, r);
    }

    public Insets getInsets() {
	return insets;
    }
}
