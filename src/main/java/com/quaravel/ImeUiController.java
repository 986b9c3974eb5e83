/*
 * Drives the input method's on-screen panels, toolbar and settings dialogs, keeping all of its
 * state in static fields that every method shares. registerPanel stores one view per panel type,
 * and showPanel hides the current view, shows the requested one and fixes its height. initToolbar
 * cuts the nine toolbar images from a sprite sheet and binds each button to a command, and
 * updateToolbarIcons later re-cuts them to highlight one button. onKeyAction turns those commands
 * into panel switches, keyboard mode changes, dialogs or a settings activity. Panels must be
 * registered before showPanel runs, and a panel must be shown before createDialog, which borrows
 * the current view's window token.
 */
package com.quaravel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.BaseIme;
import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnControlPanelZHCN;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.quaravel.handwriting.HwrController;
import com.quaravel.handwriting.HwrSettings;

import java.util.EnumMap;

public class ImeUiController {
	private static final String TAG = ImeUiController.class.getSimpleName();
	/**
	 * Filled by initToolbar. A button whose view lookup fails maps to null and is skipped by both
	 * image setters.
	 */
	private static EnumMap<ToolbarButton, ImageView> toolbarButtons = new EnumMap<ToolbarButton, ImageView>(ToolbarButton.class);
	private static boolean toolbarReady = false;
	private static boolean keyboardVisible = false;
	private static KeyboardPopup keyboardPopup = null;
	private static ToolPanels toolPanels = null;
	/**
	 * The view showPanel last made visible. It is hidden on the next switch, and createDialog
	 * attaches its dialogs to this view's window token.
	 */
	private static View currentView = null;
	private static EnumMap<PanelType, View> panelViews = new EnumMap<>(PanelType.class);
	/**
	 * Starts at -2. Every showPanel call that finds its view overwrites it with 297
	 * density-independent pixels converted to pixels.
	 */
	static int keyboardHeight = -2;
	/**
	 * Cached dialogs, built once by createDialog and reused while the field stays non-null.
	 */
	public static AlertDialog uyghurImDialog = null;
	public static AlertDialog chineseImDialog = null;
	public static AlertDialog uyghurKeyboardDialog = null;
	static AlertDialog numberKeyboardDialog = null;
	/**
	 * These indexes act as the checked item of the matching dialog and as the switch value in
	 * setUyghurKeyboard and setChineseKeyboard.
	 */
	public static int uyghurKeyboardIndex = 0;
	public static int chineseKeyboardIndex = 0;
	public static int uyghurLayoutIndex = 0;
	public static int numberKeyboardIndex = 1;
	public static int keySound = 0;
	public static int keyVibrate = 0;
	/**
	 * 1 while the settings panel, the control panel activity or the handwriting settings view has
	 * been opened. Most other commands and hideSettings reset it to 0.
	 */
	public static int settingsOpen = 0;
	/**
	 * Position i holds the label for index value i. For example, chineseKeyboardIndex 3 checks the
	 * fourth Chinese label, and setChineseKeyboard case 3 opens the handwriting panel.
	 */
	static int[] uyghurKeyboardLabels = {R.string.radio_uyghur_qp_keyboard_txt, R.string.radio_uyghur_jp_keyboard_txt, R.string.radio_uyghur_bh_keyboard_txt};
	static int[] chineseKeyboardLabels = {R.string.radio_chinese_pinyin_txt, R.string.radio_chinese_pinyin2_txt, R.string.radio_chinese_pinyint9_txt, R.string.radio_chinese_handwriting_txt};
	static int[] uyghurLayoutLabels = {R.string.radio_uyghur_qp_keyboard_txt, R.string.radio_uyghur_jp_keyboard_txt, R.string.radio_uyghur_bh_keyboard_txt};
	static int[] numberKeyboardLabels = {R.string.number_keyboard, R.string.number_12key_keyboard};
	static int[] keyHitLabels = {R.string.key_hit_sound, R.string.key_hit_vibrate};
	private static ImeUiController instance = null;

