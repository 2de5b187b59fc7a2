package com.ralnelin.ui;

/**
 * Convert a 24-bit RGB image to a 8-bit indexed image using the median cut
 * algorithm.
 */
class MedianCutQuantizer {

	/**
	 * Maximum number of colors to use.
	 */
	static final int maxColors = 256;

	/**
	 * Number of histogram buckets (5 bits for each color channel).
	 */
	static final int histogramSize = 32768;

	// ------------------------
	// instance members
	// ------------------------

	/**
	 * The histogram array consists of entries for each quantized RGB level. The
	 * value stored at entry i is the number of pixels in the image with
	 * quantized RGB equal to i. After quantization each entry holds the
	 * palette index of its color.
	 */
	private int histogram[];

	/**
	 * sortedIndex[] lists the non-empty histogram indices; the part belonging
	 * to a box is sorted along the axis on which the box is split.
	 */
	private int sortedIndex[];

	/**
	 * The ColorBox array stores the cube description for each color-cube, and
	 * defines the extent of the box in pixel space and color-index space, and
	 * the pixel count in the image that is enclosed by each box.
	 */
	private ColorBox boxes[];

	/**
	 * Pixels (in 24-bit RGB) to be quantized
	 */
	private int pixels[];

	/**
	 * The pixels array is kept, not copied, and quantize overwrites it with palette indices.
	 */
	private int width, height;

	public MedianCutQuantizer(int[] pixels, int width, int height) {

		this.pixels = pixels;
		this.width = width;
		this.height = height;

		// initialize the histogram
		histogram = new int[histogramSize];

		// width*height must not exceed pixels.length.
		for (int i = 0; i < (this.width * this.height); i++) {
			int index = toHistogramIndex(this.pixels[i]);
			histogram[index]++;
		}
	}

	/**
	 * throw away the lower bits of RGB to extract 5 bits for each color
	 * 
	 * @param pixel
	 *            rgb value
	 * @return index in the histogram array
	 */
	private final int toHistogramIndex(int pixel) {
		// Bits 3..7 of the low byte go to bits 10..14, of the second byte to 5..9, of the third
		// byte to 0..4, so 0..32767. 0x00FF8040 gives 0x221F (8735).
		return (((pixel & 0x000000F8) << 7) + ((pixel & 0x0000F800) >> 6) + ((pixel & 0x00F80000) >> 19));
	}

	/**
	 * Field 0 scaled back to 0..248; for 0x221F this gives 248, while green and red give 128 and
	 * 64.
	 */
	private final int extractBlue(int index) {
		return ((index & 0x0000001F) << 3);
	}

	private final int extractGreen(int index) {
		return ((index >> 2) & 0x000000F8);
	}

	private final int extractRed(int index) {
		return ((index >> 7) & 0x000000F8);
	}

