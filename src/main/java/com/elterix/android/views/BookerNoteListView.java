/*
 * A note list screen made of a header bar, a list of notes, a warning text and a loading frame.
 * Almost every setter stores its value and calls refresh. Refresh sets the header's new-note
 * button from creatableNote, then shows exactly one of loading, the list, or "There are no notes".
 * The inner ItemAdapter draws each note with its date, time and author. When deletion is allowed,
 * it fades a removed row out, notifies the delete listener, then pushes the shortened list back
 * through setListItems.
 */
package com.elterix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.android.bookerobject.Note;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;

public class BookerNoteListView extends RelativeLayout {
	private String TARGET = "BookerNoteListView";
	private ViewGroup rootView;
	private BookerBarView mHeader;
	private View mHeaderDivider;
	/**
	 * Defaults to false, so init hides the header unless showHeader is called later.
	 */
	private boolean showHeader;
	private String headerTitle = "";
	/**
	 * -1 means no title; the value is kept as a long and cast to int when it is looked up.
	 */
	private long headerTitleID = -1;
	private View.OnClickListener cancelListener;
	private View.OnClickListener doneListener;
	private AdapterView.OnItemClickListener itemlistener;
	private AdapterView.OnItemClickListener itemDeletelistener;
	/**
	 * The same list object the adapter holds, so rows removed by the adapter also disappear from
	 * this list and from getListItems.
	 */
	private ArrayList<Note> itemList;
	private ItemAdapter mAdapter;
	private ListView mListView;
	private TextView mWarningTextView;
	private boolean mLoading;
	private View mLoadingFrame;
	private ProgressBar mLoadingImage;
	/**
	 * Read by the adapter each time a row is bound: true shows a delete button on that row, false
	 * removes it from layout.
	 */
	private boolean deletableNote = true;
	private boolean creatableNote = true;
	private boolean clickNote = true;
	public static final String TAG = "BookerNoteListView";
	/**
	 * True gives the title a bold font, the header text size and black color in setHeaderTitle;
	 * false shows it with the bar's own styling.
	 */
	private boolean clearStyle = true;

	public BookerNoteListView(Context context) {
		super(context);
		init();
	}

