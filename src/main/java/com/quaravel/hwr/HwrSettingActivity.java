/*
 * Builds and drives a handwriting-recognition settings panel that lives inside an existing view
 * group. onCreate loads account info, fills the per-parameter buttons and two seek bars from saved
 * preferences, and wires a back button. Each choice is stored in shared preferences as an integer
 * under a short parameter key, and getRecogConfig turns those saved integers into one recognition
 * config string saved under "hwr_recog_config". Colour, width and stroke-time changes are also
 * pushed straight onto the handwriting view of the HwrActivity singleton, which is created first
 * if it does not exist yet. The panel is a lazily created singleton, and onCreate must run before
 * the other methods because it sets mctx, mHwrView and capKey.
 */
package com.quaravel.hwr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.DefaultSoftKeyboardZH;
import com.quaravel.UyghurToolBar;
import com.quaravel.sys.AccountInfo;
import com.quaravel.util.SharePreferencesUtil;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;

// HWR settings panel
public class HwrSettingActivity {

    private static final String TAG = "HwrSettingActivity";
    
    /**
     * Shared instance used by getInstance; it is public and non-final, so other code can read or
     * replace it directly.
     */
    public static HwrSettingActivity hwr=null;
    
    /**
     * Returns the shared panel, creating it on the first call; creating it does not call onCreate,
     * so a new instance has no context, view or capKey until onCreate runs.
     */
    public static HwrSettingActivity getInstance(){
    	if(hwr==null)
    	{
    		hwr  = new HwrSettingActivity(); 
    	}
    	return hwr;
    }
    
    public static final String SETTING_CONFIG_RECOG = "recog_config";
    
	private AccountInfo mAccountInfo;
	public Context mctx;
	public  ViewGroup mHwrView;
    /**
     * Starts empty and is replaced by the account's handwriting key in onCreate; HWRConst uses it
     * to choose which value and description arrays apply to each slot.
     */
    private String capKey = new String();
	
    /**
     * Number of parameter slots, 0 to 8, that getRecogConfig walks; it matches the cases handled
     * by getParamByIndex.
     */
    private static final int CONFIGCOUNT = 9;
    public static final int SETTING_ACTIVITY_RESULT_CODE = 1;