	/**
	 * Performs the median cut quantization, maps the pixels to palette
	 * indices and returns the palette.
	 * 
	 * @param nColors
	 *            max number of colors (max 256)
	 * @return palette a color palette
	 */
	public int[] quantize(int nColors) {

		// nColors must not exceed maxColors, the size of boxes. The histogram counts are consumed,
		// so run this once per instance.
		int i, k;
		int cnt;

		// Initialize the array of boxes that defines the color index space and
		// the number of pixels for each box.
		boxes = new ColorBox[maxColors];

		// create and initialize the sortedIndex array

		sortedIndex = new int[histogramSize];

		cnt = 0;
		ColorBox firstBox = new ColorBox();
		for (i = 0; i <= (histogramSize - 1); i++) {
			if (histogram[i] != 0) {
				// saving all the useful colors
				sortedIndex[cnt++] = i;
				firstBox.count += histogram[i];
			}
		}
		// With a single distinct color lower == upper, nothing splits and the palette has one
		// entry.
		firstBox.lower = 0;
		firstBox.upper = cnt - 1;
		firstBox.level = 0;
		k = 0;

		// Compute the boundaries in the color space of the first box.
		// That is, it computes the smallest box that encloses all of the pixels
		// in that box.
		computeBoxBounds(firstBox);

		boxes[k++] = firstBox;

		// The following loop is the subdivision process. It first finds the
		// box to split, then splits the box. This continues until the
		// requested number of color cells have been formed.
		while (k < nColors) {

			// pick the splittable box with the lowest level
			int minLevel = 255;
			// Lowest level first, ties to the earliest box; single-color boxes are never picked.
			int ibox = -1;
			for (i = 0; i <= (k - 1); i++) {
				if ((boxes[i].lower != boxes[i].upper)
						&& (boxes[i].level < minLevel)) {
					minLevel = boxes[i].level;
					ibox = i;
				}
			}

			// no box can be split, quit
			if (ibox == -1) {
				break;
			}

			// extract one item from boxes
			ColorBox boxToSplit = boxes[ibox];

			// prepare to store 3 spaces
			int imax = 0;
			int rsize;
			int gsize;
			int bsize;

			// Test the largest color axes.
			rsize = boxToSplit.rmax - boxToSplit.rmin;
			gsize = boxToSplit.gmax - boxToSplit.gmin;
			bsize = boxToSplit.bmax - boxToSplit.bmin;

			// Calculate the quantity 0, 1 or 2 corresponding to R, G, or B,
			// the color axis on which the box has the largest size.
			if ((rsize >= gsize) && (rsize >= bsize)) {
				imax = 0;
			}
			// Each later check overwrites imax, so ties go to the later axis.
			if ((gsize >= rsize) && (gsize >= bsize)) {
				imax = 1;
			}
			if ((bsize >= rsize) && (bsize >= gsize)) {
				imax = 2;
			}

			// Rotate the color fields so the split axis is most significant
			rotateChannels(sortedIndex, boxToSplit.lower, boxToSplit.upper, imax);

			// sort the value into ascending order
			quickSort(sortedIndex, boxToSplit.lower, boxToSplit.upper);

			// Rotate back
			rotateChannelsBack(sortedIndex, boxToSplit.lower,
					boxToSplit.upper, imax);

			// let i be half pixels in the required boxes
			cnt = 0;
			// Stopping at upper-1 keeps box2 non-empty; a splittable box has at least two colors,
			// so count/2 >= 1 and box1 gets one entry too.
			for (i = boxToSplit.lower; (i <= (boxToSplit.upper - 1))
					&& (cnt < (boxToSplit.count / 2)); i++) {
				cnt += histogram[sortedIndex[i]];
			}

			// Split the current box into two new boxes.
			int splitpos = i;
			ColorBox box1 = new ColorBox();
			box1.lower = boxToSplit.lower;
			box1.upper = splitpos - 1;
			box1.count = cnt;
			box1.level = boxToSplit.level + 1;
			computeBoxBounds(box1);
			// box1 replaces the split box in place and box2 is appended, keeping boxes[0..k-1]
			// filled.
			boxes[ibox] = box1;

			ColorBox box2 = new ColorBox();
			box2.lower = splitpos;
			box2.upper = boxToSplit.upper;
			box2.count = boxToSplit.count - cnt;
			box2.level = boxToSplit.level + 1;
			computeBoxBounds(box2);
			boxes[k++] = box2;
		}

		// Assign colors to be used in the output image and pixels in each box
		// to that color and color index.
		int[] colorArray = buildPalette(histogram, k);

		// map all the array
		mapPixels();

		return colorArray;
	}

	/**
	 * Calculate the size of each box in color space.
	 */
	void computeBoxBounds(ColorBox box) {

		int k;
		int r, g, b;
		int rmin, rmax, gmin, gmax, bmin, bmax;

		// Start inverted so the first entry sets all six. r holds field 0 and b field 2, matching
		// the axis numbers used for splitting.
		rmin = 255;
		rmax = 0;
		gmin = 255;
		gmax = 0;
		bmin = 255;
		bmax = 0;

		for (k = box.lower; k <= box.upper; k++) {
			int index = sortedIndex[k];

			r = extractBlue(index);
			g = extractGreen(index);
			b = extractRed(index);

			if (r > rmax) {
				rmax = r;
			}
			if (r < rmin) {
				rmin = r;
			}
			if (g > gmax) {
				gmax = g;
			}
			if (g < gmin) {
				gmin = g;
			}
			if (b > bmax) {
				bmax = b;
			}
			if (b < bmin) {
				bmin = b;
			}
		}

		box.rmin = rmin;
		box.rmax = rmax;
		box.gmin = gmin;
		box.gmax = gmax;
		box.bmin = bmin;
		box.bmax = bmax;
	}

