/*
 * Builds the tool panels shown in the candidate area: a keyboard chooser, a settings grid, a
 * symbols grid, and a panel of emoji and text emoticons. addToolPanels creates each panel, adds it
 * hidden to the candidate view and registers it with ImeUiController. Label and code arrays,
 * symbol lists and emoticons are loaded once into static fields and reused. symbolAdapter,
 * symbolsGrid, fullButton and the emoji grids are static too, so refreshSymbolList and
 * updateFullButton act on the panels built most recently. Several grid adapters hand clicked text
 * to the IME instance as their callback.
 */
package com.quaravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.solnora.ime.yiwen.BaseIme;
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
 * Utility class to create the tool panels (keyboards, settings, symbols, smileys).
 *
 */
public class ToolPanels extends View {
    /**
     * Drawable resource ids of the emoji icons, with the text for each icon at the same index in
     * emojiChars. getEmojiIcons fills both lists.
     */
    static ArrayList emojiCodes = new ArrayList();
    static ArrayList emojiChars = new ArrayList();

    public ToolPanels(Context context) {
        super(context);
    }
    
    /**
     * Constructs the keyboard panel UI.
     */
    public static View createKeyboardPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

        // The keyboard and settings panels share this layout and differ only in their labels,
        // codes and images.
        View keyboardPanel = inflater.inflate(R.layout.uyghur_toolpanel_layout, null);

        GridView grid = (GridView)keyboardPanel.findViewById(R.id.gview);
        
    	// This call must come first, because it also fills toolCodes. toolCodes is null until then
    	// and goes to the adapter on the next line.
    	String[] keyboardTypeList = getToolLabels(context);    
    	ArrayList<String> arlist = new ArrayList(Arrays.asList(keyboardTypeList));		
    	KeyboardImageAdapter adapter = new KeyboardImageAdapter(
				context, arlist, toolCodes, arlist.size());
        adapter.configureImages(true, new int[] { 
        	R.drawable.pinyin_keyboard, 
        	R.drawable.uyghur_27_keyboard,
        	R.drawable.uyghur_34_keyboard,
        	R.drawable.handwriting,
        	R.drawable.symbols,
        	});

        grid.setAdapter(adapter);

