/*
 * Builds and drives the input method's tool strip and the panels it switches between, keeping all
 * state in static fields. createToolbar cuts one sprite sheet into nine icons for the tool views
 * and wires each tap to OpenWnnZHCN.onEvent. SelectToolbarBitmap repaints the strip so one tool
 * looks selected. onToolbarEvent turns event codes into panel switches, keyboard type and mode
 * changes, dialogs, activity launches or microphone control, and showPanel keeps one registered
 * panel visible at the keyboard panel's height. createToolbar and addPanel, including the Keyboard
 * panel, must run before showPanel, and a panel must be shown before getSettingsDialog builds a
 * dialog, because it borrows that panel's window token.
 */
package com.quaravel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnora.ime.yiwen.DefaultSoftKeyboard;
import com.solnora.ime.yiwen.OpenWnn;
import com.solnora.ime.yiwen.OpenWnnControlPanelZHCN;
import com.solnora.ime.yiwen.OpenWnnEvent;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.DefaultSoftKeyboardZH;
import com.quaravel.hwr.HwrActivity;
import com.quaravel.hwr.HwrSettingActivity;

import java.util.EnumMap;

public class UyghurToolBar {

	private static final String TAG = UyghurToolBar.class.getSimpleName();

	private static final int SETTING_ACTIVITY_REQUEST_CODE = 1;
	private static final int FILE_MANAGER_OPEN_REQUEST = 2;
	private static final int FILE_MANAGER_SAVE_REQUEST = 3;

	/**
	 * Maps each tool to its ImageView. createToolbar fills it with whatever findViewById returns,
	 * so an entry can be null, and every reader here checks for that.
	 */
	private static EnumMap<ToolType, ImageView> mToolMap = new EnumMap<ToolType, ImageView>(
			ToolType.class);
	private static boolean mToolbarInitialized = false;
	private static boolean mSettingHandwritingChange = false;
	private static UyghurToolPopup mPopupWindow = null;
	private static UyghurToolPanel mToolPanel = null;

	/**
	 * The panel showPanel last made visible. The next showPanel hides it, and getSettingsDialog
	 * takes its window token.
	 */
	private static View mCurrentView = null;
	/**
	 * Filled by addPanel. When a type has no entry, showPanel returns without changing anything.
	 */
	private static EnumMap<PanelType, View> mPanelMap = new EnumMap<PanelType, View>(
			PanelType.class);

	/**
	 * Cuts tile number index from a sheet of equal tiles, counted row by row from left to right.
	 * Width and height are first trimmed to whole tiles, so leftover pixels on the right or bottom
	 * are ignored. Example: a 900x100 sheet with 100x100 tiles has 9 columns and 1 row. Index 3
	 * gives row 300/900 = 0 and column (300 % 900)/100 = 3, which is the tile at x = 300, y = 0.
	 * Index 9 gives row 1, which overruns the height, so null comes back. A null sheet also gives
	 * null.
	 */
	public static Bitmap getSubImage(Bitmap img, int subWidth, int subHeight,
			int index) {
		Bitmap subImg = null;

		if (img != null) {
			int curRow, curColumn;
			int imgWidth = img.getWidth();
			int imgHeight = img.getHeight();

			// Tile sizes must be positive and no larger than the sheet. Otherwise this division,
			// or the later one by the trimmed width, divides by zero and throws
			// ArithmeticException.
			int columnCount = imgWidth / subWidth;
			imgWidth = columnCount * subWidth;

			int rowCount = imgHeight / subHeight;
			imgHeight = rowCount * subHeight;

			// index * subWidth is the tile's offset along all rows laid end to end, so dividing by
			// one trimmed row width gives the row.
			curRow = (index * subWidth) / imgWidth;
			if (((curRow * subHeight) + subHeight) > imgHeight) {
				return subImg;
			}

			curColumn = ((index * subWidth) % imgWidth) / subWidth;
			if (((curColumn * subWidth) + subWidth) > imgWidth) {
				return subImg;
			}

			subImg = Bitmap.createBitmap(img, curColumn * subWidth, curRow
					* subHeight, subWidth, subHeight);
		}

		return subImg;
	}

