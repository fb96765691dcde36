/*
 * Checks the ColorMatrixColorFilter from EffectUtils.adjustHue: zero gives the identity, values
 * beyond ±180 act as ±180, and a value turns a colour's hue by that many degrees while alpha is
 * kept.
 */
package com.example.imageswiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectUtilsTest {
	static float[] matrix(float value) {
		ColorMatrix cm = new ColorMatrix();
		((ColorMatrixColorFilter) EffectUtils.adjustHue(value)).getColorMatrix(cm);
		return cm.getArray();
	}

	@Test
	public void zeroChangesNothingAndValuesClampToHalfTurn() {
		assertArrayEquals(new ColorMatrix().getArray(), matrix(0), 0f);
		assertArrayEquals(matrix(180), matrix(300), 0f);
		assertArrayEquals(matrix(-180), matrix(-255), 0f);
	}

	/** The hue of a colour that the filter for this value has turned. */
	static float turned(float value, int color) {
		float[] m = matrix(value), hsv = new float[3];
		int[] rgb = new int[3];
		for (int i = 0; i < 3; i++) {
			// Row i of the 4x5 matrix: its first three entries weigh red, green and blue, the
			// alpha column is skipped, and entry 4 is the offset; the result is rounded and held
			// to 0..255.
			float sum = m[i * 5] * Color.red(color) + m[i * 5 + 1] * Color.green(color) + m[i * 5 + 2] * Color.blue(color);
			rgb[i] = Math.max(0, Math.min(255, Math.round(sum + m[i * 5 + 4])));
		}
		Color.colorToHSV(Color.rgb(rgb[0], rgb[1], rgb[2]), hsv);
		return hsv[0];
	}

	@Test
	public void turnsHueByValueDegreesBothWaysKeepingAlpha() {
		// Red (230, 30, 30) has hue 0, so +120 gives about 120; green has hue 120, so -90 gives
		// about 30.
		assertEquals(120f, turned(120, Color.rgb(230, 30, 30)), 5f);
		assertEquals(30f, turned(-90, Color.rgb(30, 200, 30)), 10f);
		// Entry 18 is row 3, column 3, so a value of 1 passes alpha through unscaled.
		assertEquals(1f, matrix(90)[18], 0f);
	}
}
