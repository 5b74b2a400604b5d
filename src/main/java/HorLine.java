/*
 * A canvas at least 12 by 12 that paints a sunken bar two pixels high across its width, used as a
 * rule.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

class HorLine extends Canvas {
  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(getBackground());
    g.draw3DRect(4, 2, d.width-9, 2, false);
  }
  public Dimension getMinimumSize() {
    return new Dimension(12,12);
  }
  public Dimension getPreferredSize() {
    return new Dimension(12,12);
  }
}
