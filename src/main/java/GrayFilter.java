import java.awt.image.RGBImageFilter;

// replaces white pixels by light gray
class GrayFilter extends RGBImageFilter {
    public GrayFilter() {
	// Each pixel goes through filterRGB instead of only the color table.
	canFilterIndexColorModel = false;
    }
    public int filterRGB(int x, int y, int rgb) {
	// The alpha bits are masked out, so white of any alpha matches, and kept.
	if ((rgb & 0xffffff) == 0xffffff)
	    return (rgb & 0xff000000) | 0xbfbfbf;
	return rgb;
    }
}
