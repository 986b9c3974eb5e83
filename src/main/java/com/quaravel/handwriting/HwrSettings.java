/*
 * Backs the handwriting settings panel: it loads the cloud account, binds the option buttons and
 * the two seek bars to stored preferences, and turns the stored choices into a recognition config
 * string. Options are numbered 0 to 8, and getPrefKey maps each index to its preference key. Every
 * button opens showOptionDialog for its index. saveConfig then reads the stored selections and
 * writes the result under hwr_recog_config. attach must be called first, because context and
 * rootView are used everywhere else.
 */
package com.quaravel.handwriting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.quaravel.cloud.CloudConfig;
import com.quaravel.prefs.SettingsStore;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;

public class HwrSettings {

  /**
   * The instance of the HwrSettings
   */
  public static HwrSettings instance = null;
  
  /**
   * singleton.
   */
  public static HwrSettings getInstance() {
    // Lazily creates one shared instance on the first call; later calls return that same object.
    if (instance == null) {
      instance = new HwrSettings();
    }
    return instance;
  }
  
  /**
   * The context for this view.
   */
  public Context context;
	
	/**
	 * The rootview which contains this view.
	 */
	public ViewGroup rootView;
	
	/**
	 * Handwriting capability key read from the cloud account.
	 */
  String hwrCapKey = new String();

  /**
   * Everything except the context and root view is set up only if the cloud account loads. On
   * failure a toast appears, no buttons are bound, and hwrCapKey stays empty.
   */
  public void attach(Context c, ViewGroup r) {
    context = c;
    rootView = r;

    // 灵云类初始化
    cloudConfig = CloudConfig.getInstance();
    
    // HCi Init
    boolean init = cloudConfig.init(c);
    // When the account fails to load, a toast is shown and the method returns without binding
    // anything, so hwrCapKey stays empty.
    if (!init) {
      Toast.makeText(c, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
    } else {
      // The capability key has to be set before initSeekBars, because it selects which option
      // labels HwrOptions returns.
      hwrCapKey = cloudConfig.getHwrCapKey();

      this.initSeekBars();
      
      // The back button saves the config and leaves the panel through SettingsDoneListener.
      Button backButton = (Button) rootView.findViewById(R.id.btngoback);
      backButton.setOnClickListener(new SettingsDoneListener(this));
    }
  }

  /**
   * Shows a single-choice dialog for option i, with the currently stored choice checked. Picking
   * an item goes to OptionClickListener, and the positive button goes to DismissClickListener.
   */
  final void showOptionDialog(final int i) {
    AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnZHCN.getContext());
    builder.setTitle("Setting");
    String prefkey = getPrefKey(i); 
    int selected = SettingsStore.getInt(context, prefkey);
    // default value.
    if (selected < 0) {
    	if (i == 7) {
    		selected = 5;
    	} else if (i == 8) {
    		selected = 4;
    	} else {
    		selected = 0;
    	}
    }
    builder.setSingleChoiceItems(HwrOptions.getParamLabels(hwrCapKey, i),
                  selected, new OptionClickListener(this, i))
           .setPositiveButton(android.R.string.yes, new DismissClickListener(this));
    Dialog dialog = builder.create();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // The dialog is tied to the root view's window token and made an attached dialog type, so
    // rootView must already be in a window.
    lp.token = rootView.getWindowToken();
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    window.setAttributes(lp);
    // FLAG_ALT_FOCUSABLE_IM inverts how the dialog window interacts with the input method compared
    // with its focusability.
    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    dialog.show();
  }