	/**
	 * Returns a single-choice dialog for a settings item, building it on first use. The checked
	 * index comes from the saved settings for the input method and number keyboard items, and from
	 * uyghurLayoutIndex for the keyboard layout item.
	 */
	public static AlertDialog createDialog(SettingsItem item) {
		AlertDialog dialog = null;
		int[] labels;
		int index;
		String title;
		// Each case picks the cached dialog, the checked index, the label array and the title. The
		// voice, IM-settings and default cases leave labels null and index -1.
		switch (item) {
			case DefaultChineseIM:
				dialog = chineseImDialog;
				chineseKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getChineseIm();
				index = chineseKeyboardIndex;
				labels = chineseKeyboardLabels;
				title = AppContext.getContext().getString(R.string.set_default_chinese_keyboard);
				break;
			case VoiceInputSettings:
			case IMSettings:
				title = null;
				labels = null;
				index = -1;
				break;
			case DefaultUyghurIM:
				dialog = uyghurImDialog;
				uyghurKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getUyghurIm();
				index = uyghurKeyboardIndex;
				labels = uyghurKeyboardLabels;
				title = AppContext.getContext().getString(R.string.set_default_uyghur_keyboard);
				break;
			case UyghurKeyboard:
				dialog = uyghurKeyboardDialog;
				index = uyghurLayoutIndex;
				labels = uyghurLayoutLabels;
				title = AppContext.getContext().getString(R.string.select_uyghur_keyboard);
				break;
			case KeyboardSettings:
				dialog = numberKeyboardDialog;
				numberKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getKeyNumber();
				index = numberKeyboardIndex;
				labels = numberKeyboardLabels;
				title = AppContext.getContext().getString(R.string.select_number_keyboard);
				break;
			default:
				title = null;
				labels = null;
				index = -1;
		}

		// Dialogs kept in the static fields are reused until a new input view clears them. Their
		// title, labels, window and checked item are fixed when built, so a later index read above
		// does not change the checked item of a cached dialog.
		if (dialog == null) {
			// Each resource label is read once and copied into a CharSequence array, which is the
			// form setSingleChoiceItems takes.
			String[] labelStrings = new String[labels.length];
			CharSequence[] sequences = new CharSequence[labels.length];

			for (int i = 0; i < sequences.length; ++i) {
				String label = AppContext.getContext().getString(labels[i]);
				labelStrings[i] = label;
				sequences[i] = label.subSequence(0, label.length());
			}


			switch (item) {
				default:
					AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnZHCN.getContext()).setTitle(title);
					switch (item) {
						case KeyboardSettings:
							// The number keyboard item uses its own choice and dismiss listeners.
							// Every other item gets a SettingsDialogListener bound to that item
							// and a close listener.
							builder = builder.setSingleChoiceItems(sequences, index, new ImeChoiceListener());
							builder.setPositiveButton(android.R.string.yes, new DismissDialogListener());
							break;
						default:
							builder.setSingleChoiceItems(sequences, index, new SettingsDialogListener(item)).setPositiveButton(android.R.string.yes, new CloseDialogListener());
					}

					dialog = builder.create();
					Window window = dialog.getWindow();
					WindowManager.LayoutParams attributes = window.getAttributes();
					// Borrowing the visible panel's window token lets the dialog be attached to
					// the keyboard window, so currentView must already be set by showPanel.
					attributes.token = currentView.getWindowToken();
					attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
					float density = AppContext.getContext().getResources().getDisplayMetrics().density;
					// Offsets are density-independent values rounded to pixels. At density 2.0,
					// 295 gives (int)(590 + 0.5) = 590 pixels from the window's gravity edge.
					attributes.y = (int) (density * 295.0F + 0.5D);
					// Each item that overrides the offset is also stored in its static field.
					// KeyboardSettings keeps 295 and is not stored, so it is rebuilt on each call.
					switch (item) {
						case DefaultUyghurIM:
							attributes.y = (int) (density * 315.0F + 0.5D);
							uyghurImDialog = dialog;
							break;
						case DefaultChineseIM:
							attributes.y = (int) (density * 325.0F + 0.5D);
							chineseImDialog = dialog;
							break;
						case UyghurKeyboard:
							attributes.y = (int) (density * 315.0F + 0.5D);
							uyghurKeyboardDialog = dialog;
					}

					window.setAttributes(attributes);
					window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		}

		return dialog;
	}

