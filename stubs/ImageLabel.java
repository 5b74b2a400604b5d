/*
 * Stand-in for the outside ImageLabel class that Vega's ImageButton and Help build on: a canvas
 * showing one image inside a margin. Written for Vega from its callers.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ImageLabel extends Canvas {
  protected Image image;
  protected String imageString;
  // whole size, image plus margin on each side
  protected int width, height;
  protected int margin = 0;
  protected Color marginColor = Color.lightGray;
  private int imageWidth, imageHeight;

  public ImageLabel(Image image) {
    this(image, null);
  }

  public ImageLabel(Image image, String imageString) {
    this.image = image;
    this.imageString = imageString;
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(image, 0);
    try { tracker.waitForID(0); } catch (InterruptedException e) {}
    imageWidth = Math.max(image.getWidth(this), 0);
    imageHeight = Math.max(image.getHeight(this), 0);
  }

  public Dimension getPreferredSize() {
    width = imageWidth + 2*margin;
    height = imageHeight + 2*margin;
    return new Dimension(width, height);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    getPreferredSize();
    g.drawImage(image, margin, margin, this);
  }
}