	/**
	 * Looks up the nine tool views in the inflated strip, then gives each its tile from the normal
	 * sheet and a click handler. If the sheet fails to decode, it returns before touching any view
	 * and leaves mToolMap empty.
	 */
	public static void createToolbar(ViewGroup viewBody) {
		Bitmap toolbarBmp = BitmapFactory.decodeResource(OpenWnn
				.getAppContext().getResources(), R.drawable.uyghur_toolbar);
		if (toolbarBmp == null) {
			return;
		}

		mToolbarInitialized = true;
		mToolMap.put(ToolType.Settings, (ImageView) viewBody
				.findViewById(R.id.settings));
		mToolMap.put(ToolType.Keyboards, (ImageView) viewBody
				.findViewById(R.id.keyboards));
		mToolMap.put(ToolType.Handwriting, (ImageView) viewBody
				.findViewById(R.id.hand_write));
		mToolMap.put(ToolType.AsrMic, (ImageView) viewBody
				.findViewById(R.id.asr_mic));
		mToolMap.put(ToolType.English, (ImageView) viewBody
				.findViewById(R.id.english));
		mToolMap.put(ToolType.Number, (ImageView) viewBody
				.findViewById(R.id.number));
		mToolMap.put(ToolType.Symbols, (ImageView) viewBody
				.findViewById(R.id.symbols));
		mToolMap.put(ToolType.Smiley, (ImageView) viewBody
				.findViewById(R.id.smiley));
		mToolMap.put(ToolType.HideKeyboard, (ImageView) viewBody
				.findViewById(R.id.hide_keyboard));

		int index = 0;
		int toolbarHeight = toolbarBmp.getHeight();
		// The sheet holds nine tiles side by side, each spanning a ninth of the width and the full
		// height. For example, a 900-pixel-wide sheet gives 100-pixel tiles.
		int toolbarWidth = (toolbarBmp.getWidth()) / 9;

		// This order must match the tiles' order in the sheet, because tile numbers are handed out
		// by position in this array. Number sits at position 5 even though its enum code is 9.
		ToolType[] main_toolbar_type = { ToolType.Settings,
				ToolType.Keyboards, ToolType.Handwriting, ToolType.AsrMic,
				ToolType.English, ToolType.Number, ToolType.Symbols,
				ToolType.Smiley, ToolType.HideKeyboard };
		for (ToolType toolType : main_toolbar_type) {
			Bitmap sub_bitmap = getSubImage(toolbarBmp, toolbarWidth,
					toolbarHeight, index++);
			if (sub_bitmap != null && toolType != ToolType.Cursor) {
				setToolbar(toolType, sub_bitmap);
			}
		}
	}

	/**
	 * Returns null before createToolbar has run, or when that tool's view was not found.
	 */
	public static ImageView getView(ToolType type) {
		return mToolMap.get(type);
	}