	public BookerNoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookerNoteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		if (inflater != null) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.customer_notes_detail_list, this, true);
			mHeader = (BookerBarView) rootView.findViewById(R.id.booker_header);
			mHeaderDivider = (View) rootView
					.findViewById(R.id.booker_headerDivider);
			mListView = (ListView) rootView
					.findViewById(R.id.customer_notes_detail_list);
			mWarningTextView = (TextView) rootView
					.findViewById(R.id.customer_notes_detail_warning);
			mLoadingImage = (ProgressBar) rootView
					.findViewById(R.id.customer_notes_detail_loadingImage);
			mLoadingFrame = rootView
					.findViewById(R.id.customer_notes_detail_loadingFrame);

			// hideHeader here also runs refresh before the adapter exists; with no items yet, that
			// shows the warning text.
			if (showHeader) {
				showHeader();
			} else {
				hideHeader();
			}

			mHeader.setRightText(this.getContext().getString(
					R.string.Global_PlusNote));
			setHeaderTitle(headerTitleID);

			mHeader.setRightTextClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (doneListener != null) {
						doneListener.onClick(v);
					}
				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// When clickNote is false, clicks no longer reach itemlistener, but the view
					// still refreshes after every click.
					if (itemlistener != null && clickNote) {
						itemlistener.onItemClick(parent, view, position, id);
					}
					refresh();
				}
			});
			// Creates the adapter from the still-null list and attaches it to the list view.
			setListItems(itemList);
			refresh();
		}

	}

	/**
	 * The header button is set first. Then loading takes precedence over content, and the list is
	 * shown instead of the warning only when it holds at least one note.
	 */
	private void refresh() {
		if (creatableNote) {
			mHeader.setRightTextClickEnable(true);
			mHeader.setRightText(this.getContext().getString(
					R.string.Global_PlusNote));
		} else {
			mHeader.setRightTextClickEnable(false);
			mHeader.setRightText("");
		}
		if (mLoading) {
			showLoading();
		} else {
			if (itemList != null && itemList.size() != 0) {
				showList();
			} else {
				showWarningText("There are no notes");
			}
		}
	}

	public BookerBarView getHeader() {
		return mHeader;
	}

	/**
	 * Delegates to the adapter, which returns null for positions at or past the count.
	 */
	public Note getItem(int postion) {
		if (mAdapter != null) {
			return (Note) mAdapter.getItem(postion);

		}
		return null;
	}

	public ArrayList<Note> getListItems() {
		return itemList;
	}

	public int getTotalItems() {

		if (itemList != null) {
			return itemList.size();
		}
		return 0;
	}

	public void hideHeader() {
		showHeader = false;
		if (mHeader != null && mHeaderDivider != null) {
			mHeader.setVisibility(View.GONE);
			mHeaderDivider.setVisibility(View.GONE);
			this.invalidate();
			this.requestLayout();
		}
		refresh();
	}

	public void setClickableNote(boolean clickableNote) {
		this.clickNote = clickableNote;
		refresh();
	}

	public void setCreatableNote(boolean creatableNote) {
		this.creatableNote = creatableNote;
		refresh();
	}

	public void setDeletableNote(boolean deletableNote) {
		this.deletableNote = deletableNote;
		refresh();
	}

	public void setHeaderCancelClick(View.OnClickListener h) {
		this.cancelListener = h;
		refresh();
	}

	/**
	 * Writes the left text directly: the Back string when not clear, empty when clear.
	 * setHeaderTitle also writes the left text, so whichever of the two runs last decides what
	 * shows.
	 */
	public void setHeaderClearStyle(boolean clear) {
		this.clearStyle = clear;
		if (mHeader != null) {

			if (!clear) {
				mHeader.setLeftText(this.getResources().getString(
						R.string.Back));
			} else {
				mHeader.setLeftText("");
			}
		}
	}

	public void setHeaderNewNoteClick(View.OnClickListener h) {
		this.doneListener = h;
		refresh();
	}

	/**
	 * The value is cast to int and looked up as a string resource; any exception, such as a
	 * missing resource, leaves an empty title.
	 */
	public void setHeaderTitle(long title) {
		this.headerTitleID = title;
		headerTitle = "";
		if (headerTitleID > 0) {
			try {
				this.headerTitle = this.getContext().getString(
						(int) headerTitleID);
			} catch (Exception e) {
				this.headerTitle = "";
			}
		}
		if (mHeader != null) {
			if (clearStyle) {
				mHeader.setLeftText(headerTitle);
				mHeader.setLeftTextTypeface(AppFonts.getAvertaBold(getContext()));
				mHeader.setLeftTextSizeRaw(getContext().getResources()
						.getDimension(R.dimen.booker_header_text_size));
				mHeader.setLeftTextColor(R.color.black);
			}else{
				mHeader.setLeftText(headerTitle);
			}
		}
	}

	/**
	 * Reuses one adapter: the first call creates and attaches it, and later calls only swap its
	 * data. Passing null is accepted; the adapter then counts 0 rows and refresh shows the warning
	 * text.
	 */
	public void setListItems(ArrayList<Note> list) {
		this.itemList = list;
		if (mAdapter == null) {
			mAdapter = new ItemAdapter(itemList);
			if (mListView != null) {

				mListView.setAdapter(mAdapter);
			}
		} else {
			mAdapter.setData(itemList);
		}
		refresh();
	}

	/**
	 * While true, refresh shows the loading frame regardless of the list contents.
	 */
	public void setLoading(boolean loading) {
		mLoading = loading;
		refresh();
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener itemlistener) {
		this.itemlistener = itemlistener;
		refresh();
	}

	public void setOnItemDeletedClickListener(
			AdapterView.OnItemClickListener itemlistener) {
		this.itemDeletelistener = itemlistener;
		refresh();
	}

	public void setTarget(String target) {
		this.TARGET = target;
	}

	public void showHeader() {
		showHeader = true;
		if (mHeaderDivider != null) {
			if (mHeader != null) {
				mHeader.setVisibility(View.VISIBLE);
				mHeaderDivider.setVisibility(View.VISIBLE);
				this.invalidate();
				this.requestLayout();
			}
		}
		refresh();
	}

	private void showList() {
		if (mWarningTextView != null) {
			mWarningTextView.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			mLoadingImage.setVisibility(View.INVISIBLE);
			mLoadingFrame.setVisibility(View.INVISIBLE);
		}
	}

	private void showLoading() {
		if (mWarningTextView != null) {
			mWarningTextView.setVisibility(View.INVISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			mLoadingImage.setVisibility(View.VISIBLE);
			mLoadingFrame.setVisibility(View.VISIBLE);
		}

	}

	private void showWarningText(String msg) {
		if (mWarningTextView != null) {
			mWarningTextView.setText(msg);
			mWarningTextView.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			mListView.setVisibility(View.INVISIBLE);
		}
		if (mLoadingImage != null && mLoadingFrame != null) {
			mLoadingImage.setVisibility(View.INVISIBLE);
			mLoadingFrame.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Rows are built from a ViewHolder stored as each row's tag. The list this adapter draws from
	 * is replaced only through setData.
	 */
	public class ItemAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private ArrayList<Note> list;

		public ItemAdapter(ArrayList<Note> list) {
			setData(list);
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (list == null || getCount() <= position) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup par) {
			View v = convertView;
			// Only a new row is inflated and given a holder; a recycled convertView already
			// carries one in its tag.
			if (v == null) {
				v = inflater.inflate(R.layout.customer_notes_item, par, false);
				ViewHolder holder = new ViewHolder();
				holder.details = (TextView) v
						.findViewById(R.id.customer_notes_item_detail);
				holder.text = (TextView) v
						.findViewById(R.id.customer_notes_item_text);
				holder.deleteButton = (TextViewFont) v
						.findViewById(R.id.customer_notes_item_deleteButton);

				v.setTag(holder);
			}
			final ViewHolder views = (ViewHolder) v.getTag();
			// The holder's rootView is re-pointed on each bind, so the delete animation targets
			// the row that now shows this note.
			views.rootView = v;
			Note note = (Note) getItem(position);
			if (note != null) {
				// Detail line: long date and short time joined by a space, then " - " and the
				// creator when both exist. With only a creator the line is just that value, and
				// with neither it is empty.
				String detail = "";
				if (note.getDateCreated() != null) {
					detail = new StringBuilder()
							.append(note.getDateCreated().toString(
									DateTimeFormat.longDate())).append(" ")
							.append(note.getDateCreated().toString(
									DateTimeFormat.shortTime())).toString();
				}
				if (note.getCreatedByUser() != null) {
					if (!detail.isEmpty()) {
						detail = detail.concat(" - ");
					}
					detail = new StringBuilder().append(detail)
							.append(note.getCreatedByUser()).toString();
				}
				views.details.setText(detail);
				if (note.getText() != null) {
					views.text.setText(note.getText());
				} else {
					views.text.setText("");
				}

				if (deletableNote) {
					views.deleteButton.setVisibility(View.VISIBLE);
					// The listener is replaced on each bind, so it carries the position this row
					// has now.
					views.deleteButton.setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View clicked) {
									removeItem(position, views.rootView);
								}
							});
				} else {
					views.deleteButton.setVisibility(View.GONE);
				}
			}
			return v;
		}

		/**
		 * Acts only for a position inside the list. It fades the row from opaque to clear over 500
		 * ms, speeding up toward the end, and the note is removed only when the fade ends.
		 */
		public void removeItem(final int position, final View view) {

			if (getCount() > 0 && position < getCount() && position >= 0) {

				final Note removed = list.get(position);
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setInterpolator(new AccelerateInterpolator());
				anim.setDuration(500);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The note is looked up again, since an earlier removal may have moved it.
						int current = ItemAdapter.this.list.indexOf(removed);
						if (current < 0) {
							return;
						}
						// Called before removal, so the listener can still read the note at
						// current. The parent is null and the id is 0.
						if (itemDeletelistener != null) {
							itemDeletelistener.onItemClick(null, view,
									current, 0);
						}
						ItemAdapter.this.list.remove(current);
						// Feeds the shortened list back through the outer view, which notifies
						// this adapter and refreshes; removing the last note switches to the
						// warning text.
						setListItems(ItemAdapter.this.list);

					}
				});
				view.startAnimation(anim);

			}

		}

		/**
		 * Swaps the list, then tells the ListView both that the data changed and that it is
		 * invalid, so rows are redrawn from the new list.
		 */
		public void setData(ArrayList<Note> list) {
			this.list = list;
			super.notifyDataSetChanged();
			super.notifyDataSetInvalidated();
		}

		/**
		 * Caches the row's detail text, note text and delete button, plus the row itself, and is
		 * created in getView.
		 */
		public class ViewHolder {
			private View rootView;
			private TextView details;
			private TextView text;
			private TextViewFont deleteButton;

			private ViewHolder() {
			}

		}
	}
}
