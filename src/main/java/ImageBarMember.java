/*
 * Holds one bar button with its command and image file name, and loads the image and builds the
 * ImageButton when created.
 */
import java.awt.Image;
import java.awt.event.ActionListener;

// one button of an image bar

class ImageBarMember {
    Image image;
    ImageButton button;
    String cmd;
    String fname;
    boolean selectable = false;

    ImageBarMember(String cmd, String fname, ActionListener al, 
		   boolean selectable) {
	this.cmd = cmd;
	this.fname = fname;
	image = Misc.getImage(this.fname);
	this.selectable = selectable;
	button = new ImageButton(image, this.cmd, al, this.selectable);
    }
}