	/**
	 * Assign colors to be used in the output image and set up the match between
	 * the indexed pixels and that color. For each box, the color is determined
	 * by averaging the colors in the box. The average color is assigned as a
	 * new color in the output image. A color index is assigned for each
	 * histogram value within the box, since this information will be needed in
	 * assigning color index values to each input image pixel in the mapPixels
	 * method. Colors (and color indices) are numbered from 0 through n-1, where
	 * n is the number of colors in the output color map.
	 * 
	 * @param nBoxes
	 *            number of used boxes to make a color array
	 */
	int[] buildPalette(int histogram[], int nBoxes) {

		int red, green, blue;
		int[] colorArray = new int[maxColors];

		// find the average color in each box
		for (int i = 0; i <= (nBoxes - 1); i++) {

			float fred = 0.0f;
			float fgreen = 0.0f;
			float fblue = 0.0f;

			// get current colorbox
			ColorBox box = boxes[i];

			for (int j = box.lower; j <= box.upper; j++) {
				int index = sortedIndex[j];
				// Weighted by pixel count; extracted values are multiples of 8 up to 248, so no
				// average exceeds 248.
				fblue += (float) extractBlue(index) * histogram[index];
				fgreen += (float) extractGreen(index) * histogram[index];
				fred += (float) extractRed(index) * histogram[index];
			}

			blue = (int) (fblue / box.count); // box.count = number of pixels
												// in this box
			green = (int) (fgreen / box.count);
			// Packed below with alpha 0xff and field 0 back in bits 16..23; a box holding only
			// 0x00FF8040 yields 0xFFF88040.
			red = (int) (fred / box.count);

			// make a system white color
			if ((blue == 0xf8) && (green == 0xf8) && (red == 0xf8)) {
				// Full white quantizes to 248 per channel; raised to 255 so it stays white.
				blue = 0xff;
				green = 0xff;
				red = 0xff;
			}

			// store the color into colorArray
			colorArray[i] = (0xff << 24) | (blue & 0xff) << 16
					| ((green & 0xff) << 8) | (red & 0xff);
		}

		// set key array - fill all the box with average color
		for (int i = 0; i <= (nBoxes - 1); i++) {

			// From here histogram holds palette indices, not counts; mapPixels depends on this.
			ColorBox box = boxes[i];
			for (int j = box.lower; j <= box.upper; j++) {
				histogram[sortedIndex[j]] = i;
				// paletteIndex is always same as box index
			}
		}
		return colorArray;
	}

	/**
	 * Rotate the packed 5-bit color fields so that the field of the given
	 * axis becomes the most significant one, making it possible to sort along
	 * that axis. Axis 2 is already the most significant and is left as is.
	 */
	void rotateChannels(int values[], int lower, int upper, int color) {

		// Only lower..upper changes, and it must be rotated back with the same axis before reuse
		// as histogram indices. For axis 0, fields (f2,f1,f0) become (f0,f2,f1).
		int index;

		switch (color) {
		case 0:
			for (index = lower; index <= upper; index++) {
				// move the lowest field to the top
				values[index] = ((values[index] & 0x1F) << 10) | (values[index] >> 5);
			}
			break;
		case 1:
			for (index = lower; index <= upper; index++) {
				// swap the middle and the top field
				values[index] = (((values[index] >> 5) & 0x1F) << 10)
						| ((values[index] >> 10) << 5) | (values[index] & 0x1F);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reverse the rotation done by rotateChannels.
	 */
	void rotateChannelsBack(int values[], int lower, int upper, int color) {

		int index;

		switch (color) {
		case 0:
			for (index = lower; index <= upper; index++) {
				// move the top field back to the bottom
				values[index] = ((values[index] & 0x03FF) << 5) | (values[index] >> 10);
			}
			break;
		case 1:
			for (index = lower; index <= upper; index++) {
				// swap the middle and the top field
				values[index] = (((values[index] >> 5) & 0x1F) << 10)
						| ((values[index] >> 10) << 5) | (values[index] & 0x1F);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sort the given range into ascending order using quicksort.
	 */
	void quickSort(int a[], int lower, int upper) {

		// recursive procedure to sort the list
		int i, j;
		int medianIndex;

		if (upper > lower) {
			i = lower;
			j = upper;
			// Partition around the middle element's value; the bounds checks keep both scans
			// inside lower..upper.
			medianIndex = a[(lower + upper) / 2];

			do {
				while ((i < upper) && (a[i] < medianIndex)) {
					i++;
				}
				while ((j > lower) && (a[j] > medianIndex)) {
					j--;
				}
				if (i <= j) {
					int temp = a[i];
					a[i] = a[j];
					a[j] = temp;
					i++;
					j--;
				}
			} while (i <= j);

			if (lower < j) {
				quickSort(a, lower, j);
			}
			if (i < upper) {
				quickSort(a, i, upper);
			}
		}
	}

	/**
	 * Map the pixels in the input image to pixels in the output image according
	 * to the indices determined for each histogram value. Each input pixel is
	 * reduced to its histogram index, and the output pixel is set to the color
	 * index stored in that histogram entry.
	 */
	void mapPixels() {

		int rindex;
		int indexm;

		// for all the pixel
		for (int j = 0; j < (this.width * this.height); j++) {

			// Same reduction as the histogram, so every pixel hits an entry buildPalette assigned.
			indexm = toHistogramIndex(this.pixels[j]);
			rindex = histogram[indexm];
			// The byte cast makes indices 128..255 negative (200 becomes -56), so readers must
			// mask with 0xFF.
			this.pixels[j] = (byte) rindex;
		}
	}

}
