package com.example.imageswiper;

import com.imob.ghostinimage.R;

public class genCall {

	public static class ImageDetails {
		/**
		 * The ghosts of the editor's strip, as drawable ids, in the order the strip shows them.
		 */
		public static int[] ghostImageList = { R.drawable.ghost_red, R.drawable.ghost_green };
	}
}