    /**
     * If the account fails to load, only a toast is shown: capKey stays empty, no selector is
     * initialised and the back button gets no listener.
     */
    public void onCreate(Context ctx, ViewGroup HwrView) {
        mctx = ctx;
        mHwrView=HwrView;
        mAccountInfo = AccountInfo.getInstance();
        boolean loadResult = mAccountInfo.loadAccountInfo(ctx);
        if (loadResult == false) {
            Toast.makeText(ctx, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
        } else {
            capKey = mAccountInfo.getCapKeyhwr();
            initParamSelector();
            Button btn = (Button) mHwrView.findViewById(R.id.btngoback);
            btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving the config before hiding the panel means the stored string reflects
					// every choice made, including the button-only slots that do not rebuild the
					// config themselves.
					getRecogConfig();
					((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance().mInputViewManager).mHwrSettingView.setVisibility(View.GONE);
					UyghurToolBar.showPanel(UyghurToolBar.PanelType.Settings);
				}
			});
        }
    }

    /**
     * Rebuilds the whole config from scratch on each call. For each slot where HWRConst has values
     * for this capKey, it reads the saved integer (negative means unset) and adds one parameter.
     * Slots 0-6 save a list position used as an index into the value array, slot 7 saves the width
     * in pixels, and slot 8 saves a seek-bar step that is converted to a time.
     */
    public void getRecogConfig() {
        HwrConfig hwrConfig = new HwrConfig();
        for (int i = 0; i < CONFIGCOUNT; i++) {
            String[] paramValue = HWRConst.getParamValues(capKey, i);
            if (paramValue != null) {
                String param = getParamByIndex(i);
                int index = SharePreferencesUtil.readInt(mctx, param);
                // Unset slots take defaults: width 12, time step 4, and the first list entry for
                // every other slot, matching the defaults shown by the seek bars.
                if (index < 0) {
                    // 用户没有设置,使用默认值
                    if (i == 7) {
                        index = 12;
                    } else if (i == 8) {
                        index = 4;
                    } else {
                        index = 0;
                    }
                }
                if (i < 7) {
                    hwrConfig.addParam(param, paramValue[index]);
                } else if (i == 7) {
                    hwrConfig.addParam(param, String.valueOf(index));
                } else {
                    // Converts a time step to the stored time: step 4 gives (4*5+10)*10 = 300, and
                    // step 1, the lowest the seek bar saves, gives 150. The same formula feeds
                    // mPenTime in the time seek bar listener.
                    index = (index * 5 + 10) * 10;
                    hwrConfig.addParam(param, String.valueOf(index));
                }
            }
        }

        // The built config is serialised to a string, loaded back into hwrConfig, and saved under
        // "hwr_recog_config" for the recogniser side to read.
        String strConfig = hwrConfig.getStringConfig();
        Log.e("HwrSettingActivity", "writeString: " + strConfig);
        hwrConfig.parseStringConfig(strConfig);
        SharePreferencesUtil.writeString(mctx, "hwr_recog_config", strConfig);
    }


    // 初始化参数选择控件
    private void initParamSelector() {
        // Width and stroke time have seek bars below, so the loop leaves out the last two slots;
        // getParamSpinner only maps indices 0-6, so the array length must keep this loop inside
        // that range.
        for (int i = 0; i < HWRConst.ALL_CAP_KEY_PARAM.length - 2; i++) {
        	Button spinner = getParamSpinner(i);
            initSpinner(i, spinner);
        }

        // for 笔宽
        SeekBar seekBarpenwide = (SeekBar) mHwrView.findViewById(R.id.hwr_setting_penwide);

        String param = getParamByIndex(7);
        // An unset width shows as 12, the same default getRecogConfig uses.
        int sel = SharePreferencesUtil.readInt(mctx, param);
        if (sel < 0)
            sel = 12;
        seekBarpenwide.setProgress(sel);

        TextView textView = (TextView) mHwrView.findViewById(R.id.hwr_setting_penwidetext);
        // For the default the label reads the width string, " : 12px".
        textView.setText(mHwrView.getResources().getString(R.string.hwr_setting_penwide) + " : "
                + String.valueOf(sel) + "px");
        seekBarpenwide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "seekid:" + seekBar.getId() + ", progess" + progress);

                // Slot 7 is pen width, and the progress value is used directly as the stroke width
                // in pixels.
                final int index = 7;
                String[] paramValue = HWRConst.getParamValues(capKey, index);
                if (paramValue != null) {
                    Log.i(TAG, "getParamValues: " + progress);
                }
                // 调用hwr init
            	if(progress<1)progress=1;
                // The handwriting panel is created on demand on the handwriting panel view, so its
                // handwrite view exists before its fields are set.
                if (HwrActivity.hwr == null) {
                    HwrActivity.getInstance().onCreate(OpenWnnZHCN.getAppContext(),(ViewGroup) UyghurToolBar.getPanel(UyghurToolBar.PanelType.HandWriting));
                }

                // Any exception while setting the field is swallowed, so the preference and the
                // config are still saved below.
                try {
                    if (index == 7) {
                        HwrActivity.getInstance().mHwrHandwriteView.mScriptWidth = progress;
                    } else {
                        HwrActivity.getInstance().mHwrHandwriteView.mPenTime = progress * 100;
                    }
                } catch (Exception e) {
                }

                String param = getParamByIndex(index);
                // Progress is raised to at least 1 before saving, so a width of 0 is never stored;
                // getRecogConfig then reads this value back.
                SharePreferencesUtil.writeInt(mctx, param, progress);
                getRecogConfig();
                TextView textView = (TextView) mHwrView.findViewById(R.id.hwr_setting_penwidetext);
                textView.setText(mHwrView.getResources().getString(R.string.hwr_setting_penwide) + " : "
                        + String.valueOf(progress) + "px");

            }
        });

        // for 笔画键入时间(ms)
        SeekBar seekBarpentime = (SeekBar) mHwrView.findViewById(R.id.hwr_setting_pentime);
        // The param variable is reused for slot 8, the stroke time.
        param = getParamByIndex(8);
        int progress = SharePreferencesUtil.readInt(mctx, param);
        if (progress < 0) {
            // 用户没有设置,使用默认值
            progress = 4;
        }
        seekBarpentime.setProgress(progress);

        TextView textView1 = (TextView) mHwrView.findViewById(R.id.hwr_setting_pentimetext);

        // nSec is in hundredths of a second: step 4 gives 30, shown as "0.30" plus the seconds
        // label, and step 18 gives 100, shown as "1.00".
        int nSec = progress * 5 + 10;
        textView1.setText(mHwrView.getResources().getString(R.string.hwr_setting_pentime) + " : "
                + String.valueOf(nSec / 100) + "." + String.valueOf(nSec % 100 / 10) + String.valueOf(nSec % 10)
                + mHwrView.getResources().getString(R.string.hwr_setting_second));

        seekBarpentime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "seekid:" + seekBar.getId() + ", progess" + progress);

                final int index = 8;
                String[] paramValue = HWRConst.getParamValues(capKey, index);
                if (paramValue != null) {
                    Log.i(TAG, "getParamValues: " + progress);
                }
                // 调用hwr init
            	if(progress<1)progress=1;
                if (HwrActivity.hwr == null) {
                    HwrActivity.getInstance().onCreate(OpenWnnZHCN.getAppContext(),(ViewGroup) UyghurToolBar.getPanel(UyghurToolBar.PanelType.HandWriting));
                }

                try {
                    if (index == 7) {
                        HwrActivity.getInstance().mHwrHandwriteView.mScriptWidth = progress;
                    } else {
                        // Same conversion as getRecogConfig, so the live view and the saved config
                        // agree: step 4 gives 300.
                        HwrActivity.getInstance().mHwrHandwriteView.mPenTime = (progress * 5 + 10) * 10;
                    }
                } catch (Exception e) {
                }

                String param = getParamByIndex(index);
                SharePreferencesUtil.writeInt(mctx, param, progress);
                getRecogConfig();
                TextView textView = (TextView) mHwrView.findViewById(R.id.hwr_setting_pentimetext);

                // After the raise to 1, the shortest label is step 1, giving 15 and "0.15".
                int nSec = (progress * 5 + 10);
                textView.setText(mHwrView.getResources().getString(R.string.hwr_setting_pentime) + " : "
                        + String.valueOf(nSec / 100) + "." + String.valueOf(nSec % 100 / 10) + String.valueOf(nSec % 10)
                        + mHwrView.getResources().getString(R.string.hwr_setting_second));

            }
        });

    }

    /**
     * Shows a single-choice list of descriptions for the given slot with the saved choice checked.
     * Picking an item updates the button text, saves the item position and closes the list; for
     * slots 6-8 it also pushes the value onto the handwrite view and rebuilds the config.
     */
    private void showOptionDialog(final int index) {

        // The dialog is built on the application context; the window token and type set below
        // attach it to the panel's window so it can appear over the input view.
        AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnZHCN.getAppContext());
        builder.setTitle("Setting");


        String param = getParamByIndex(index);
        int sel = SharePreferencesUtil.readInt(mctx, param);

        // An unset selection falls back to the first item, or item 5 for slot 7.
        if (sel < 0) {
            // 用户没有设置,使用默认值
            if (index == 7) {
                sel = 5;
            } else {
                sel = 0;
            }
        }

        String[] paramValues = HWRConst.getParamDescriptionValues(capKey, index);
        builder.setSingleChoiceItems(paramValues, sel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String[] paramValues = HWRConst.getParamDescriptionValues(capKey, index);
                String param = getParamByIndex(index);
                Button spinner = getParamSpinner(index);
                spinner.setText(paramValues[which]);
                // The saved value is the list position, which getRecogConfig later uses as an
                // index into the value array for slots 0-6.
                SharePreferencesUtil.writeInt(mctx, param, which);
                dialog.dismiss();
                // Only colour, width and time affect the live handwrite view; other slots are only
                // saved and reach the config the next time getRecogConfig runs, such as from the
                // back button.
                if (index == 6 || index == 7 || index == 8) {
                    String[] paramValue = HWRConst.getParamValues(capKey, index);
                    if (paramValue != null) {
                        Log.i(TAG, "getParamValues: " + paramValue[which]);
                    }
                    // 调用hwr init
                    if (HwrActivity.hwr == null) {
                        HwrActivity.getInstance().onCreate(OpenWnnZHCN.getAppContext(),(ViewGroup) UyghurToolBar.getPanel(UyghurToolBar.PanelType.HandWriting));
                    }

                    // If the value array is null or the entry is not a number, the lookup or
                    // parseInt throws and the exception is swallowed, leaving the view unchanged;
                    // getRecogConfig still runs afterwards.
                    try {
                        if (index == 6) {
                            HwrActivity.getInstance().mHwrHandwriteView.mScriptColor = Integer
                                    .parseInt(paramValue[which]);
                        } else if (index == 7) {
                            HwrActivity.getInstance().mHwrHandwriteView.mScriptWidth = Integer
                                    .parseInt(paramValue[which]);
                        } else {
                            HwrActivity.getInstance().mHwrHandwriteView.mPenTime = Integer
                                    .parseInt(paramValue[which]);
                        }
                    } catch (Exception e) {
                    }
                    getRecogConfig();
                }

            }
        }).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dlg = builder.create();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mHwrView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        // Sets FLAG_ALT_FOCUSABLE_IM, the Android window flag that changes how this dialog's
        // window interacts with the input method.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dlg.show();
    }
    
    /**
     * Sets the button label from the saved choice, using the same defaults as showOptionDialog,
     * and binds a click that opens showOptionDialog for the same slot. The saved position must lie
     * within this capKey's description array, or the label lookup throws.
     */
    private void initSpinner(final int index, Button spinner) {
        String[] paramValues = HWRConst.getParamDescriptionValues(capKey, index);
        String param = getParamByIndex(index);
        int sel = SharePreferencesUtil.readInt(mctx, param);
        if (sel < 0) {
            // 用户没有设置,使用默认值
            if (index == 7) {
                sel = 5;
            } else {
                sel = 0;
            }
        }
        spinner.setText(paramValues[sel]);
        switch (index) {
            case 0:
                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(0);
                    }
                });
                break;
            case 1:
                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(1);
                    }
                });
                break;
            case 2:
                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(2);
                    }
                });
                break;
            case 3:
                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(3);
                    }
                });
                break;
            case 4:

                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(4);
                    }
                });

                break;
            case 5:

                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(5);
                    }
                });

                break;
            case 6:

                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(6);
                    }
                });

                break;
            case 7:

                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(7);
                    }
                });
                break;
            case 8:

                spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showOptionDialog(8);
                    }
                });
                break;
            default:
                Log.e(TAG, "index out of bounds " + index);
                break;
        }
    }

    /**
     * Maps a slot number to the key used both for its preference and for its config parameter
     * name; any index outside 0-8 is logged and null is returned.
     */
    private String getParamByIndex(int index) {
        String param = null;
        switch (index) {
            case 0:
                param = "candNum";
                break;
            case 1:
                param = "recogRange";
                break;
            case 2:
                param = "openSlant";
                break;
            case 3:
                param = "dispCode";
                break;
            case 4:
                param = "fullHalf";
                break;
            case 5:
                param = "splitMode";
                break;
            case 6:
                param = "penc";
                break;
            case 7:
                param = "penw";
                break;
            case 8:
                param = "pent";
                break;

            default:
                Log.e(TAG, "index out of bounds " + index);
                break;
        }
        return param;
    }

    /**
     * Only slots 0-6 have option buttons; any other index is logged and null is returned, so
     * callers that use the result must stay within 0-6.
     */
    private Button getParamSpinner(int index) {
        Button spinner = null;
        switch (index) {
            case 0:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_cand_num_spinner);
                break;
            case 1:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_recog_range_spinner);
                break;
            case 2:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_open_slant_spinner);
                break;
            case 3:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_disp_code_spinner);
                break;
            case 4:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_full_half_spinner);
                break;
            case 5:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_split_mode_spinner);
                break;
            case 6:
                spinner = (Button) mHwrView.findViewById(R.id.hwr_setting_pencolor);
            	break;
            default:
                Log.e(TAG, "index out of bounds " + index);
                break;
        }
        return spinner;
    }

    /**
     * Maps a slot number to the layout row that holds its control; any index outside 0-8 is logged
     * and null is returned.
     */
    private LinearLayout getParamPane(int index) {
        LinearLayout pane = null;
        switch (index) {
            case 0:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_cand_num_layout);
                break;
            case 1:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_recog_range_layout);
                break;
            case 2:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_open_slant_layout);
                break;
            case 3:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_disp_code_layout);
                break;
            case 4:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_full_half_layout);
                break;
            case 5:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_split_mode_layout);
                break;
            case 6:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_pencolor_layout);
            	break;
            case 7:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_penwide_layout);
                break;
            case 8:
                pane = (LinearLayout) mHwrView.findViewById(R.id.hwr_setting_pentime_layout);
                break;
            default:
                Log.e(TAG, "index out of bounds " + index);
                break;
        }
        return pane;
    }

}