   /**
    * Shows the stored choice's label on the button and wires a listener that opens the dialog for
    * the same index.
    */
   private void bindOptionButton(final int index, Button button) {
    String[] params = HwrOptions.getParamLabels(hwrCapKey, index);
    String prefkey = getPrefKey(index); 
    int selected = SettingsStore.getInt(context, prefkey);
    if (selected < 0) {
    	if (index == 7) {
    		selected = 5;
    	} else if (index == 8) {
    		selected = 4;
    	} else {
    		selected = 0;
    	}
    }
    // The selected index must lie inside the label array for this option; for example, a stored 0
    // shows the first label.
    button.setText(params[selected]);
    
    // Indices outside 0 to 8 only log an error, and the button then keeps no new listener.
    switch (index) {
      case 0:
        button.setOnClickListener(new CandNumOptionListener(this));
        break;
      case 1:
        button.setOnClickListener(new RecogRangeOptionListener(this));
        break;
      case 2:
        button.setOnClickListener(new OpenSlantOptionListener(this));
        break;
      case 3:
        button.setOnClickListener(new DispCodeOptionListener(this));
        break;
      case 4:
        button.setOnClickListener(new FullHalfOptionListener(this));
        break;
      case 5:
        button.setOnClickListener(new SplitModeOptionListener(this));
        break;
      case 6:
        button.setOnClickListener(new PenColorOptionListener(this));
        break;
      case 7:
        button.setOnClickListener(new PenWidthOptionListener(this));
        break;
      case 8:
        button.setOnClickListener(new PenTimeOptionListener(this));
        break;
      default:
        Log.e("HwrSettingActivity", "index out of bounds " + index);
    }
  }
  
  /**
   * Looks up the layout button for options 0 to 6; any other index logs an error and returns null.
   */
  final Button findOptionButton(int i) {
    Button button = null;
    switch (i) {
      case 0:
        button = (Button) rootView.findViewById(R.id.hwr_setting_cand_num_spinner);
        break;
      case 1:
        button = (Button) rootView.findViewById(R.id.hwr_setting_recog_range_spinner);
        break;
      case 2:
        button = (Button) rootView.findViewById(R.id.hwr_setting_open_slant_spinner);
        break;
      case 3:
        button = (Button) rootView.findViewById(R.id.hwr_setting_disp_code_spinner);
        break;
      case 4:
        button = (Button) rootView.findViewById(R.id.hwr_setting_full_half_spinner);
        break;
      case 5:
        button = (Button) rootView.findViewById(R.id.hwr_setting_split_mode_spinner);
        break;
      case 6:
        button = (Button) rootView.findViewById(R.id.hwr_setting_pencolor);
        break;
      default:
        Log.e("HwrSettingActivity", "index out of bounds " + i);
    }
    return button;
  }

  /**
   * Maps an option index to its preference key; indices outside 0 to 8 log an error and return
   * null.
   */
  final String getPrefKey(int i) {
    String prefkey = null;
    switch (i) {
      case 0:
        prefkey = "candNum";
        break;
      case 1:
        prefkey = "recogRange";
        break;
      case 2:
        prefkey = "openSlant";
        break;
      case 3:
        prefkey = "dispCode";
        break;
      case 4:
        prefkey = "fullHalf";
        break;
      case 5:
        prefkey = "splitMode";
        break;
      case 6:
        prefkey = "penc";
        break;
      case 7:
        prefkey = "penw";
        break;
      case 8:
        prefkey = "pent";
        break;
      default:
        Log.e("HwrSettingActivity", "index out of bounds " + i);
    }
    return prefkey;
  }
  
