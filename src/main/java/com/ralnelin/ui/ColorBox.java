/*
 * Holds one median-cut color box: a lower..upper range into the quantizer's sorted histogram
 * indices, its pixel count, split depth and per-channel color bounds; toString lists every field.
 */
package com.ralnelin.ui;

/**
 * Color box data
 * 
 */
class ColorBox {

	int lower;
	int upper;
	int count = 0;
	int level;
	int rmin;
	int rmax;
	int gmin;
	int gmax;
	int bmin;
	int bmax;

	@Override
	public String toString() {
		String str = "lower=" + this.lower + " upper=" + this.upper;
		str = str + " count=" + this.count + " level=" + this.level;
		str = str + " rmin=" + this.rmin + " rmax=" + this.rmax;
		str = str + " gmin=" + this.gmin + " gmax=" + this.gmax;
		str = str + " bmin=" + this.bmin + " bmax=" + this.bmax;

		return str;
	}
}