        return keyboardPanel;
    }

    /**
	 * 创建工具面板并添加到候选视图中
	 */
    public static void addToolPanels(Context context, ViewGroup.LayoutParams layoutParams, ViewGroup uyghurCandidateView) {
    	// The order of this array is the order in which panels are added to the candidate view.
    	PanelType[] panels = { 
    		PanelType.Settings,
            PanelType.Keyboards,
    		PanelType.Smiley,
            PanelType.Symbols,
	        };
		for (PanelType panel : panels) {
			View v = null;
			// Panel types without a case here leave v null and are skipped below.
			switch (panel) {
				case Keyboards:
					v = createKeyboardPanel(context, layoutParams);
					break;
				case Settings:
					v = createSettingsPanel(context, layoutParams);
					break;
				case Smiley:
					v = createSmileyPanel(context, layoutParams);
					break;					
				case Symbols:
					v = createSymbolsPanel(context, layoutParams);
					break;
			}
			if (v != null) {
				uyghurCandidateView.addView(v);
				ImeUiController.registerPanel(panel, v);
				// Each panel is hidden right after it is added and registered.
				v.setVisibility(View.GONE);
			}
		}
    }

    static GridView smileyGrid = null;
    static GridView yanwenziGrid = null;
    /**
     * Points at whichever of smileyGrid or yanwenziGrid is visible. createSmileyPanel sets it to
     * the emoji grid.
     */
    static GridView currentGrid = null;
    public static KeyboardImageAdapter symbolAdapter = null;
    static GridView symbolsGrid = null;
    /**
     * True when the full-width symbol list is in use. It is set from isChineseKeyboard, so the
     * Chinese keyboard gets full-width symbols.
     */
    static boolean fullWidth = false;
    private static Button fullButton = null;
    
    /**
     * Loads the half-width or full-width symbol list and shows it. The adapter is built once, set
     * to show text only and to commit on click without closing, with the IME as callback. Later
     * calls only swap its data. If the asset could not be read, getSymbolList returns null and
     * Arrays.asList throws.
     */
    public static void refreshSymbolList(Context context, boolean fullWidth) {
    	String[] symlist = getSymbolList(context, fullWidth);
    	
    	ArrayList<String> arlist = new ArrayList(Arrays.asList(symlist));
		
    	if (null == symbolAdapter) {
    		symbolAdapter = new KeyboardImageAdapter(context, arlist, null, arlist.size());
    		symbolAdapter.setShowText(true);
    		symbolAdapter.setShowImages(false);
    		symbolAdapter.setCommitOnClick(true);
    		symbolAdapter.setCloseOnClick(false);
    		symbolAdapter.setCallback(OpenWnnZHCN.getInstance());
    	} else {
    		symbolAdapter.setData(arlist, null, arlist.size());    		
    	}
    	symbolAdapter.notifyDataSetChanged();

    	// symbolsGrid stays null until createSymbolsPanel runs. Before then, only the adapter is
    	// prepared.
    	if (symbolsGrid != null) {
    		symbolsGrid.setAdapter(symbolAdapter);
    		symbolsGrid.invalidateViews();
    	}
    }

    /**
     * 是否为中文键盘
     */
	public static boolean isChineseKeyboard() {
		// Assumes the active IME is a BaseIme whose getKeyboardView() returns an UyghurKeyboardView;
		// anything else throws ClassCastException.
		BaseIme baseIme = OpenWnnZHCN.getInstance().inputViewManager;
		UyghurKeyboardView keyboardView = (UyghurKeyboardView) baseIme.getKeyboardView();
		return KeyboardLanguage.CHINESE == keyboardView.getInputMode();    	
	}
    
    
    private static String[] toolLabels = null;
    private static int[] toolCodes = null;
    /**
     * On the first call, fills six labels and their parallel command codes and caches both; later
     * calls ignore context. toolLabels[i] pairs with toolCodes[i], for example the pinyin label at
     * index 0 with its code at toolCodes[0].
     */
    public static String[] getToolLabels(Context context) {
        if (null == toolLabels) {
        	toolLabels = new String[6];
        	toolCodes = new int[6];
        	toolLabels[0] = context.getString(R.string.pinyin_keyboard);
        	toolCodes[0] = -268435401;
        	toolLabels[1] = context.getString(R.string.uyghurbh_keyboard);
        	toolCodes[1] = -268435402;
        	toolLabels[2] = context.getString(R.string.uyghurjp_keyboard);
        	toolCodes[2] = -268435403;
        	toolLabels[3] = context.getString(R.string.handwriting_keyboard);
        	toolCodes[3] = -268435418;
        	toolLabels[4] = context.getString(R.string.symbols_keyboard);
        	toolCodes[4] = -268435408;
        	toolLabels[5] = context.getString(R.string.change_im);
        	toolCodes[5] = -268435391;
        }
        return toolLabels;
    }
    
    private static String[] settingLabels = null;
    private static int[] settingCodes = null;
    /**
     * Same caching scheme as getToolLabels. settingCodes stays null until this runs, and
     * createSettingsPanel reads it right after calling it.
     */
    public static String[] getSettingLabels(Context context) {
        if (null == settingLabels) {
        	settingLabels = new String[6];
        	settingCodes = new int[6];
        	settingLabels[0] = context.getString(R.string.set_default_uyghur_keyboard);
        	settingCodes[0] = -268435371;
        	settingLabels[1] = context.getString(R.string.select_uyghur_keyboard);
        	settingCodes[1] = -268435369;
        	settingLabels[2] = context.getString(R.string.set_default_chinese_keyboard);
        	settingCodes[2] = -268435370;
        	settingLabels[3] = context.getString(R.string.handwriting_settings);
        	settingCodes[3] = -268435365;
        	settingLabels[4] = context.getString(R.string.select_number_keyboard);
        	settingCodes[4] = -268435367;
        	settingLabels[5] = context.getString(R.string.im_settings);
        	settingCodes[5] = -268435368;
        }
        return settingLabels;
    }
    

    private static String[] symbolList = null;
    private static String[] symbolListCn = null;
    private static String[] yanwenziList = null;
    /**
     * Each width is cached separately: false reads symbols.txt into symbolList, true reads
     * symbols_cn.txt into symbolListCn. If a read returns null, the field stays null and the next
     * call tries again.
     */
    public static String[] getSymbolList(Context context, boolean fullWidth) {
        if ((!fullWidth && null == symbolList) || (fullWidth && null == symbolListCn)) {
        	if (fullWidth) {
        		symbolListCn = readAssetLines(context, "symbols_cn.txt");
        	} else {
        		symbolList = readAssetLines(context, "symbols.txt");        		
        	}
        }
        return fullWidth ? symbolListCn : symbolList;
    }

	/**
	 * Splits a UTF-8 asset into tokens at tab, CR and LF and drops empty tokens, so "a\tb\r\n\nc"
	 * gives [a, b, c]. Spaces stay inside tokens. Returns null when the file holds no tokens or
	 * cannot be opened or read.
	 */
	public static String[] readAssetLines(Context context, String path) {
		String[] strList = null;
		InputStream is = null;
    	try {
    		is = context.getResources().getAssets().open(path);
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);

				ArrayList<String> lines = new ArrayList();
				int ch2;
				StringBuffer strBuff = new StringBuffer();
				while (true) {
					ch2 = br.read();
					if (-1 == ch2) {
						// The last token may have no separator after it, so it is flushed at end
						// of stream.
						if (strBuff.length() > 0) {
							lines.add(strBuff.toString());
						}
						break;
					} else {
						char ch = (char)ch2;						
						if ('\t' == ch || '\r' == ch || '\n' == ch) {
							if (strBuff.length() > 0) {
								lines.add(strBuff.toString());
								strBuff.setLength(0);
							}
						} else {
							strBuff.append(ch);
						}
					}
				}

		        // An empty result stays null rather than becoming a zero-length array, so callers
		        // must expect null.
		        if (lines.size() > 0) {
		            strList = new String[lines.size()];
		            lines.toArray(strList);
		        }
		        is.close();
			}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		return strList;
	}    

    /**
	 * 创建设置面板
	 */
    public static View createSettingsPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

        // Reuses the keyboard panel's layout. getSettingLabels runs first so that settingCodes is
        // set before the adapter receives it.
        View settingsPanel = inflater.inflate(R.layout.uyghur_toolpanel_layout, null);

        GridView grid = (GridView)settingsPanel.findViewById(R.id.gview);
        
    	String[] settingLabelList = getSettingLabels(context);    
    	ArrayList<String> arlist = new ArrayList(Arrays.asList(settingLabelList));		
    	KeyboardImageAdapter adapter = new KeyboardImageAdapter(
				context, arlist, settingCodes, arlist.size());
        adapter.configureImages(true, new int[] { 
        	R.drawable.icon1, 
        	R.drawable.icon2,
        	R.drawable.icon3,
        	R.drawable.icon4,
        	R.drawable.icon5,
        	R.drawable.icon6
        	});

        grid.setAdapter(adapter);

        return settingsPanel;
    }
    
    /**
     * Reads yanwenzi.txt once and caches it. A failed read leaves null, and the next call tries
     * again.
     */
    public static String[] getYanwenziList(Context context) {
        if (null == yanwenziList) {
        	yanwenziList = readAssetLines(context, "yanwenzi.txt");
        }
        return yanwenziList;
    }
    

    /**
	 * 创建符号面板
	 */
    public static View createSymbolsPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

        // Builds the symbols panel and keeps its grid and width toggle in static fields for later
        // refreshes.
        View symbolsPanel = inflater.inflate(R.layout.uyghur_symbols_panel_layout, null);

        symbolsGrid = (GridView)symbolsPanel.findViewById(R.id.symview);
        
        // The initial width follows the active keyboard. refreshSymbolList runs after symbolsGrid
        // is assigned so that the grid receives the adapter.
        fullWidth = isChineseKeyboard();
        refreshSymbolList(context, fullWidth);


        Button back = (Button)symbolsPanel.findViewById(R.id.sym_btn_del);
        back.setOnClickListener(new ClearTextListener());
        // The delete button shares repeatTouchListener. Because that listener returns false, the
        // click listener above still runs on each tap.
        back.setOnTouchListener(repeatTouchListener);

        Button full = (Button)symbolsPanel.findViewById(R.id.sym_btn_full);
        fullButton = full;
        // The toggle's background shows which width is in use.
        if (fullWidth) {
        	full.setBackgroundResource(R.drawable.wfull);	
        } else {
        	full.setBackgroundResource(R.drawable.whalf);
        }
        
        full.setOnClickListener(new FullHalfToggleListener());
        

        Button done = (Button)symbolsPanel.findViewById(R.id.sym_btn_ret);
        done.setOnClickListener(new EnterButtonListener());

        Button pgup = (Button)symbolsPanel.findViewById(R.id.sym_btn_pgup);
        pgup.setOnClickListener(new ScrollUpClickListener());

        Button pgdn = (Button)symbolsPanel.findViewById(R.id.sym_btn_pgdn);
        pgdn.setOnClickListener(new ScrollDownClickListener());

        return symbolsPanel;
    }    
 
    /**
     * Prepares the list of emoji icons.
     */
    public static void getEmojiIcons()
    {
        Class<?> clazz;
        Field[] fields;
        Field field;
        String keyname;
        int meta;
        char[] chars;
        try {
            // Scans the generated drawable class by reflection. Each prefix (a_, b_, c_, g_) gets
            // its own pass, so all entries of one prefix come before the next.
            clazz = Class.forName("com.solnora.ime.yiwen.R$drawable");
            fields = clazz.getDeclaredFields();
            // Both lists are cleared first, so building the panel again does not duplicate
            // entries.
            emojiCodes.clear();
            emojiChars.clear();

            // Add the emoji icons to the list.
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                keyname = field.getName();
                if (keyname.startsWith("a_")) {
                    emojiCodes.add(field.getInt(null));
                    // The hex digits after the prefix give the code point: five digits here, so a
                    // field named a_1f600 yields 0x1F600 and the one character for it. b_ names
                    // use four digits.
                    meta = Integer.parseInt(keyname.substring(2,7), 16);
                    chars = Character.toChars(meta);
                    emojiChars.add(new String(chars).toString());
                }
            }

            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                keyname = field.getName();
                if (keyname.startsWith("b_")) {
                    emojiCodes.add(field.getInt(null));
                    meta = Integer.parseInt(keyname.substring(2,6), 16);
                    chars = Character.toChars(meta);
                    emojiChars.add(new String(chars).toString());
                }
            }

            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                keyname = field.getName();
                if (keyname.startsWith("c_")) {
                    emojiCodes.add(field.getInt(null));
                    meta = Integer.parseInt(keyname.substring(2,7), 16);
                    chars = Character.toChars(meta);
                    emojiChars.add(new String(chars).toString());
                }
            }

            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                keyname = field.getName();
                if (keyname.startsWith("g_")) {
                    emojiCodes.add(field.getInt(null));
                    meta = Integer.parseInt(keyname.substring(2,7), 16);
                    chars = Character.toChars(meta);
                    emojiChars.add(new String(chars).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 创建表情面板
	 */
    public static View createSmileyPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");

        // Builds a panel with two grids, one of emoji images and one of text emoticons. Both
        // commit on click without closing and report to the IME.
        View smileyPanel = inflater.inflate(R.layout.uyghur_smiley_panel_layout, null);

        // Refreshes emojiCodes and emojiChars before the adapter is built from them.
        getEmojiIcons();
        smileyGrid = (GridView)smileyPanel.findViewById(R.id.smlview);

    	ScaledImageAdapter smileyAdapter = new ScaledImageAdapter(context, emojiChars, null, emojiChars.size());
    	smileyAdapter.setItemLayout(R.layout.uyghur_tools_smiley_item);
    	// Unboxes the stored ids into the int array that configureImages takes. ids[i] matches
    	// emojiChars[i].
    	int[] ids = new int[emojiCodes.size()];
    	for (int i = 0; i < emojiCodes.size(); i++) {
    		ids[i] = (Integer)emojiCodes.get(i);
    	}
    	smileyAdapter.configureImages(true, ids);
    	smileyAdapter.setCommitOnClick(true);
    	smileyAdapter.setCloseOnClick(false);
    	smileyAdapter.setCallback(OpenWnnZHCN.getInstance());
    	smileyGrid.setAdapter(smileyAdapter);
        smileyGrid.setSmoothScrollbarEnabled(true);
        smileyGrid.setVisibility(View.GONE);
    	setSmileyPanelButtons(smileyPanel);
    	

        String[] yanwenziList = getYanwenziList(context);    
    	// If yanwenzi.txt could not be read, getYanwenziList returns null and this line throws.
    	ArrayList<String> arlist = new ArrayList(Arrays.asList(yanwenziList));

    	yanwenziGrid = (GridView)smileyPanel.findViewById(R.id.yanwenziview);
    	ScaledImageAdapter yanwenziAdapter = new ScaledImageAdapter(context, arlist, null, arlist.size());
    	yanwenziAdapter.setShowText(true);
    	yanwenziAdapter.setShowImages(false);
    	yanwenziAdapter.setCommitOnClick(true);
    	yanwenziAdapter.setCloseOnClick(false);
    	yanwenziAdapter.setCallback(OpenWnnZHCN.getInstance());
    	yanwenziGrid.setAdapter(yanwenziAdapter);
    	yanwenziGrid.setSmoothScrollbarEnabled(true);
    	yanwenziGrid.setVisibility(View.GONE);
    	
    	// Both grids were hidden above, so exactly the emoji grid is shown at first.
    	currentGrid = smileyGrid;
    	currentGrid.setVisibility(View.VISIBLE);
    	
        return smileyPanel;
    }    

    /**
     * Re-reads the keyboard language and resets fullWidth and the toggle background. It does
     * nothing before the symbols panel exists, and it does not reload the symbol list.
     */
    public static void updateFullButton() {
    	if (fullButton != null) {
    		fullWidth = isChineseKeyboard();
        	if (fullWidth) {
        		fullButton.setBackgroundResource(R.drawable.wfull);	
        	} else {
        		fullButton.setBackgroundResource(R.drawable.whalf);
        	}    		    		
    	}

    }
    
    /**
	 * 设置表情面板的按钮事件
	 */
	public static void setSmileyPanelButtons(View smileyPanel) {
		// Wires the smiley panel's delete, paging, enter and emoji/emoticon toggle buttons. Delete
		// shares the same held-press listener as the symbols panel.
		Button del = (Button) smileyPanel.findViewById(R.id.sml_btn_del);
		del.setOnClickListener(new BackspaceKeyListener());
		del.setOnTouchListener(repeatTouchListener);

		Button pgup = (Button) smileyPanel.findViewById(R.id.sml_btn_pgup);
		pgup.setOnClickListener(new ScrollUpCandidateListener());

		Button pgdn = (Button) smileyPanel.findViewById(R.id.sml_btn_pgdn);
		pgdn.setOnClickListener(new ScrollDownCandidateListener());

		Button done = (Button) smileyPanel.findViewById(R.id.sml_btn_ret);
		done.setOnClickListener(new EnterKeyListener());

		Button smiley = (Button) smileyPanel.findViewById(R.id.sml_btn_smiley);
		smiley.setOnClickListener(new FaceToggleListener(smiley));
	}
	
	/**
	 * One instance serves both delete buttons, so pressing either removes the other's pending
	 * repeat. Its Handler is created when ToolPanels is initialized, so the class must first be
	 * used on a thread with a Looper.
	 */
	public static View.OnTouchListener repeatTouchListener = new RepeatTouchListener();
}