  /**
   * Binds the option buttons, then initializes the pen-width and pen-time seek bars from their
   * stored values.
   */
  private void initSeekBars() {
    // Only indices below optionKeys.length - 2 get a button; pen width (7) and pen time (8) use
    // the seek bars set up after the loop.
    for (int i = 0; i < HwrOptions.optionKeys.length - 2; i ++) {
      bindOptionButton(i, findOptionButton(i));
    }
    
    SeekBar penwSeekBar = (SeekBar) rootView.findViewById(R.id.hwr_setting_penwide);
    String prefkey = getPrefKey(7); 
    int penw = SettingsStore.getInt(context, prefkey);
    // An unset pen width defaults to 12, so the label shows "<label> : 12px".
    if (penw < 0) {
    	penw = 12;
    }
    penwSeekBar.setProgress(penw);
    
    TextView penWidthLabel = (TextView) rootView.findViewById(R.id.hwr_setting_penwidetext);
    penWidthLabel.setText(
        new StringBuilder(rootView.getResources().getString(R.string.hwr_setting_penwide))
        .append(" : ")
        .append(String.valueOf(penw))
        .append("px")
        .toString());
    penwSeekBar.setOnSeekBarChangeListener(new PenWidthSeekListener(this));
    
    SeekBar penTimeSeekBar = (SeekBar) rootView.findViewById(R.id.hwr_setting_pentime);
    prefkey = getPrefKey(8); 
    // The penw variable is reused for the pen-time step, which defaults to 4 when unset.
    penw = SettingsStore.getInt(context, prefkey);
    if (penw < 0) {
    	penw = 4;
    }
    penTimeSeekBar.setProgress(penw);
    
    TextView penTimeLabel = (TextView) rootView.findViewById(R.id.hwr_setting_pentimetext);
	// A step is converted to hundredths of a second as step*5+10, then printed as a decimal. For
	// example, step 4 gives 30, so digits 0, ".", 3 and 0 show 0.30; step 18 gives 100, which
	// shows 1.00.
	float pentimeFloat = penw * 5 + 10;
    penTimeLabel.setText(
        new StringBuilder(rootView.getResources().getString(R.string.hwr_setting_pentime))
        .append(" : ")
        .append(String.valueOf((int) pentimeFloat/100))
        .append(".")
        .append(String.valueOf((int) pentimeFloat%100/10))
        .append(String.valueOf((int) pentimeFloat%10))
        .append(rootView.getResources().getString(R.string.hwr_setting_second))
        .toString());
    penTimeSeekBar.setOnSeekBarChangeListener(new PenTimeSeekListener(this));
  }

	/**
	 * Builds the recognition config from the stored selections and saves it as a string under
	 * hwr_recog_config, which the split-mode toggle later reads and edits.
	 */
	public void saveConfig() {
	  HwrConfig cfg = new HwrConfig();
	  for (int i = 0; i < 9; ++i) {
		  // 取选择的选项
		  String[] params = HwrOptions.getParamValues(hwrCapKey, i);
		  // Options for which HwrOptions returns no values under the current capability key are
		  // skipped entirely.
		  if (params != null) {
			  String prefkey = getPrefKey(i); 
			  int selected = SettingsStore.getInt(context, prefkey);
			    // The defaults here are 12 for pen width and 4 for pen time, taken as raw values
			    // rather than list positions.
			    if (selected < 0) {
			    	if (i == 7) {
			    		selected = 12;
			    	} else if (i == 8) {
			    		selected = 4;
			    	} else {
			    		selected = 0;
			    	}
			    }
			  // Options 0 to 5 add the selected value string to the config under their preference
			  // key. Options 6 to 8 are not added to the config; they only write the resolved
			  // value back to the store, which also saves a default when nothing was stored.
			  switch (i) {
			  
			  case 0:
				  // 候选数
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 1:
				  // 识别范围
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 2:
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 3:
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 4:
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 5:
				  cfg.addParam(prefkey, params[selected]);
				  break;
			  case 6:
				  SettingsStore.putInt(context, prefkey, selected);
				  break;
			  case 7:
				  // 笔宽
				  SettingsStore.putInt(context, prefkey, selected);
				  break;
			  case 8:
				  // 笔迹消失
				  SettingsStore.putInt(context, prefkey, selected);
				  break;
			  default:
				  Log.e("HwrSettingActivity", "index out of bounds " + selected);
			  }
		  }
	  }
	  
	  String hwrStringConfig = cfg.getStringConfig();
	  Log.e("HwrSettingActivity", "writeString: " + hwrStringConfig);
	  // 保存参数
	  cfg.parseStringConfig(hwrStringConfig);
	  SettingsStore.putString(context, "hwr_recog_config", hwrStringConfig);
	}
  
  /**
   * Holds the cloud account helper obtained in attach; it is unset until attach runs.
   */
  private CloudConfig cloudConfig;
}
