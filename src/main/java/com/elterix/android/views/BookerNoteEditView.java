/*
 * A form view for editing one Note's text, with a header bar whose right button acts as done and
 * whose left button acts as cancel. Text goes in through setNote and comes out through getNote.
 * When HTML support is on, underline markup is converted on the way in and converted back on the
 * way out. A text watcher re-checks the text on every change and turns the done state off when the
 * text passes AppUtils' card-number check or, unless empty notes are allowed, when it is empty.
 * The done listener runs only while that state is on, and both header buttons hide the keyboard.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elterix.android.bookerobject.Note;
import com.elterix.android.interfaces.OnFragmentMessageListener;
import com.elterix.bookerandroid.R;

import app.util.AppUtils;
import app.util.FragmentNavigator;

public class BookerNoteEditView extends RelativeLayout {
	private String TARGET = "BookerNoteEditView";
	private ViewGroup rootView;
	private BookerBarView mHeader;
	private View mHeaderDivider;
	/**
	 * Read once in init, where it is still true, so the header starts visible unless hideHeader is
	 * called later.
	 */
	private boolean showHeader = true;
	private String headerTitle = "";
	/**
	 * -1 means no title: setHeaderTitle treats any value not above 0 as an empty title.
	 */
	private int headerTitleID = -1;
	private View.OnClickListener cancelListener;
	private View.OnClickListener doneListener;
	/**
	 * Done state, kept in step with the header's right-button color by enableDoneButton and
	 * disableDoneButton.
	 */
	private boolean doneButtonEnable;
	/**
	 * When false, empty text turns the done state off; text that passes the card-number check
	 * turns it off in either mode.
	 */
	private boolean enableEmptyNote;
	private OnFragmentMessageListener listener;
	private Note note;
	private EditText mTextEdit;
	private boolean enableHTML;
	public static final String TAG = "BookerNoteEditView";

	public BookerNoteEditView(Context context) {
		super(context);
		init();
	}

	public BookerNoteEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerNoteEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// Turns underline spans into <u> tags so Html.fromHtml can render them.
	private String fixVersion(String s) {

		if (s != null) {
			// The match is non-greedy, so two underlined runs convert separately, e.g.
			// span-wrapped a, then " b ", then span-wrapped c gives <u>a</u> b <u>c</u>.
			return s.replaceAll(
					"<span style=\"text-decoration: underline;\">(.*?)</span>",
					"<u>$1</u>");
		} else {
			return s;
		}
	}

	// Turns <u> tags back into underline spans.
	private String revertVersion(String s) {
		if (s != null) {
			return s.replaceAll("<u>(.*?)</u>",
					"<span style=\"text-decoration: underline;\">$1</span>");
		} else {
			return s;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		if (inflater != null) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.customer_notes_item_edit, this, true);
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = (View) rootView
					.findViewById(R.id.booker_headerDivider);
			mTextEdit = (EditText) rootView
					.findViewById(R.id.customer_notes_item_editText);
			mTextEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Loading text through setNote fires this watcher too, so the done state
					// follows every programmatic load as well as typing.
					if (!enableEmptyNote) {
						if (AppUtils.Companion.isValidCardNumber(s.toString())) {
							mTextEdit
									.setError(mTextEdit
											.getContext()
											.getString(
													R.string.caution_sensitive_credit_card_details_detected));
							disableDoneButton();
						} else {
							mTextEdit.setError(null);
							if (s.length() < 1) {
								disableDoneButton();
							} else {
								enableDoneButton();
							}
						}
					} else {
						if (AppUtils.Companion.isValidCardNumber(s.toString())) {
							mTextEdit
									.setError(mTextEdit
											.getContext()
											.getString(
													R.string.caution_sensitive_credit_card_details_detected));
							disableDoneButton();
						} else {
							mTextEdit.setError(null);
							enableDoneButton();
						}
					}
				}
			});
			mTextEdit.requestFocus();
			listener = (OnFragmentMessageListener) FragmentNavigator.activity;
			if (showHeader)
				showHeader();
			else
				hideHeader();
			if (mHeader != null) {

				mHeader.setRightTextClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click while the done state is off does nothing but hide the keyboard.
						if (doneListener != null && isDoneButtonEnable()) {
							doneListener.onClick(v);
						}
						FragmentNavigator.hideKeyboard();
					}
				});

				mHeader.setLeftTextClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClick(v);

						}
						FragmentNavigator.hideKeyboard();
					}
				});

				// Applies the initial title; with the default ID of -1 this sets an empty left
				// text.
				setHeaderTitle(headerTitleID);
			}
			// Runs setNote with the still-null note, which loads an empty Note and, through the
			// watcher, sets the starting done state; empty notes are not yet allowed at this
			// point, so that state is off.
			setEnabledHtmlSupport(enableHTML);
		}

	}

	public void disableEdit() {
		mTextEdit.setEnabled(false);
	}

	public BookerBarView getHeader() {
		return mHeader;
	}
	
	public void setEnableEmptyNote(boolean enableEmptyNote) {
		this.enableEmptyNote = enableEmptyNote;
	}

	/**
	 * Creates an empty Note if none was set, then copies the current editor text into it, so each
	 * call overwrites the Note's text with what is on screen.
	 */
	public Note getNote() {
		if (note == null) {
			note = new Note("");
		}
		if (mTextEdit != null) {
			// Removes the input method's composing spans before the text is read or converted.
			mTextEdit.clearComposingText();
			if (enableHTML) {
				// Html.toHtml turns the editor's spans into markup, including <u> for underline,
				// which cleanUpHTML maps back to the span form that fixVersion accepts.
				String temString = Html.toHtml(mTextEdit.getText());
				note.setText(cleanUpHTML(temString));
			} else {
				note.setText(mTextEdit.getText().toString());
			}
		}
		return note;
	}

	private String cleanUpHTML(String html) {

		if (html != null) {
			// Reverts <u> to the span form first, then deletes every dir="ltr" text, e.g. <p
			// dir="ltr">x</p> becomes <p >x</p>.
			return revertVersion(html).replaceAll("dir=\"ltr\"", "");
		} else {
			return html;
		}

	}

	public void hideHeader() {
		showHeader = false;
		if (mHeader != null && mHeaderDivider != null) {
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			this.invalidate();
			this.requestLayout();
		}
	}

	public boolean isDoneButtonEnable() {
		return doneButtonEnable;
	}

	public void setEnabledHtmlSupport(boolean enabledHtmlSupport) {
		this.enableHTML = enabledHtmlSupport;
		// Re-applies the current note so the editor text is rebuilt under the new mode.
		setNote(note);
	}

	public void setHeaderCancelClick(View.OnClickListener h) {
		this.cancelListener = h;
	}

	public void setHeaderDoneClick(View.OnClickListener h) {
		this.doneListener = h;
	}

	public void setHeaderTitle(int title) {
		this.headerTitleID = title;
		// Only positive IDs are looked up as string resources; 0 and -1 give an empty title.
		if (headerTitleID > 0) {
			this.headerTitle = this.getContext().getString(headerTitleID);
		} else {
			this.headerTitle = "";
		}
		if (mHeader != null)
			mHeader.setLeftText(headerTitle);
	}

	@SuppressLint("ResourceAsColor")
	private void disableDoneButton() {
		doneButtonEnable = false;
		if (mHeader != null) {
			mHeader.setRightTextColor(R.color.booker_dark_gray);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void enableDoneButton() {
		doneButtonEnable = true;
		if (mHeader != null) {
			mHeader.setRightTextColor(R.color.booker_blue);
		}

	}

	/**
	 * Null is replaced by an empty Note. In HTML mode the stored text goes through fixVersion,
	 * then Html.fromHtml, so underlines render as spans; otherwise it is shown as plain text.
	 */
	public void setNote(Note note) {
		this.note = note;
		if (this.note == null) {
			this.note = new Note("");
		}
		if (mTextEdit != null) {

			if (enableHTML) {
				mTextEdit.setText(Html.fromHtml(fixVersion(this.note.getText())));
			} else {
				mTextEdit.setText(this.note.getText());
			}
			// Puts the cursor at the end of the loaded text.
			mTextEdit.setSelection(mTextEdit.getText().length());
		}

	}

	public void setTarget(String target) {
		this.TARGET = target;
	}

	public void showHeader() {
		showHeader = true;
		// The flag is set even when the views are missing; the views change only when both exist.
		if (mHeaderDivider != null) {
			if (mHeader != null) {
				mHeader.setVisibility(View.VISIBLE);
				mHeaderDivider.setVisibility(View.VISIBLE);
				this.invalidate();
				this.requestLayout();
			}
		}
	}

}
