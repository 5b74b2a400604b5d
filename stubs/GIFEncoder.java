/*
 * Stand-in for the outside GIFEncoder class used by "Save scene..." with a .gif name: it grabs
 * the pixels of an AWT image and hands the GIF encoding on to javax.imageio.
 */
import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GIFEncoder {
  private BufferedImage buffer;

  public GIFEncoder(Image image) throws AWTException {
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
    try {
      if (!grabber.grabPixels()) throw new AWTException("could not grab the pixels");
    } catch (InterruptedException e) {
      throw new AWTException(e.toString());
    }
    int w = grabber.getWidth(), h = grabber.getHeight();
    buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    buffer.setRGB(0, 0, w, h, (int[])grabber.getPixels(), 0, w);
  }

  // Writes the GIF and closes the stream
  public void Write(OutputStream out) throws IOException {
    try {
      if (!ImageIO.write(buffer, "gif", out)) throw new IOException("no GIF writer");
    } finally {
      out.close();
    }
  }
}
