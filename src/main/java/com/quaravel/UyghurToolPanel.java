/*
 * Builds the Uyghur keyboard's four tool panels (settings, keyboard choice, smiley and symbols) as
 * grids of image or text cells, and wires each cell and button to the shared OpenWnnZHCN instance.
 * Labels and event codes come from lazily filled static arrays, symbol and kaomoji lists from
 * asset text files, and emoji from drawable fields found by reflection. ImageAdapter builds each
 * cell once and caches it, picking a resource image, a bitmap from getBitmap, or a default icon.
 * Static fields hold the live grids and adapters, so the page, delete, toggle and full/half
 * buttons act on whichever grid was last created.
 */
package com.quaravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnora.ime.yiwen.DefaultSoftKeyboard;
import com.solnora.ime.yiwen.OpenWnn;
import com.solnora.ime.yiwen.OpenWnnEvent;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * All behaviour is static; an instance is only a bare View bound to the application context.
 */
public class UyghurToolPanel extends View {

	/**
	 * Parallel lists: entry i of emojiRes is the drawable id whose field name encodes the
	 * character at entry i of emojiStrs, so both must always be filled together.
	 */
	static ArrayList<Integer> emojiRes = new ArrayList<Integer>();
	static ArrayList<String>  emojiStrs = new ArrayList<String>();

