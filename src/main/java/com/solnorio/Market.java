package com.solnorio;

import android.content.Context;
import android.net.Uri;

/**
 * Generic Interface to create a Market that handles the redirection to the Rating Specific Market configured
 *
 */
public interface Market {
	/**
	 * The base URI for the Market
	 * @return URI
	 */
	public Uri getMarketURI(Context context);
}
