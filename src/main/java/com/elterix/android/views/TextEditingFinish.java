package com.elterix.android.views;

import android.text.Editable;

/**
 * Interface to handle the text as it is being editted, changes, and when the user is finished editting
 * 
 *
 */
public interface TextEditingFinish
{
	/**
	 * When the text is first changed.
	 * @param s the text that is now changed
	 * @param start start position of the change made
	 * @param count total number of characters changed
	 * @param after size of now
	 */
	void startedEditting(CharSequence s, int start, int count, int after);
	/**
	 * Called for each individual change any time the user is typing
	 * @param s the text that is now changed
	 * @param start start position of the change made
	 * @param count the total number of characters changed
	 * @param after the size of now
	 */
	void whileEditting(CharSequence s, int start, int count, int after);
	/**
	 * Finished editting text
	 * @param s the final text after the user is done editting
	 */
	void finishedEditting(Editable s);
}