	// repeats the delete key while the button is held down
	public static OnTouchListener delListener = new OnTouchListener() {
		// Created when the class initialises, so the repeats run on the looper of the thread that
		// first touches UyghurToolPanel. One handler and one runnable serve every button that uses
		// delListener.
		Handler handler = new Handler();
		Runnable delAction = new Runnable() {

			@Override
			public void run() {
				OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
				OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
				// Reschedules itself, so once started it deletes every 100 ms until a touch-up or
				// cancel removes it.
				handler.postDelayed(delAction, 100);
			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent evt) {
			// Returning false leaves the touch unconsumed, so the button's own click listener
			// still fires and performs the single delete for a short tap.
			boolean ret = false;
			switch(evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Clears any pending repeat first so a second press cannot stack two loops; the
				// first repeat waits 400 ms, making a short tap delete only once.
				handler.removeCallbacks(delAction);
				handler.postDelayed(delAction, 400);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(delAction);
				break;
			}
			return ret;
		}
	};

	public UyghurToolPanel() {
		super(OpenWnn.getAppContext());
	}


	/**
	 * Rebuilds emojiRes and emojiStrs from the fields of R.drawable, taking the a_, b_, c_ and g_
	 * groups in that order so the list positions group by prefix. Within a group the order is
	 * whatever getDeclaredFields returns.
	 */
	public static void getEmojiIcons() {
		try {
			Class<?> cls = Class.forName("com.solnora.ime.yiwen.R$drawable");
			Field[] flds = cls.getDeclaredFields();
			emojiRes.clear();
			emojiStrs.clear();
			for(Field fld : flds) {
				String fn = fld.getName();
				if (fn.startsWith("a_")) {
					emojiRes.add(fld.getInt(null));
					// The five characters after the prefix are read as hex: characters 2 to 6 of
					// "1f600" give code point 0x1F600, and toChars turns it into a surrogate pair.
					int codePoint = Integer.parseInt(fn.substring(2, 7), 16);
					emojiStrs.add(new String(Character.toChars(codePoint)).toString());
				}
			}

			for(Field fld : flds) {
				String fn = fld.getName();
				if (fn.startsWith("b_")) {
					emojiRes.add(fld.getInt(null));
					// The b_ group carries four hex digits, so only characters 2 to 5 are parsed,
					// giving a code point that fits in one char.
					int codePoint = Integer.parseInt(fn.substring(2, 6), 16);
					emojiStrs.add(new String(Character.toChars(codePoint)).toString());
				}
			}

			for(Field fld : flds) {
				String fn = fld.getName();
				if (fn.startsWith("c_")) {
					emojiRes.add(fld.getInt(null));
					int codePoint = Integer.parseInt(fn.substring(2, 7), 16);
					emojiStrs.add(new String(Character.toChars(codePoint)).toString());
				}
			}

			for(Field fld : flds) {
				String fn = fld.getName();
				if (fn.startsWith("g_")) {
					emojiRes.add(fld.getInt(null));
					int codePoint = Integer.parseInt(fn.substring(2, 7), 16);
					emojiStrs.add(new String(Character.toChars(codePoint)).toString());
				}
			}


		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Base grid adapter whose cells show an image, a label, or both. A click sends the position's
	 * event code if one exists, else outputs the position's string.
	 */
	public static abstract class ImageAdapter extends BaseAdapter {
		protected Context context;
		protected ArrayList<String> values;
		protected int[] events;
		/**
		 * The constructor resets this to null, so no per-position resource applies until
		 * setImageIDs is called.
		 */
		protected int[] imageIDs = new int[2];
		protected int subImgWidth  = 0;
		protected int subImgHeight = 0;
		/**
		 * Any value above zero makes getView ask getBitmap for a sub-image of subImgWidth by
		 * subImgHeight when no per-position id exists.
		 */
		protected int imageResID   = -1;
		protected int count = 0;
		/**
		 * One cached cell per position, sized by count; getView indexes it directly, so count must
		 * not exceed the real number of entries.
		 */
		protected View[] views = null;
		protected int type = 0;
		protected boolean isImgVisible  = true;
		protected boolean isTxtVisible  = true;
		protected iAsrMicTextOutput txtOutput = null;
		protected boolean hasImgResource = true;
		protected boolean hasBorder      = false;
		protected int resourceitemid = R.layout.uyghur_tools_panel_item;

		public ImageAdapter(Context context, ArrayList<String> values, int[] events, int count) {
			imageIDs = null;
			this.context = context;
			this.values = values;
			this.events = events;
			this.count = count;
			// With count 0 no cache array is made, so the grid must not request any view.
			if (count > 0)
				views = new View[count];
		}

		public void setHasBorder(boolean hasBorder) {
			this.hasBorder = hasBorder;
		}

		public void setResourceitemid(int itemId) {
			this.resourceitemid = itemId;
		}

		public void setImageResID(int id, int subWidth, int subHeight) {
			imageResID   = id;
			subImgWidth  = subWidth;
			subImgHeight = subHeight;
		}

		/**
		 * Copies the ids so later edits to the caller's array have no effect; a null or empty
		 * array leaves the current ids as they were.
		 */
		public void setImageIDs(int[] ids) {
			if (ids != null && ids.length > 0) {
				imageIDs = new int[ids.length];
				for(int i = 0; i < ids.length; i++)
					imageIDs[i] = ids[i];
			}
		}

		public void setHasImageResource(boolean hasImage) {
			this.hasImgResource = hasImage;
		}

		public void setHasImageResource(boolean hasImage, int[] ids) {
			hasImgResource = hasImage;
			setImageIDs(ids);
		}

		public void setImageVisible(boolean visible) {
			isImgVisible = visible;
		}

		public void setTextVisible(boolean visible) {
			isTxtVisible = visible;
		}

		public void setTextOutput(iAsrMicTextOutput output) {
			txtOutput = output;
		}

		/**
		 * Allocating a fresh cache drops every built cell, so the next getView rebuilds each
		 * position from the new values and events.
		 */
		public void ChangeValues(ArrayList<String> values, int[] events, int count) {
			this.values = values;
			this.events = events;
			this.count = count;
			if (count > 0)
				views = new View[count];
		}


		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * May return null; getView then falls back to imageIDs, then the imageResID sub-image,
		 * then the default icon.
		 */
		public abstract Bitmap getBitmap(int position, int maxWidth, int maxHeight);

		// create the item view once for each position and reuse it afterwards
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imgView;
			TextView txtView;
			View gridView = null;

			Bitmap bmp = null;
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final int index = position;

			// The convertView offered by the grid is ignored, and a position's cell is built only
			// the first time it is asked for.
			if (views[position] == null) {
				gridView = li.inflate(resourceitemid, null);
				txtView = (TextView)gridView.findViewById(R.id.text);
				if (txtView !=  null) {
					// The label shows only when text is enabled and the position has a string;
					// otherwise it is removed from layout.
					if (isTxtVisible && values != null && position < values.size()) {
						txtView.setText(values.get(position));
						txtView.setVisibility(View.VISIBLE);

						txtView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// values is read when the click happens, not when the listener is
								// made, so it is bounds-checked again in case ChangeValues
								// replaced it.
								if (values != null && index >= 0 && index < values.size() && txtOutput != null) {
									txtOutput.output(values.get(index));
								}
							}
						});

					}
					else {
						txtView.setVisibility(View.GONE);
					}
				}
				imgView = (ImageView)gridView.findViewById(R.id.image);
				if (imgView != null) {

					if (isImgVisible) {

						LinearLayout.LayoutParams pr =
								(LinearLayout.LayoutParams)imgView.getLayoutParams();

						// Only adapters without image resources try getBitmap first, at a fixed 56
						// by 56 size.
						if (!hasImgResource) {
							bmp = getBitmap(position, 56, 56);
						}

						if (bmp == null) {
							if (imageIDs != null && position < imageIDs.length) {
								imgView.setImageResource(imageIDs[position]);
							}
							else if (imageResID > 0) {
								bmp = getBitmap(position, subImgWidth, subImgHeight);
								imgView.setImageBitmap(bmp);
							}
							else {
								imgView.setImageResource(R.drawable.icon);
							}
						}
						else {
							imgView.setImageBitmap(bmp);
						}
						imgView.setVisibility(View.VISIBLE);
						imgView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Event codes win over text output: a position with an event never
								// outputs its string.
								if (events != null && index < events.length	&& index >= 0) {
									OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(events[index]));
								} else if (values != null && index >= 0 && index < values.size() && txtOutput != null) {
									txtOutput.output(values.get(index));
								}
							}
						});
					}
					else {
						imgView.setVisibility(View.GONE);
					}

				}
				// Cached even when image and text are both hidden, so later calls return the same
				// object.
				views[position] = gridView;
			}
			return views[position];
		}
	}


	/**
	 * Draws a position's string as the cell bitmap through UyghurKeyboardView.getStrBitmap,
	 * passing hasBorder; returns null for a missing or null entry.
	 */
	public static class ImageTextAdapter extends ImageAdapter {
		public ImageTextAdapter(Context context, ArrayList<String> values, int[] events, int count) {
			super(context, values, events, count);
		}

		@Override
		public Bitmap getBitmap(int position, int maxWidth, int maxHeight) {
			Bitmap bmp = null;
			if (values != null && position >= 0 && position < values.size() && values.get(position) != null)
				bmp = UyghurKeyboardView.getStrBitmap(values.get(position), maxWidth, maxHeight, hasBorder);
			return bmp;
		}
	}


	/**
	 * Cuts cell images out of one shared sheet when imageResID is set and falls back to drawing
	 * the string otherwise. The constructor turns resource images off, but callers can switch them
	 * back on.
	 */
	public static class SmileyImageAdapter  extends ImageTextAdapter {
		/**
		 * The decoded sheet, loaded on first use and reused for every position afterwards.
		 */
		Bitmap bmp = null;
		public SmileyImageAdapter(Context context, ArrayList<String> values, int[] events, int count) {
			super(context, values, events, count);
			setHasImageResource(false);
		}

		@Override
		public Bitmap getBitmap(int position, int maxWidth, int maxHeight) {
			Bitmap subImg = null;
			if (imageResID > 0) {
				if (bmp == null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Keeps the sheet at its stored pixel size instead of scaling it to screen
					// density, so sub-image offsets match the file.
					opts.inScaled = false;
					bmp = BitmapFactory.decodeResource(OpenWnn.getAppContext().getResources(), imageResID, opts);
					System.out.println("bitmap widht : " + bmp.getWidth() + " height : " + bmp.getHeight());
				}
				// The sub-image for a position comes from UyghurToolBar.getSubImage using the
				// sheet, the requested size and the position.
				subImg = UyghurToolBar.getSubImage(bmp, maxWidth, maxHeight, position);
			}

			if (subImg == null) {
				subImg = super.getBitmap(position, maxWidth, maxHeight);
			}
			return subImg;
		}
	}

	/**
	 * Builds the keyboard-choice grid, whose cells send the kbEvents codes when their image is
	 * clicked.
	 */
	public static View createKeyboardsPanel(Context context, ViewGroup.LayoutParams rlp) {
		View view = null;

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.uyghur_toolpanel_layout, null);

		GridView gridview = (GridView) view.findViewById(R.id.gview);

		// Has to run before kbEvents is used below, since this call fills kbEvents the first time.
		String[] titles = getKeyboardsStrings(context);

		ArrayList<String> list = new ArrayList<String>(Arrays.asList(titles));
		ImageTextAdapter adapter = new ImageTextAdapter(context, list, kbEvents, list.size());
		// Five ids for six titles: position 5 has no entry here and no imageResID, so it shows
		// R.drawable.icon.
		int[] Ids = new int[]{R.drawable.pinyin_keyboard, R.drawable.uyghur_27_keyboard, R.drawable.uyghur_34_keyboard,
							  R.drawable.handwriting, R.drawable.symbols};
		adapter.setHasImageResource(true, Ids);

		gridview.setAdapter(adapter);
		return view;
	}

	/**
	 * Shared by all panels: the page and toggle buttons read these at click time, so they act on
	 * the grids from the latest create call.
	 */
	private static GridView smileyGridView = null;
	private static GridView yanwenziGridView = null;
	private static GridView currentGridView = null;
	public static ImageTextAdapter symbolsAdapter = null;
	private static GridView symbolsView = null;
	/**
	 * Whether the symbols grid shows the CN list; the full/half button flips it without changing
	 * the keyboard's mode.
	 */
	private static boolean   isInfullstatus = false;
	private static Button    fullhalfBtn   = null;

	/**
	 * Wires delete, page up, page down, enter and the smiley/kaomoji toggle on the smiley panel;
	 * the listeners resolve currentGridView only when clicked.
	 */
	public static void setSmileyPanelButtons(View view) {
		final Button btn = (Button)view.findViewById(R.id.sml_btn_del);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
				OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
			}
		});
		// Adds the hold-to-repeat delete on top of the single delete done by the click listener.
		btn.setOnTouchListener(delListener);

		Button btnclr = (Button)view.findViewById(R.id.sml_btn_pgup);
		btnclr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentGridView != null) {
					int first = currentGridView.getFirstVisiblePosition();
					int last  = currentGridView.getLastVisiblePosition();
					// Steps back by one visible page: first=20 and last=35 give 5, while first=10
					// and last=35 give -15, which is clamped to 0.
					int pos = first*2 - last;
					if (pos < 0)
						pos = 0;

					currentGridView.smoothScrollToPositionFromTop(pos, 0);
				}
			}
		});


		Button btnpgdn = (Button)view.findViewById(R.id.sml_btn_pgdn);
		btnpgdn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentGridView != null) {
					int first = currentGridView.getFirstVisiblePosition();
					int last  = currentGridView.getLastVisiblePosition();
					// Steps forward by one visible page. Example: with first=20 and last=35 it
					// scrolls to 50, clamped at the item count of the grid on show.
					int pos = last*2 - first;
					int listSize =  currentGridView.getAdapter().getCount();
					if (pos > listSize)
						pos = listSize;
					currentGridView.smoothScrollToPositionFromTop(pos, 0);
				}
			}
		});

		Button btnRet = (Button)view.findViewById(R.id.sml_btn_ret);
		btnRet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
				OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
			}
		});

		final Button btnsmile = (Button)view.findViewById(R.id.sml_btn_smiley);
		btnsmile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (smileyGridView != null) {

					// Toggles between the two grids: from kaomoji to emoji, or from anything else
					// to kaomoji, changing the button icon to match.
					if (yanwenziGridView == currentGridView) {
						yanwenziGridView.setVisibility(View.GONE);
						currentGridView = smileyGridView;
						btnsmile.setBackgroundResource(R.drawable.wface1);
					}
					else {
						smileyGridView.setVisibility(View.GONE);
						currentGridView = yanwenziGridView;
						btnsmile.setBackgroundResource(R.drawable.wface2);
					}
					currentGridView.setVisibility(View.VISIBLE);
				}
			}
		});



	}

	/**
	 * Keyboard titles and their event codes, filled together on the first getKeyboardsStrings call
	 * and kept for later calls.
	 */
	private static String[] values = null;
	private static int[]  kbEvents = null;

	/**
	 * Builds the smiley panel with an emoji grid and a kaomoji grid sharing one space, showing the
	 * emoji grid first.
	 */
	public static View createSmileyPanel(Context context, ViewGroup.LayoutParams rlp) {
		View view = null;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.uyghur_smiley_panel_layout, null);

		// Refills the static emoji lists; the adapter below holds emojiStrs itself, but its count
		// is fixed at the size read now.
		getEmojiIcons();

		smileyGridView = (GridView) view.findViewById(R.id.smlview);
		SmileyImageAdapter adapter = new SmileyImageAdapter(context, emojiStrs, null, emojiStrs.size());

		adapter.setResourceitemid(R.layout.uyghur_tools_smiley_item);
		int[] emojiID = new int[emojiRes.size()];
		for(int i = 0; i < emojiRes.size(); i++) {
			emojiID[i] = emojiRes.get(i);
		}

		// Turns resource images back on after SmileyImageAdapter's constructor turned them off, so
		// each emoji cell shows its drawable from emojiRes.
		adapter.setHasImageResource(true, emojiID);
		adapter.setImageVisible(true);
		adapter.setTextVisible(false);
		adapter.setTextOutput(OpenWnnZHCN.getInstance());
		smileyGridView.setAdapter(adapter);
		smileyGridView.setSmoothScrollbarEnabled(true);
		smileyGridView.setVisibility(View.GONE);

		setSmileyPanelButtons(view);

		String[] titles = getYanWenZi(context);

		ArrayList<String> list = new ArrayList<String>(Arrays.asList(titles));
		yanwenziGridView = (GridView) view.findViewById(R.id.yanwenziview);
		// Without resource images or an imageResID, each kaomoji cell is the string drawn with a
		// border.
		SmileyImageAdapter adapterYanwenzi = new SmileyImageAdapter(context, list, null, list.size());
		adapterYanwenzi.setHasBorder(true);
		adapterYanwenzi.setHasImageResource(false);
		adapterYanwenzi.setImageVisible(true);
		adapterYanwenzi.setTextVisible(false);
		adapterYanwenzi.setTextOutput(OpenWnnZHCN.getInstance());
		yanwenziGridView.setAdapter(adapterYanwenzi);
		yanwenziGridView.setSmoothScrollbarEnabled(true);
		yanwenziGridView.setVisibility(View.GONE);

		// Both grids were hidden above, so making the emoji grid current and visible leaves
		// exactly one shown.
		currentGridView = smileyGridView;
		currentGridView.setVisibility(View.VISIBLE);

		return view;
	}

	private static String[] settings = null;
	private static int[]    settingsEvents = null;
	/**
	 * Builds the settings grid in the same way as the keyboard grid, with settingsEvents as click
	 * codes and one icon per entry.
	 */
	public static View createSettingsPanel(Context context, ViewGroup.LayoutParams rlp) {
		View view = null;

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.uyghur_toolpanel_layout, null);

		GridView gridview = (GridView) view.findViewById(R.id.gview);

		String[] titles = getSettingsStrings(context);

		ArrayList<String> list = new ArrayList<String>(Arrays.asList(titles));
		// settingsEvents is set by getSettingsStrings just above, so the order of these calls
		// matters.
		ImageTextAdapter adapter = new ImageTextAdapter(context, list, settingsEvents, list.size());
		int[] Ids = new int[]{R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4, R.drawable.icon5, R.drawable.icon6};
		adapter.setHasImageResource(true, Ids);

		gridview.setAdapter(adapter);

		return view;
	}


	/**
	 * Loads the symbol list for the chosen mode into the one shared adapter, creating it on the
	 * first call and swapping its values afterwards.
	 */
	public static void ChangeSymbols(Context context, boolean isCN) {
		String[] titles = getSymbolsStrings(context, isCN);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(titles));

		if (symbolsAdapter == null) {
			symbolsAdapter = new ImageTextAdapter(context, list, null, list.size());
			symbolsAdapter.setHasBorder(true);
			symbolsAdapter.setHasImageResource(false);
			symbolsAdapter.setImageVisible(true);
			symbolsAdapter.setTextVisible(false);
			symbolsAdapter.setTextOutput(OpenWnnZHCN.getInstance());
		}
		else {
			// Replaces values and count and drops cached cells, so the grid rebuilds every
			// position from the new list.
			symbolsAdapter.ChangeValues(list, null, list.size());
		}
		symbolsAdapter.notifyDataSetChanged();

		// Re-attaches the adapter and invalidates the grid's children so the rebuilt cells replace
		// the old ones; before the symbols panel exists only the adapter is updated.
		if (symbolsView != null) {
			symbolsView.setAdapter(symbolsAdapter);
			symbolsView.invalidateViews();
		}
	}

	public static void ChangeSymbols(Context context) {
		boolean isCN = false;
		isCN = isCNKeyboard();
		ChangeSymbols(context, isCN);
	}


	/**
	 * Casts the input view manager to DefaultSoftKeyboard and its keyboard view to
	 * UyghurKeyboardView, so it needs a live OpenWnnZHCN instance with that setup.
	 */
	public static boolean isCNKeyboard() {
		return UyghurMode.CHINESE == ((UyghurKeyboardView)
					((DefaultSoftKeyboard)OpenWnnZHCN.getInstance().mInputViewManager).getKeyboardView()).GetMode();
	}

	/**
	 * Resyncs the flag and the button icon with the keyboard mode; the loaded symbol list is not
	 * reloaded here.
	 */
	public static void UpdateFullHalfStatusBtn() {
		if (fullhalfBtn != null) {
			isInfullstatus = isCNKeyboard();
			if (isInfullstatus) {
				fullhalfBtn.setBackgroundResource(R.drawable.wfull);
			} else {
				fullhalfBtn.setBackgroundResource(R.drawable.whalf);
			}
		}
	}

	/**
	 * Builds the symbols panel: the grid loads the list for the current keyboard mode, and the
	 * buttons give delete, full/half toggle, enter and paging.
	 */
	public static View createSymbolsPanel(Context context, ViewGroup.LayoutParams rlp) {
		View view = null;

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.uyghur_symbols_panel_layout, null);

		symbolsView = (GridView) view.findViewById(R.id.symview);

		isInfullstatus = isCNKeyboard();
		// Creates or refreshes symbolsAdapter only after symbolsView is set, so the new grid
		// receives the adapter.
		ChangeSymbols(context, isInfullstatus);

		Button btn = (Button)view.findViewById(R.id.sym_btn_del);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
				OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
			}
		});
		btn.setOnTouchListener(delListener);


		fullhalfBtn = (Button) view.findViewById(R.id.sym_btn_full);
		if (isInfullstatus) {
			fullhalfBtn.setBackgroundResource(R.drawable.wfull);
		}
		else {
			fullhalfBtn.setBackgroundResource(R.drawable.whalf);
		}
		fullhalfBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// v is the clicked button, and findViewById on a view matching the id returns that
				// view, so this is fullhalfBtn.
				Button btn = (Button) v.findViewById(R.id.sym_btn_full);
				if (!isInfullstatus) {
					btn.setBackgroundResource(R.drawable.wfull);
				} else {
					btn.setBackgroundResource(R.drawable.whalf);
				}
				// Flipped after the icon change, so the icon shows the new state and the list is
				// reloaded for it.
				isInfullstatus = !isInfullstatus;
				UyghurToolPanel.ChangeSymbols(OpenWnn.getAppContext(), isInfullstatus);
			}
		});

		Button btnRet = (Button)view.findViewById(R.id.sym_btn_ret);
		btnRet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
				OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
			}
		});

		Button btnclr = (Button)view.findViewById(R.id.sym_btn_pgup);
		btnclr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (symbolsView != null) {
					int first = symbolsView.getFirstVisiblePosition();
					int last  = symbolsView.getLastVisiblePosition();
					int pos = first*2 - last;
					if (pos < 0)
						pos = 0;

					symbolsView.smoothScrollToPositionFromTop(pos, 0);
				}
			}
		});


		Button btnpgdn = (Button)view.findViewById(R.id.sym_btn_pgdn);
		btnpgdn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (symbolsView != null) {
					int first = symbolsView.getFirstVisiblePosition();
					int last  = symbolsView.getLastVisiblePosition();
					int pos = last*2 - first;
					int listSize =  symbolsView.getAdapter().getCount();
					if (pos > listSize)
						pos = listSize;
					symbolsView.smoothScrollToPositionFromTop(pos, 0);
				}
			}
		});

		return view;
	}

	/**
	 * Creates the panels in a fixed order (settings, keyboards, smiley, symbols), adds each to
	 * mainView, registers it with UyghurToolBar and hides it.
	 */
	public static void createPanels(Context context, ViewGroup.LayoutParams layoutParams, ViewGroup mainView) {

		for (UyghurToolBar.PanelType pt : new UyghurToolBar.PanelType[] {UyghurToolBar.PanelType.Settings, UyghurToolBar.PanelType.Keyboards, UyghurToolBar.PanelType.Smiley, UyghurToolBar.PanelType.Symbols}) {
			View view = null;
			switch (pt) {
			case Keyboards:
				view = createKeyboardsPanel(context, layoutParams);
				break;
			case Smiley:
				view = createSmileyPanel(context, layoutParams);
				break;
			case Symbols:
				view = createSymbolsPanel(context, layoutParams);
				break;
			case Settings:
				view = createSettingsPanel(context, layoutParams);
				break;
			default:
				break;
			}
			if (view != null) {
				mainView.addView(view);
				UyghurToolBar.addPanel(pt, view);
				// Every panel starts hidden after being added.
				view.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fills titles and event codes on the first call only, so later calls ignore the Context and
	 * return the same array.
	 */
	public static String[] getKeyboardsStrings(Context context) {
		if (values == null) {
			values = new String[6];
			kbEvents = new int[6];
			values[0] = context.getString(R.string.pinyin_keyboard);
			kbEvents[0] = -268435401;

			values[1] = context.getString(R.string.uyghurbh_keyboard);
			kbEvents[1] = -268435402;

			values[2] = context.getString(R.string.uyghurjp_keyboard);
			kbEvents[2] = -268435403;

			values[3] = context.getString(R.string.handwriting_keyboard);
			kbEvents[3] = -268435418;

			values[4] = context.getString(R.string.symbols_keyboard);
			kbEvents[4] = -268435408;

			values[5] = context.getString(R.string.change_im);
			kbEvents[5] = -268435391;
		}
		return values;
	}

	/**
	 * Same lazy pattern as getKeyboardsStrings: settingsEvents is filled only alongside these
	 * titles.
	 */
	public static String[] getSettingsStrings(Context context) {
		if (settings == null) {
			settings = new String[6];
			settingsEvents = new int[6];
			settings[0] = context.getString(R.string.set_default_uyghur_keyboard);
			settingsEvents[0] = -268435371;

			settings[1] = context.getString(R.string.select_uyghur_keyboard);
			settingsEvents[1] = -268435369;

			settings[2] = context.getString(R.string.set_default_chinese_keyboard);
			settingsEvents[2] = -268435370;

			settings[3] = context.getString(R.string.handwriting_settings);
			settingsEvents[3] = -268435365;

			settings[4] = context.getString(R.string.select_number_keyboard);
			settingsEvents[4] = -268435367;

			settings[5] = context.getString(R.string.im_settings);
			settingsEvents[5] = -268435368;
		}
		return settings;
	}

	/**
	 * Symbol lists for each mode, each read from its asset file on first request.
	 */
	private static String[] symbols   = null;
	private static String[] symbolsCN = null;


	// splits an asset file into entries separated by tabs and line breaks
	public static String[] getStringsFromFile(Context context, String filename) {
		// Stays null when the file yields no entries or reading fails, so callers can receive
		// null.
		String[] strings = null;
		try {
			InputStream inStream = context.getResources().getAssets().open(filename);
			if (inStream != null) {

				InputStreamReader inputReader = new InputStreamReader(inStream, "utf-8");
				BufferedReader bufReader = new BufferedReader(inputReader);
				ArrayList<String> arr = new ArrayList<String>();
				StringBuffer strBuf = new StringBuffer();
				int n = '\0';
				char ch = '\0';
				while ((n = bufReader.read()) != -1) {
					ch = (char)n;
					// Runs of separators are collapsed and empty entries skipped: "a\tb\r\n\nc"
					// gives "a", "b" and "c".
					if ('\t' == ch || '\r' == ch || '\n' == ch) {
						if (strBuf.length() > 0) {
							arr.add(strBuf.toString());
							strBuf.setLength(0);
						}
						continue;
					}
					strBuf.append(ch);
				}
				// Keeps the last entry when the file does not end with a separator.
				if (strBuf.length() > 0) {
					arr.add(strBuf.toString());
				}

				if (arr.size() > 0) {
					strings = new String[arr.size()];
					arr.toArray(strings);
				}

				inStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strings;
	}

	private static String[] yanwenzi = null;

	/**
	 * Cached after the first successful read; a null result is retried on the next call.
	 */
	public static String[] getYanWenZi(Context context) {
		if (yanwenzi == null) {
			yanwenzi = getStringsFromFile(context, "yanwenzi.txt");
		}
		return yanwenzi;
	}

	public static String[] getSymbolsStrings(Context context, boolean isCN) {
		// Loads only the list for the requested mode and only if it is not cached yet; a failed
		// read leaves it null and is retried next time.
		if ((!isCN && symbols == null) || (isCN && symbolsCN == null))
		{
			if (isCN) {
				symbolsCN = getStringsFromFile(context, "symbols_cn.txt");
			}
			else {
				symbols = getStringsFromFile(context, "symbols.txt");
			}
		}

		return (isCN ? symbolsCN : symbols);
	}
}
