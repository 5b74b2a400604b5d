import java.awt.image.RGBImageFilter;

class WhiteFilter extends RGBImageFilter {
	public WhiteFilter() {
		// result depends on pixel position, so filter every pixel rather than the color model
		canFilterIndexColorModel = false;
	}

	/**
	 * Pixels with even x+y, half the image in a checkerboard, become gray with zero alpha.
	 */
	public int filterRGB(int x, int y, int rgb) {
		if ((x+y)%2 == 0) {
			return 0x00BFBFBF;
		} else {			
			return rgb;
		}
	}
}
