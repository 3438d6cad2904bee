/*
 * Turns the Base64 signature string from the response into a Bitmap, decoding again on each call.
 */
package com.elterix.android.api.Responses;

import android.graphics.Bitmap;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result object that contains the API response for signature request.
 */
@Instrumented
public class CreditCardSignatureResult extends BookerResult
{
	private String signatureFileBase64Image;


	/**
	 * Decodes with Base64.NO_PADDING and builds the image through the instrumented BitmapFactory
	 * wrapper; returns null when no string was received.
	 */
	public Bitmap getSignatureFileBase64Image()
	{
		if (null != signatureFileBase64Image)
		{
			signatureFileBase64Image.split("=");
			byte[] decodedImage = Base64.decode(signatureFileBase64Image, Base64.NO_PADDING);
			Bitmap img = BitmapFactoryInstrumentation.decodeByteArray(decodedImage, 0, decodedImage.length);
			return img;
		}
		else
		{
			return null;
		}
	}
}
