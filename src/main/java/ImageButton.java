/*
 * An image label that acts as a button. It makes three image variants once at construction and
 * picks one on each paint according to its state, then draws a raised or sunken border. It follows
 * mouse press and release and sends an ActionEvent to its listener when a click is released inside
 * it. A selectable button toggles its selected state on each such click.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;

// A class to show an image button with a 3D border.

public class ImageButton extends ImageLabel implements MouseListener {

  protected static final int defaultBorderWidth = 2;
  protected static final Color 
    defaultBorderColor = new Color(160, 160, 160);

  protected Image disabledImage, normalImage, selectedImage;
  private boolean enabled = true;
  private boolean mouseDown = false;
  private boolean selected = false;
  private boolean selectable = false;
  private ActionListener al;

  public ImageButton(Image image, String actionCommand, ActionListener al, 
		     boolean selectable) {
    super(image, actionCommand);
    setDefaults();
    createImages();
    addMouseListener(this);
    this.al = al;
    this.selectable = selectable;
  }
  
  public void paint(Graphics g) {
    // Disabled takes priority over selected, so a disabled selected button shows the disabled
    // image.
    if (enabled == false)
      image = disabledImage;
    else if (selected)
      image = selectedImage;
    else
      image = normalImage;

    super.paint(g);
    // The border is raised only when the button is neither selected nor pressed.
    drawBorder(!selected && !mouseDown);
  }

  public void setSelected(boolean selected) { 
    if (selected != this.selected) {
      this.selected = selected;
      repaint();
    }
  }

  public boolean getSelected() { 
    return selected;
  }

  public void setEnabled(boolean enabled) { 
    if (enabled != this.enabled) {
      this.enabled = enabled;
      repaint();
    }
  }

  public boolean getEnabled() { 
    return enabled;
  }

  public void mouseClicked(MouseEvent e) { }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { 
    if (mouseDown) {
      mouseDown = false;
      repaint();
    }
  }

  public void mousePressed(MouseEvent e) { 
    if (enabled) {
      mouseDown = true;
      repaint();
    }
  }

  public void mouseReleased(MouseEvent e) { 
    mouseDown = false;
    if (enabled) {
      // Releasing outside the bounds cancels the click: pressing and then dragging off gives no
      // toggle and no event.
      if (contains(e.getX(), e.getY())) {
	if (selectable) {
	    selected = !selected;
	}
	repaint();
	ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
					 imageString);
	al.actionPerformed(ae);
      }
    }
  }

  private void drawBorder(boolean up) {
    Graphics g = getGraphics(); 

    g.setColor(marginColor); 
    int x = 0;
    int y = 0;
    int w = width;
    int h = height;
    // Each pass draws one 3D rectangle a pixel further in and 2 pixels smaller per dimension; with
    // margin 2, two nested rectangles form the border.
    for (int i = 0; i < margin ; i++) {
      g.draw3DRect(x, y, w, h, up);
      x++;
      y++;
      w = w - 2;
      h = h - 2;
    }
    g.dispose();
  }

  private void setDefaults() {
    margin = defaultBorderWidth;
    marginColor = defaultBorderColor;
  }

  /**
   * The selected image is the original, the normal image turns white pixels light gray, and the
   * disabled image is derived from the gray one through WhiteFilter.
   */
  private void createImages() {
    selectedImage = image;
    GrayFilter grayFilter = new GrayFilter();
    normalImage = createImage(new FilteredImageSource(image.getSource(), 
						      grayFilter));
    WhiteFilter whiteFilter = new WhiteFilter();
    disabledImage = createImage(new FilteredImageSource(normalImage.getSource(), 
							whiteFilter));
  }
}
