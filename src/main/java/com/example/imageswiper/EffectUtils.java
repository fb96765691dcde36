/*
 * Builds Android color filters that rotate the hue of an image. The input in degrees is clamped to
 * [-180, 180] and turned into radians. It then becomes a rotation matrix weighted by luminance,
 * which is post-concatenated onto the given matrix. The one-argument overload starts from an
 * identity matrix and wraps the result in a ColorMatrixColorFilter.
 */
package com.example.imageswiper;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class EffectUtils
{
	
	
	public static ColorFilter adjustHue(float value) 
	{ 
	ColorMatrix matrix=new ColorMatrix(); 
	adjustHue(matrix,value);
	return new ColorMatrixColorFilter(matrix);
	} 
	public static void adjustHue(ColorMatrix cm, float value) 
	{ 
		// For example, 90 becomes π/2, and 300 is first clamped to 180 and so becomes π.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI; 
		// A zero angle leaves cm unchanged, so the identity filter passes colors through.
		if (value == 0) 
		{ 
			return; 
		} 
		float cosVal = (float) Math.cos(value); 
		float sinVal = (float) Math.sin(value); 
		// Luminance weights keep perceived brightness roughly the same while the hue turns.
		float lumR = 0.213f; 
		float lumG = 0.715f; 
		float lumB = 0.072f; 
		float[] mat = new float[] 
				{ 
				lumR + cosVal * (1 - lumR) + sinVal * (-lumR), 
				lumG + cosVal * (-lumG) + sinVal * (-lumG), 
				lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 
				0, 
				0, 
				lumR + cosVal * (-lumR) + sinVal * (0.143f), 
				lumG + cosVal * (1 - lumG) + sinVal * (0.140f), 
				lumB + cosVal * (-lumB) + sinVal * (-0.283f), 
				0, 
				0, 
				lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), 
				lumG + cosVal * (-lumG) + sinVal * (lumG), 
				lumB + cosVal * (1 - lumB) + sinVal * (lumB), 
				0, 
				0, 
				0, 
				0, 
				0, 
				1, 
				0, 
				0, 
				0, 
				0, 
				0, 
				1
				 }; 
		cm.postConcat(new ColorMatrix(mat)); 
		
	} 
	/**
	 * Clamps p_val into [-p_limit, p_limit]: with limit 180, -250 gives -180 and 45 stays 45.
	 */
	protected static float cleanValue(float p_val, float p_limit) { 
		return Math.min(p_limit, Math.max(-p_limit, p_val)); 
	}
}