	// Cuts the cell at the given position out of a sprite sheet laid out row by row.
	public static Bitmap cropBitmapCell(Bitmap source, int cellWidth, int cellHeight, int position) {
		// Example: a 900x60 sheet with 100x55 cells and position 3 gives cellX 300 and row 0, so
		// the crop starts at (300, 0). Position 9 gives row 1 at y 55, which needs rows to 110 >
		// 55, so the result is null.
		Bitmap result = null;
		if (source != null) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();
			// Any partial cell at the right or bottom edge is dropped, so a 950-wide sheet with
			// 100-wide cells still has 9 columns.
			int usableWidth = (sourceWidth / cellWidth) * cellWidth;
			int usableHeight = (sourceHeight / cellHeight) * cellHeight;
			int cellX = position * cellWidth;
			// Whole sheet widths in cellX give the row number, which is scaled by the cell height.
			int cellY = (cellX / usableWidth) * cellHeight;
			if (cellY + cellHeight <= usableHeight) {
				cellX %= usableWidth;
				// After the modulo, cellX is the offset within the row. It is snapped down to a
				// cell boundary, so the crop always aligns to the grid.
				int srcX = (cellX / cellWidth) * cellWidth;
				if (srcX + cellWidth <= usableWidth) {
					result = Bitmap.createBitmap(source, srcX, cellY, cellWidth, cellHeight);
				}
			}
		}
		return result;
	}

	public static View getPanelView(PanelType type) {
		return panelViews.get(type);
	}

	/**
	 * Hides the settings panel if one is registered, and always clears the open flag, even when
	 * none is registered.
	 */
	public static void hideSettings() {
		View view = panelViews.get(PanelType.Settings);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		settingsOpen = 0;
	}

	/**
	 * Re-cuts every toolbar image so that only the button whose view id equals selectedId shows
	 * its focus cell. All four sheets are decoded again on each call.
	 */
	public static void updateToolbarIcons(int selectedId) {
		int cellIndex = 0;
		Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.uyghur_toolbar);
		Bitmap bitmapFocus = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.uyghur_toolbarfocus);
		Bitmap micBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.uyghur_mic);
		Bitmap micFocusBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.uyghur_micfocus);
		// Cells are cut as in initToolbar: the sheet height less 5 pixels, and width / 9.
		int height = bitmap.getHeight() - 5;
		int cellWidth = bitmap.getWidth() / 9;
		ToolbarButton[] buttons = new ToolbarButton[]{
				ToolbarButton.Settings,
				ToolbarButton.Keyboards,
				ToolbarButton.Handwriting,
				ToolbarButton.AsrMic,
				ToolbarButton.English,
				ToolbarButton.Number,
				ToolbarButton.Symbols,
				ToolbarButton.Smiley,
				ToolbarButton.HideKeyboard
		};
		// In pinyin mode the voice button shows the separate microphone images instead of its
		// sprite cell.
		boolean isPinyin = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();

		for (ToolbarButton button : buttons) {
			ImageView imageView = toolbarButtons.get(button);
			// Missing buttons do not consume a sprite cell.
			if (imageView != null) {
				// The button whose view id matches selectedId takes its cell from the focus
				// sheet. Every other button takes the plain sheet. Click listeners are left as
				// initToolbar set them.
				if (selectedId == imageView.getId()) {
					// The focus sheet is assumed to share the plain sheet's grid, since cell sizes
					// come only from the plain sheet.
					Bitmap buttonBitmap = cropBitmapCell(bitmapFocus, cellWidth, height, cellIndex++);
					if (buttonBitmap != null && button != ToolbarButton.Cursor) {
						if (isPinyin && button == ToolbarButton.AsrMic) {
							setButtonImage(button, micFocusBitmap);
						} else {
							setButtonImage(button, buttonBitmap);
						}
					}
				} else {
					Bitmap buttonBitmap = cropBitmapCell(bitmap, cellWidth, height, cellIndex++);
					if (buttonBitmap != null && button != ToolbarButton.Cursor) {
						if (isPinyin && button == ToolbarButton.AsrMic) {
							setButtonImage(button, micBitmap);
						} else {
							setButtonImage(button, buttonBitmap);
						}
					}
				}
			}
		}

	}

	/**
	 * Looks up the nine toolbar ImageViews, gives each one its sprite cell and binds its command.
	 * If the sheet fails to decode, nothing is mapped and toolbarReady stays false.
	 */
	public static void initToolbar(ViewGroup toolbar) {
		int cellIndex = 0;
		Bitmap toolbarSources = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.uyghur_toolbar);
		if (toolbarSources != null) {
			toolbarReady = true;
			toolbarButtons.put(ToolbarButton.Settings, (ImageView) toolbar.findViewById(R.id.settings));
			toolbarButtons.put(ToolbarButton.Keyboards, (ImageView) toolbar.findViewById(R.id.keyboards));
			toolbarButtons.put(ToolbarButton.Handwriting, (ImageView) toolbar.findViewById(R.id.hand_write));
			toolbarButtons.put(ToolbarButton.AsrMic, (ImageView) toolbar.findViewById(R.id.asr_mic));
			toolbarButtons.put(ToolbarButton.English, (ImageView) toolbar.findViewById(R.id.english));
			toolbarButtons.put(ToolbarButton.Number, (ImageView) toolbar.findViewById(R.id.number));
			toolbarButtons.put(ToolbarButton.Symbols, (ImageView) toolbar.findViewById(R.id.symbols));
			toolbarButtons.put(ToolbarButton.Smiley, (ImageView) toolbar.findViewById(R.id.smiley));
			toolbarButtons.put(ToolbarButton.HideKeyboard, (ImageView) toolbar.findViewById(R.id.hide_keyboard));
			// Cells use the sheet height less 5 pixels and a width of one ninth. A 900x60 sheet
			// gives 100x55 cells.
			int cellHeight = toolbarSources.getHeight() - 5;
			int cellWidth = toolbarSources.getWidth() / 9;
			ToolbarButton[] buttons = new ToolbarButton[]{
					ToolbarButton.Settings,
					ToolbarButton.Keyboards,
					ToolbarButton.Handwriting,
					ToolbarButton.AsrMic,
					ToolbarButton.English,
					ToolbarButton.Number,
					ToolbarButton.Symbols,
					ToolbarButton.Smiley,
					ToolbarButton.HideKeyboard
			};

			// The array order fixes the cell order, so Settings takes cell 0 and HideKeyboard
			// takes cell 8.
			for (ToolbarButton button : buttons) {
				Bitmap buttonBitmap = cropBitmapCell(toolbarSources, cellWidth, cellHeight, cellIndex++);
				if (buttonBitmap != null && button != ToolbarButton.Cursor) {
					applyButtonImage(button, buttonBitmap);
				}
			}

		}
	}

	/**
	 * Index values 0 to 2 switch the view to the layout of the same number and show the keyboard
	 * panel. Any other value leaves the view unchanged.
	 */
	public static void setUyghurKeyboard(UyghurKeyboardView keyboardView, Keyboard uyghurKeyboard) {
		switch (uyghurKeyboardIndex) {
			case 0:
				keyboardView.switchLayout(0, uyghurKeyboard);
				showPanel(PanelType.Keyboard);
				break;
			case 1:
				keyboardView.switchLayout(1, uyghurKeyboard);
				showPanel(PanelType.Keyboard);
				break;
			case 2:
				keyboardView.switchLayout(2, uyghurKeyboard);
				showPanel(PanelType.Keyboard);
		}
	}

	public static void registerPanel(PanelType type, View view) {
		panelViews.put(type, view);
	}

	/**
	 * Unlike setButtonImage, also installs a click listener that sends the command from
	 * Command.buttonCommands indexed by the button's code.
	 */
	private static void applyButtonImage(ToolbarButton button, Bitmap bitmap) {
		ImageView imageView = toolbarButtons.get(button);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
			int command = Command.buttonCommands[button.getCode()];
			imageView.setOnClickListener(new KeyClickListener(command));
		}
	}

	/**
	 * Dispatches one toolbar or panel command. Before any command runs, an open handwriting
	 * settings view is saved and hidden, so every command closes it. Always returns true.
	 */
	public static boolean onKeyAction(BaseIme ime, Command command) {
		if (((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).hwrSettingsView.getVisibility() == View.VISIBLE) {
			HwrSettings.getInstance().saveConfig();
			((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).hwrSettingsView.setVisibility(View.GONE);
		}
		boolean isPinyin;
		int previousMode;
		switch (command.code) {
			case -268435420:
				showPanel(PanelType.Settings);
				settingsOpen = 1;
				break;
			case -268435419:
				settingsOpen = 0;
				// State -1 only shows the keyboard panel. Any other state restores the layout
				// recorded in savedMode.
				if (((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState == -1) {
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
					showPanel(PanelType.Keyboard);
				} else {
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
					// In pinyin mode each saved layout is reloaded in mode 0 and then again under
					// its own mode. Saved layouts 0, 1 and 2 map to modes 5, 6 and 7. Layouts 4
					// and 5 stay in mode 0, and any other saved value only reaches the final
					// showPanel.
					if (((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled()) {
						if (UyghurKeyboardView.savedMode == 0) {
							showPanel(PanelType.Keyboard);
							((ImeKeyboardSwitcher) ime).switchMode(0);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(0);
							showPanel(PanelType.Keyboard);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(0);
							((ImeKeyboardSwitcher) ime).switchMode(5);
							updateToolbarIcons(R.id.keyboards);
						} else if (UyghurKeyboardView.savedMode == 1) {
							showPanel(PanelType.Keyboard);
							((ImeKeyboardSwitcher) ime).switchMode(0);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(1);
							showPanel(PanelType.Keyboard);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(1);
							((ImeKeyboardSwitcher) ime).switchMode(6);
							updateToolbarIcons(R.id.keyboards);
						} else if (UyghurKeyboardView.savedMode == 2) {
							showPanel(PanelType.Keyboard);
							((ImeKeyboardSwitcher) ime).switchMode(0);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(2);
							showPanel(PanelType.Keyboard);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(2);
							((ImeKeyboardSwitcher) ime).switchMode(7);
							updateToolbarIcons(R.id.keyboards);
						} else if (UyghurKeyboardView.savedMode == 4) {
							showPanel(PanelType.Keyboard);
							((ImeKeyboardSwitcher) ime).switchMode(0);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(4);
							showPanel(PanelType.Keyboard);
							updateToolbarIcons(R.id.keyboards);
						} else if (UyghurKeyboardView.savedMode == 5) {
							showPanel(PanelType.Keyboard);
							((ImeKeyboardSwitcher) ime).switchMode(0);
							((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(5);
							showPanel(PanelType.Keyboard);
							updateToolbarIcons(R.id.keyboards);
						}
					} else {
						// Outside pinyin mode the keyboard goes back to mode 0 with Chinese mode
						// 3.
						showPanel(PanelType.Keyboard);
						((ImeKeyboardSwitcher) ime).switchMode(0);
						((UyghurKeyboardView) ime.getKeyboardView()).setChineseMode(3);
						updateToolbarIcons(R.id.keyboards);
					}

					showPanel(PanelType.Keyboard);
				}
				break;
			case -268435418:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 0;
				showPanel(PanelType.HandWriting);
				break;
			case -268435417:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) ime).startVoiceInput();
				break;
			case -268435416:
				settingsOpen = 0;
				// The pinyin flag is read first and written back at the end, so switching to
				// English does not lose it.
				isPinyin = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
				// While a keyboard is showing, its live mode is kept. Otherwise the previously
				// saved mode is kept, so the next keyboard command can restore it.
				if (((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState > 0) {
					previousMode = UyghurKeyboardView.mode;
				} else {
					previousMode = UyghurKeyboardView.savedMode;
				}

				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
				showPanel(PanelType.Keyboard);
				((ImeKeyboardSwitcher) ime).switchMode(0);
				((UyghurKeyboardView) ime.getKeyboardView()).setChineseMode(3);
				((ImeKeyboardSwitcher) ime).switchMode(2);
				((UyghurKeyboardView) ime.getKeyboardView()).setEnglishMode();
				// savedMode is rewritten after setEnglishMode, which keeps the layout from before
				// English; -1 leaves it untouched.
				if (previousMode != -1) {
					UyghurKeyboardView.savedMode = previousMode;
				}

				// A pending shift is cleared by sending one shift key, so English starts
				// unshifted.
				if (((UyghurKeyboardView) ime.getKeyboardView()).isShifted()) {
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).onKey(Keyboard.KEYCODE_SHIFT, null);
				}

				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(isPinyin);
				break;
			case -268435415:
				showPanel(PanelType.Cursor);
				break;
			case -268435408:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 0;
				showPanel(PanelType.Symbols);
				ToolPanels.updateFullButton();
				break;
			case -268435407:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 0;
				showPanel(PanelType.Smiley);
				break;
			case -268435406:
				ime.hideKeyboard(command.data);
				break;
			case -268435405:
				// The number layout is re-read from settings on each press, so a change made in
				// the number keyboard dialog takes effect here.
				settingsOpen = 0;
				isPinyin = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 0;
				showPanel(PanelType.Keyboard);
				numberKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getKeyNumber();
				((UyghurKeyboardView) ime.getKeyboardView()).setNumericLayout(numberKeyboardIndex);
				((ImeKeyboardSwitcher) ime).showNumberKeyboard();
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(isPinyin);
				break;
			// These three commands select Uyghur layouts 0, 1 and 2 directly, using the same mode
			// pairs 5, 6 and 7 as the restore path above.
			case -268435404:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
				showPanel(PanelType.Keyboard);
				((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(0);
				((ImeKeyboardSwitcher) ime).switchMode(5);
				updateToolbarIcons(R.id.keyboards);
				break;
			case -268435403:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
				showPanel(PanelType.Keyboard);
				((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(1);
				((ImeKeyboardSwitcher) ime).switchMode(6);
				updateToolbarIcons(R.id.keyboards);
				break;
			case -268435402:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
				showPanel(PanelType.Keyboard);
				((UyghurKeyboardView) ime.getKeyboardView()).reloadLayout(2);
				((ImeKeyboardSwitcher) ime).switchMode(7);
				updateToolbarIcons(R.id.keyboards);
				break;
			case -268435401:
				settingsOpen = 0;
				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 1;
				showPanel(PanelType.Keyboard);
				((ImeKeyboardSwitcher) ime).switchMode(0);
				break;
			default:
				break;
			case -268435391:
				UyghurMainWindow.showImePicker(AppContext.getContext());
				break;
			case -268435371:
				settingsOpen = 0;
				createDialog(SettingsItem.DefaultUyghurIM).show();
				break;
			case -268435370:
				settingsOpen = 0;
				createDialog(SettingsItem.DefaultChineseIM).show();
				break;
			case -268435369:
				settingsOpen = 0;
				createDialog(SettingsItem.UyghurKeyboard).show();
				break;
			case -268435368:
				settingsOpen = 1;
				// The activity is started from the service's base context rather than an activity,
				// which Android allows only with FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent(OpenWnnZHCN.getInstance().getBaseContext(), OpenWnnControlPanelZHCN.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				OpenWnnZHCN.getInstance().getBaseContext().startActivity(intent);
				break;
			case -268435367:
				createDialog(SettingsItem.KeyboardSettings).show();
				break;
			case -268435365:
				settingsOpen = 1;
				// The handwriting settings singleton is attached to its view only on first use.
				// The settings panel is then hidden so that view can show in its place.
				if (HwrSettings.instance == null) {
					HwrSettings.getInstance().attach(OpenWnnZHCN.getInstance().getBaseContext(), ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).hwrSettingsView);
				}

				View view = panelViews.get(PanelType.Settings);
				if (view != null) {
					view.setVisibility(View.GONE);
				}

				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).hwrSettingsView.setVisibility(View.VISIBLE);
				break;
			case -268435353:
				showPanel(PanelType.Keyboards);
				break;
			case -268435293:
				((ImeKeyboardSwitcher) ime).handleExtraKey();
		}

		return true;
	}

	/**
	 * Index 0 applies the Chinese input mode, 1 and 2 switch to layouts 4 and 5, and 3 opens
	 * handwriting with pinyin off. Any other value does nothing.
	 */
	public static void setChineseKeyboard(UyghurKeyboardView keyboardView, Keyboard chineseKeyboard) {
		switch (chineseKeyboardIndex) {
			case 0:
				updateToolbarIcons(R.id.keyboards);
				keyboardView.applyInputMode(KeyboardLanguage.CHINESE, chineseKeyboard);
				showPanel(PanelType.Keyboard);
				break;
			case 1:
				keyboardView.switchLayout(4, chineseKeyboard);
				showPanel(PanelType.Keyboard);
				break;
			case 2:
				keyboardView.switchLayout(5, chineseKeyboard);
				showPanel(PanelType.Keyboard);
				break;
			case 3:
				updateToolbarIcons(R.id.hand_write);
				showPanel(PanelType.HandWriting);
				HwrController.getInstance().reset(false);
		}
	}

	/**
	 * Swaps the visible panel and sizes it. An unregistered type leaves everything unchanged. The
	 * Keyboard panel must be registered, because its height is read on every switch.
	 */
	public static void showPanel(PanelType panel) {
		View nextView = panelViews.get(panel);
		if (nextView != null) {
			if (currentView != null) {
				currentView.setVisibility(View.GONE);
			}

			currentView = nextView;
			// The handwriting controller is built on this panel only the first time. Each switch
			// then resets it to the current pinyin flag, listens to the input method service and
			// clears the canvas.
			switch (panel) {
				case HandWriting:
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardState = 0;
					if (HwrController.instance == null) {
						HwrController hwrController = HwrController.getInstance();
						OpenWnnZHCN.getInstance();
						hwrController.init(OpenWnnZHCN.getContext(), (ViewGroup) currentView);
					}

					boolean isPinyin = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
					HwrController.getInstance().reset(isPinyin);
					HwrController.getInstance().setListener(OpenWnnZHCN.getInstance());
					HwrController.getInstance().clearView();
			}

			currentView.setVisibility(View.VISIBLE);
			// The measured heights are replaced just below. Every panel ends with 297
			// density-independent pixels, for example (int)(3.0 * 297 + 0.5) = 891 pixels at
			// density 3.0.
			keyboardHeight = panelViews.get(PanelType.Keyboard).getHeight();
			if (PanelType.HandWriting != panel) {
				ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
				if (PanelType.Keyboard == panel && currentView.getHeight() > 0) {
					keyboardHeight = currentView.getHeight();
				}

				((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
				keyboardHeight = (int) (AppContext.getContext().getResources().getDisplayMetrics().density * 297.0F + 0.5D);
				layoutParams.height = keyboardHeight;
				currentView.setLayoutParams(layoutParams);
				currentView.requestLayout();
			} else {
				ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
				keyboardHeight = (int) (AppContext.getContext().getResources().getDisplayMetrics().density * 297.0F + 0.5D);
				layoutParams.height = keyboardHeight;
				currentView.setLayoutParams(layoutParams);
				currentView.requestLayout();
			}
		}

	}

	/**
	 * Replaces only the image. The click listener set by applyButtonImage stays in place.
	 */
	private static void setButtonImage(ToolbarButton button, Bitmap bitmap) {
		ImageView imageView = toolbarButtons.get(button);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}

	}

	/**
	 * All members are static, so no instances are created.
	 */
	private ImeUiController() {
	}
}
