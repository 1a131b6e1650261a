package com.gensee.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked for a homework answer, shared by the editor, its grid and the photo viewer.
 */
public class Bimp {
	/** Loaded bitmaps, in the order of drr. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** Paths of the picked pictures, at most 9. */
	public static List<String> drr = new ArrayList<String>();
	/** How many entries of drr are already loaded into bmp. */
	public static int max = 0;
}