	/**
	 * Shows the tile and binds a click handler. The event code is read once from
	 * OpenWnnEvent.ToolbarEvents, indexed by the enum code rather than the sheet position, so that
	 * array needs an entry at every code used here, up to 9 for Number.
	 */
	private static void setToolbar(ToolType type, Bitmap bmp) {
		ImageView view = mToolMap.get(type);
		if (view != null) {
			view.setImageBitmap(bmp);
			final int code = OpenWnnEvent.ToolbarEvents[type.getCode()];
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Taps on a hidden icon are dropped. The tool is highlighted before the event
					// goes out, so the strip already shows the new selection while the event is
					// handled.
					if (v.isShown()) {
						SelectToolbarBitmap(((ImageView) v).getId());

						OpenWnnZHCN.getInstance().onEvent(
								new OpenWnnEvent(code, v));
					}
				}
			});
		}
	}

	/**
	 * A second call for the same type replaces the first view. The Keyboard panel must be added
	 * before showPanel runs, because showPanel reads that panel's height.
	 */
	public static void addPanel(PanelType type, View view) {
		mPanelMap.put(type, view);
	}

	/**
	 * Repaints every tool so that only the one whose view id equals id uses the focus sheet. An id
	 * that matches no tool leaves every tool in its normal look. All four bitmaps are decoded
	 * again on every call.
	 */
	public static void SelectToolbarBitmap(int id) {
		Bitmap toolbarBmp = BitmapFactory.decodeResource(OpenWnn
				.getAppContext().getResources(), R.drawable.uyghur_toolbar);
		Bitmap toolbarBmpFocus = BitmapFactory.decodeResource(OpenWnn
				.getAppContext().getResources(), R.drawable.uyghur_toolbarfocus);
		Bitmap toolbarBmpMic = BitmapFactory.decodeResource(OpenWnn
				.getAppContext().getResources(), R.drawable.uyghur_mic);
		Bitmap toolbarBmpMicFocus = BitmapFactory.decodeResource(OpenWnn
				.getAppContext().getResources(), R.drawable.uyghur_micfocus);

		int index = 0;
		int toolbarHeight = toolbarBmp.getHeight();
		// Tile width is width / 9, as when the toolbar is built. It is used for both sheets.
		int toolbarWidth = (toolbarBmp.getWidth()) / 9;
		ToolType[] main_toolbar_type = { ToolType.Settings,
				ToolType.Keyboards, ToolType.Handwriting, ToolType.AsrMic,
				ToolType.English, ToolType.Number, ToolType.Symbols,
				ToolType.Smiley, ToolType.HideKeyboard };
		Bitmap sub_bitmap;

		ImageView view;
		// In Arabic mode the microphone tool shows a whole separate image, normal or focused,
		// instead of its sheet tile.
		boolean isArabic = ((DefaultSoftKeyboardZH) OpenWnnZHCN.getInstance().mInputViewManager)
				.IsArabic();
		for (ToolType toolType : main_toolbar_type) {
			view = mToolMap.get(toolType);
			if (view == null) {
				continue;
			}

			// Tiles from both sheets are cut with the same index and size, so the focus sheet must
			// have the same layout as the normal sheet.
			if (id == view.getId()) {
				// the selected tool gets its icon from the focus strip
				sub_bitmap = getSubImage(toolbarBmpFocus, toolbarWidth,
						toolbarHeight, index++);
				if (sub_bitmap != null && toolType != ToolType.Cursor) {
					if (isArabic && toolType == ToolType.AsrMic) {
						setToolbarBmp(toolType, toolbarBmpMicFocus);
					} else {
						setToolbarBmp(toolType, sub_bitmap);
					}
				}
			} else {
				sub_bitmap = getSubImage(toolbarBmp, toolbarWidth, toolbarHeight,
						index++);
				if (sub_bitmap != null && toolType != ToolType.Cursor) {
					if (isArabic && toolType == ToolType.AsrMic) {
						setToolbarBmp(toolType, toolbarBmpMic);
					} else {
						setToolbarBmp(toolType, sub_bitmap);
					}
				}
			}
		}
	}

	/**
	 * Unlike setToolbar, this changes only the image and keeps the click handler bound earlier.
	 */
	private static void setToolbarBmp(ToolType type, Bitmap bmp) {
		ImageView view = mToolMap.get(type);
		if (view != null) {
			view.setImageBitmap(bmp);
		}
	}

	public static View getPanel(PanelType type) {
		return mPanelMap.get(type);
	}

	/**
	 * Makes the panel for type the only visible one and sizes it. The old panel is hidden before
	 * mCurrentView moves, so reshowing the current panel simply leaves it visible. An unregistered
	 * type returns early and keeps the current panel.
	 */
	public static void showPanel(PanelType type) {
		View v = mPanelMap.get(type);
		if (v == null) {
			return;
		}

		if (mCurrentView != null) {
			mCurrentView.setVisibility(View.GONE);
		}

		mCurrentView = v;

		switch (type) {
		// The recognizer is created on first use inside this panel's view group. On each show, its
		// mode follows the keyboard's Arabic flag, its text goes to the OpenWnnZHCN instance, and
		// the writing area is cleared.
		case HandWriting:
			((DefaultSoftKeyboardZH) OpenWnnZHCN.getInstance().mInputViewManager).mIskeyboardMode = false;
			if (HwrActivity.hwr == null) {
				HwrActivity.getInstance().onCreate(
						OpenWnnZHCN.getAppContext(),
						(ViewGroup) mCurrentView);
			}
			boolean isArabic = ((DefaultSoftKeyboardZH) OpenWnnZHCN.getInstance().mInputViewManager).IsArabic();

			HwrActivity.getInstance().ChangeMode(isArabic);
			HwrActivity.getInstance().SetTextOutput(
					OpenWnnZHCN.getInstance());
			HwrActivity.getInstance().resetHwrWriteView();
			break;
		}

		mCurrentView.setVisibility(View.VISIBLE);

		// every panel takes the height of the keyboard panel
		View kv = mPanelMap.get(PanelType.Keyboard);
		// Needs the Keyboard panel to be registered, or kv is null. Every panel other than
		// Keyboard takes the keyboard panel's current height.
		viewHeight = kv.getHeight();
		ViewGroup.LayoutParams params = mCurrentView.getLayoutParams();
		if (PanelType.Keyboard == type) {
			if (mCurrentView.getHeight() > 0) {
				viewHeight = mCurrentView.getHeight();
			}
		}
		params.height = viewHeight;
		
		mCurrentView.setLayoutParams(params);
		mCurrentView.requestLayout();
	}

	/**
	 * Holds the height that the most recent showPanel call applied.
	 */
	static int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Shows the keyboard panel in the layout chosen by defUyghurIMIndex. Values 0, 1 and 2 map to
	 * keyboard types 0, 1 and 4, the same types the keyboard events use. Any other value does
	 * nothing, not even showing the panel.
	 */
	public static void SetCurrentUyghurKeyboard(UyghurKeyboardView kv,
			Keyboard currentKeyboard) {
		switch (defUyghurIMIndex) {
		case 0:
			kv.SetKeyboardType(0, currentKeyboard);
			showPanel(UyghurToolBar.PanelType.Keyboard);
			break;
		case 1:
			kv.SetKeyboardType(1, currentKeyboard);
			showPanel(UyghurToolBar.PanelType.Keyboard);
			break;
		case 2:
			kv.SetKeyboardType(4, currentKeyboard);
			showPanel(UyghurToolBar.PanelType.Keyboard);
			break;
		}
	}

	/**
	 * Applies defChineseIMIndex. Value 0 highlights the Keyboards tool and shows the keyboard in
	 * CHINESE mode. Value 1 highlights the handwriting tool and shows the handwriting panel. Other
	 * values do nothing.
	 */
	public static void SetCurrentChineseKeyboard(UyghurKeyboardView kv,
			Keyboard currentKeyboard) {
		switch (defChineseIMIndex) {
		case 0:
			SelectToolbarBitmap(R.id.keyboards);
			kv.SetKeyboardMode(UyghurMode.CHINESE, currentKeyboard);
			showPanel(UyghurToolBar.PanelType.Keyboard);
			break;
		case 1:
			SelectToolbarBitmap(R.id.hand_write);
			showPanel(UyghurToolBar.PanelType.HandWriting);
			boolean isArabic = false;
			// Runs after showPanel has set the mode from the Arabic flag, so the recognizer always
			// ends in non-Arabic mode on this path.
			HwrActivity.getInstance().ChangeMode(isArabic);
			break;
		}
	}

	/**
	 * Dialogs kept by getSettingsDialog once built. That method stores only the first three of
	 * these.
	 */
	static AlertDialog defUyghurIMDlg = null;
	static AlertDialog defChineseIMDlg = null;
	static AlertDialog uyghurKeyboardIMDlg = null;
	static AlertDialog keyboardSettingsIMDlg = null;

	/**
	 * The current choice behind each dialog, used as the checked item when the dialog is built.
	 * The dialog listeners update these, and getSettingsDialog reloads three of them from the
	 * database.
	 */
	public static int defUyghurIMIndex = 0;
	public static int defChineseIMIndex = 0;
	public static int uyghurKeyboardIMIndex = 0;
	public static int numberKeyboardIndex = 1;
	public static int keySound = 0;
	public static int keyVibration = 0;

	/**
	 * Labels are listed in index order, so position i is the label for choice value i of the
	 * matching index field.
	 */
	static int[] defUyghurStrs = { R.string.radio_uyghur_qp_keyboard_txt,
			R.string.radio_uyghur_jp_keyboard_txt,
			R.string.radio_uyghur_bh_keyboard_txt };
	static int[] defChineseStrs = { R.string.radio_chinese_pinyin_txt,
			R.string.radio_chinese_handwriting_txt };
	static int[] uyghurKeyboardStrs = { R.string.radio_uyghur_qp_keyboard_txt,
			R.string.radio_uyghur_jp_keyboard_txt,
			R.string.radio_uyghur_bh_keyboard_txt };
	
	static int[] numberKeyboardStrs = { R.string.number_keyboard, R.string.number_12key_keyboard };
	
	static int[] multiSelStrs = { R.string.key_hit_sound, R.string.key_hit_vibrate };
		

	/**
	 * Returns the single-choice dialog for option, building it on first request. Callers must pass
	 * one of the four options in the first switch, because defStrs stays null for the others.
	 * Picking an item updates the matching index field, and the two default-keyboard options and
	 * the number-keyboard option also save the choice to the database.
	 */
	public static AlertDialog getSettingsDialog(SettingsOption option) {
		AlertDialog dlg = null;
		String[] itemsStr = null;
		CharSequence[] items = null;
		String str;
		int defIndex = -1;
		int[] defStrs = null;
		String title = null;
				
		switch (option) {
		case DefaultChineseIM:
			dlg = defChineseIMDlg;
			// The index is refreshed from the database before the check for an existing dialog, so
			// the field is current even when that dialog is reused.
			defChineseIMIndex = OpenWnnZHCN.getInstance().getDB().getDefChineseIM();
			defIndex = defChineseIMIndex;
			defStrs = defChineseStrs;
			title = OpenWnn.getAppContext().getString(
					R.string.set_default_chinese_keyboard);
			break;
		case DefaultUyghurIM:
			dlg = defUyghurIMDlg;
			defUyghurIMIndex = OpenWnnZHCN.getInstance().getDB().getDefUyghurIM();
			defIndex = defUyghurIMIndex;
			defStrs = defUyghurStrs;
			title = OpenWnn.getAppContext().getString(
					R.string.set_default_uyghur_keyboard);
			break;
		case UyghurKeyboard:
			dlg = uyghurKeyboardIMDlg;
			defIndex = uyghurKeyboardIMIndex;
			defStrs = uyghurKeyboardStrs;
			title = OpenWnn.getAppContext().getString(
					R.string.select_uyghur_keyboard);
			break;
		case KeyboardSettings:
			dlg = keyboardSettingsIMDlg;
			numberKeyboardIndex = OpenWnnZHCN.getInstance().getDB().getKeyNumber();
			defIndex = numberKeyboardIndex;
			defStrs = numberKeyboardStrs;
			title = OpenWnn.getAppContext().getString(
					R.string.select_number_keyboard);
			break;
		}
		int i;
		if (dlg == null) {
			itemsStr = new String[defStrs.length];
			items = new CharSequence[defStrs.length];

			// Each label is read from the resource id at the same position, so item i stands for
			// choice i.
			for (i = 0; i < items.length; i++) {
				str = OpenWnn.getAppContext().getString(defStrs[i]);
				itemsStr[i] = str;
				items[i] = str.subSequence(0, itemsStr[i].length());
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OpenWnnZHCN.getAppContext()).setTitle(title);
			
			switch(option) {
				case KeyboardSettings:
					// Saves the choice before firing the number keyboard event, because that
					// event's handler reads the value back from the database.
					builder = builder.setSingleChoiceItems(items, defIndex,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									numberKeyboardIndex = which;
									OpenWnnZHCN.getInstance().getDB().setKeyNumber(numberKeyboardIndex);
									// switch to the chosen number keyboard
									OpenWnnZHCN.getInstance().onEvent(
											new OpenWnnEvent(-268435405));
									dialog.dismiss();
								}
							});
					builder.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
							});
					
					break;
				default:
					builder.setSingleChoiceItems(items, defIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (option) {
								case DefaultChineseIM:
									defChineseIMIndex = which;
									OpenWnnZHCN.getInstance().getDB().setDefChineseIM(defChineseIMIndex);
									break;
								case DefaultUyghurIM:
									defUyghurIMIndex = which;
									OpenWnnZHCN.getInstance().getDB().setDefUyghurIM(defUyghurIMIndex);
									break;
								case UyghurKeyboard:
									// Values 0, 1 and 2 fire the three events that set keyboard
									// types 0, 1 and 4. This choice is kept only in
									// uyghurKeyboardIMIndex and is not written to the database.
									uyghurKeyboardIMIndex = which;
									// switch to the chosen Uyghur layout
									switch (which) {
									case 0:
										OpenWnnZHCN.getInstance().onEvent(
												new OpenWnnEvent(-268435404));
										break;
									case 1:
										OpenWnnZHCN.getInstance().onEvent(
												new OpenWnnEvent(-268435403));
										break;
									case 2:
										OpenWnnZHCN.getInstance().onEvent(
												new OpenWnnEvent(-268435402));
										break;
									}
									break;
								}
								dialog.dismiss();
							}
						}).setPositiveButton(android.R.string.yes,
	
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int which) {
								di.dismiss();
							}
						});
					break;
					}

			// configure dialog
			dlg = builder.create();
			// An input method has no activity window, so the dialog attaches to the shown panel's
			// window token as an attached dialog. This fails with NullPointerException if no panel
			// has been shown yet. FLAG_ALT_FOCUSABLE_IM lets the focusable dialog sit without
			// interacting with the input method.
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = mCurrentView.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window
					.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			switch (option) {
			case DefaultChineseIM:
				defChineseIMDlg = dlg;
				break;
			case DefaultUyghurIM:
				defUyghurIMDlg = dlg;
				break;
			case UyghurKeyboard:
				uyghurKeyboardIMDlg = dlg;
				break;				
			}

		}

		return dlg;
	}

	/**
	 * Handles toolbar and settings event codes, and unknown codes fall through with no action. Any
	 * event first closes the handwriting settings view if it is open, saving its recognizer
	 * settings. The matching case then switches panels, key mode or keyboard type, opens a dialog
	 * or screen, or controls the microphone. The method returns true for every code, so callers
	 * see each event as handled.
	 */
	public static boolean onToolbarEvent(DefaultSoftKeyboard kView, OpenWnnEvent ev) {
		boolean isArabic = false;
		
		ViewGroup mHwrSettingView = ((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
				.mInputViewManager).mHwrSettingView;
		// The settings view is shown outside showPanel, so showPanel never hides it. This step
		// closes it on the next event of any kind, and mHwrSettingView must not be null.
		if (mHwrSettingView.getVisibility() == View.VISIBLE) {
			HwrSettingActivity.getInstance().getRecogConfig();
			
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mHwrSettingView.setVisibility(View.GONE);
		}

		switch (ev.code) {
		case -268435419: // keyboard: restore the previous keyboard type
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			// Restores the previous type in a fixed sequence: switch to key mode 0, set the type,
			// set it again, then move to key mode 5, 6 or 7 for types 0, 1 and 4. These are the
			// same type and mode pairs the three keyboard-type events use. Any other previous type
			// falls back to the Chinese layout and leaves the highlighted tool as it was.
			if (UyghurKeyboardView.mPreviousKeyboardType == 0) {
				showPanel(UyghurToolBar.PanelType.Keyboard);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(0);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(0);

				showPanel(UyghurToolBar.PanelType.Keyboard);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(0);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(5);
				SelectToolbarBitmap(R.id.keyboards);
			} else if (UyghurKeyboardView.mPreviousKeyboardType == 1) {
				showPanel(UyghurToolBar.PanelType.Keyboard);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(0);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(1);

				showPanel(UyghurToolBar.PanelType.Keyboard);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(1);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(6);

				SelectToolbarBitmap(R.id.keyboards);
			} else if (UyghurKeyboardView.mPreviousKeyboardType == 4) {
				showPanel(UyghurToolBar.PanelType.Keyboard);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(0);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(4);

				showPanel(UyghurToolBar.PanelType.Keyboard);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardType(4);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(7);
				SelectToolbarBitmap(R.id.keyboards);
			} else {
				showPanel(UyghurToolBar.PanelType.Keyboard);
				((DefaultSoftKeyboardZH) kView)
						.changeKeyMode(0);
				((UyghurKeyboardView) kView.getKeyboardView())
						.SetKeyboardTypeChinese();
			}
			showPanel(UyghurToolBar.PanelType.Keyboard);
			break;
		case -268435418: // handwriting
			isArabic = ((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).IsArabic();

			// In Arabic mode the handwriting request is ignored and the current panel stays.
			if (!isArabic) {
				((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
						.mInputViewManager).mIskeyboardMode = false;
				showPanel(UyghurToolBar.PanelType.HandWriting);
			}
			break;
		case -268435416: // English
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			showPanel(UyghurToolBar.PanelType.Keyboard);
			((DefaultSoftKeyboardZH) kView)
					.changeKeyMode(2);

			((UyghurKeyboardView) kView.getKeyboardView())
					.SetKeyboardTypeAlphabet();

			// When the view reports shifted, a shift key press goes through the input view
			// manager's onKey, the same path a tapped shift key takes.
			if (((UyghurKeyboardView) kView.getKeyboardView()).isShifted()) {
				((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
						.mInputViewManager).onKey(Keyboard.KEYCODE_SHIFT, null);
			}
			break;
		case -268435415: // cursor
			showPanel(UyghurToolBar.PanelType.Cursor);
			break;
		case -268435408: // symbols
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = false;
			showPanel(UyghurToolBar.PanelType.Symbols);
			UyghurToolPanel.UpdateFullHalfStatusBtn();
			break;
		case -268435407: // smiley
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = false;
			showPanel(UyghurToolBar.PanelType.Smiley);
			break;
		case -268435406: // hide keyboard
			kView.HideKeyboard(ev.view);
			break;
		case -268435405: // number keyboard
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = false;
			showPanel(UyghurToolBar.PanelType.Keyboard);
			
			// The index is read back from the database, where the number keyboard dialog stores it
			// before firing this event.
			numberKeyboardIndex = OpenWnnZHCN.getInstance().getDB().getKeyNumber();
			((UyghurKeyboardView) kView.getKeyboardView())
					.SetNumberKeyboard(numberKeyboardIndex);

			((DefaultSoftKeyboardZH) kView).setDirectMode();
			break;
		case -268435404: // Uyghur keyboard type 0
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			showPanel(PanelType.Keyboard);
			((UyghurKeyboardView) kView.getKeyboardView())
					.SetKeyboardType(0);
			((DefaultSoftKeyboardZH) kView)
					.changeKeyMode(5);
			SelectToolbarBitmap(R.id.keyboards);
			break;
		case -268435403: // Uyghur keyboard type 1
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			showPanel(PanelType.Keyboard);
			((UyghurKeyboardView) kView.getKeyboardView())
					.SetKeyboardType(1);
			((DefaultSoftKeyboardZH) kView)
					.changeKeyMode(6);
			SelectToolbarBitmap(R.id.keyboards);
			break;
		case -268435402: // Uyghur keyboard type 4
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			showPanel(PanelType.Keyboard);
			((UyghurKeyboardView) kView.getKeyboardView())
					.SetKeyboardType(4);
			((DefaultSoftKeyboardZH) kView)
					.changeKeyMode(7);
			SelectToolbarBitmap(R.id.keyboards);
			break;			
		case -268435401: // Chinese keyboard
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mIskeyboardMode = true;
			showPanel(PanelType.Keyboard);
			((DefaultSoftKeyboardZH) kView)
					.changeKeyMode(0);
			break;
		case -268435365: // handwriting settings
			// The settings view is created once, with the service's base context. The Settings
			// panel is hidden directly, so mCurrentView still points at it, and the next toolbar
			// event hides the settings view again at the top of this method.
			if (HwrSettingActivity.hwr == null) {

				HwrSettingActivity.getInstance().onCreate(
						OpenWnnZHCN.getInstance().getBaseContext(),
						((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
								.mInputViewManager).mHwrSettingView);
			}
			
			View v = mPanelMap.get(PanelType.Settings);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
			((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
					.mInputViewManager).mHwrSettingView.setVisibility(View.VISIBLE);
			break;
		case -268435420: // settings panel
			showPanel(PanelType.Settings);
			break;
		case -268435368: // preferences screen
			// The service's base context is not an activity, so the control panel needs
			// FLAG_ACTIVITY_NEW_TASK to start.
			Intent intent = new Intent(OpenWnnZHCN.getInstance()
					.getBaseContext(), OpenWnnControlPanelZHCN.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			OpenWnnZHCN.getInstance().getBaseContext().startActivity(intent);
			break;
		case -268435367: // number keyboard dialog
			getSettingsDialog(UyghurToolBar.SettingsOption.KeyboardSettings)
					.show();
			break;
		case -268435391: // input method picker
			UyghurMainWindow.selectInputMethod(OpenWnn.getAppContext());
			break;
		case -268435353: // keyboards panel
			showPanel(PanelType.Keyboards);
			break;
		case -268435293: // stop microphone
			((DefaultSoftKeyboardZH)kView).CloseMic();
			break;		
		case -268435417: // start microphone
			isArabic = ((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance()
				.mInputViewManager).IsArabic();
			// In Arabic mode the microphone is not opened.
			if (!isArabic) {
				((DefaultSoftKeyboardZH)kView).OpenMic();
			}
			break;
		case -268435371: // default Uyghur keyboard dialog
			getSettingsDialog(UyghurToolBar.SettingsOption.DefaultUyghurIM)
				.show();
			break;
		case -268435370: // default Chinese keyboard dialog
			getSettingsDialog(UyghurToolBar.SettingsOption.DefaultChineseIM)
				.show();
			break;
		case -268435369: // Uyghur keyboard dialog
			getSettingsDialog(UyghurToolBar.SettingsOption.UyghurKeyboard)
				.show();
			break;
		}

		return true;
	}

	/**
	 * Panel kinds used as mPanelMap keys, each carrying a fixed code.
	 */
	public static enum PanelType {
		Keyboard(0), HandWriting(1), Settings(2), Cursor(3), Symbols(4), Smiley(
				5), Keyboards(6);
		private int code;

		private PanelType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return this.code;
		}
	}

	/**
	 * Options passed to getSettingsDialog, each carrying a fixed code.
	 */
	public static enum SettingsOption {
		DefaultChineseIM(0), DefaultUyghurIM(1), UyghurKeyboard(2), IMSettings(3), KeyboardSettings(4), 
		VoiceInputSettings(5), HandwritingSettings(6);

		private int code;

		private SettingsOption(int code) {
			this.code = code;
		}

		public final int getCode() {
			return this.code;
		}
	}

	/**
	 * Tools on the strip. setToolbar uses the code as the index into OpenWnnEvent.ToolbarEvents.
	 * The code differs from the tile position for Number, whose tile is at 5, and Cursor has no
	 * tile at all.
	 */
	public static enum ToolType {
		Settings(0), Keyboards(1), Handwriting(2), AsrMic(3), English(4), Cursor(
				5), Symbols(6), Smiley(7), HideKeyboard(8), Number(9);
		private int code;

		private ToolType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return this.code;
		}
	}

	private static UyghurToolBar mToolBar = null;

	private UyghurToolBar() {

	}

	/**
	 * Creates the single instance lazily. It holds no state of its own, since every field of this
	 * class is static.
	 */
	public static UyghurToolBar getInstance() {
		if (mToolBar == null) {
			mToolBar = new UyghurToolBar();
		}
		return mToolBar;
	}
}
