package com.gensee.utils;

import com.zaltarex.hep.R;

/**
 * Picks the progress bar drawable for a questionnaire result.
 */
public class ColorUtil {

	/**
	 * Returns a drawable resource id by percentage band: below 34, below 67, and the rest.
	 */
	public int generateBeautifulColor(int percent) {
		// E.g. 33 gives low, 34 gives mid and 67 gives high. Negative values count as low and
		// values over 100 as high.
		if (percent < 34) {
			return R.drawable.progress_result_low;
		} else if (percent < 67) {
			return R.drawable.progress_result_mid;
		}
		return R.drawable.progress_result_high;
	}
}
