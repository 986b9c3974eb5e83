/*
 * Drives speech recognition through a recorder dialog and passes the recognized text to an output
 * the caller sets. Callers get the shared instance, set an output with SetTextOutput, then call
 * show. When no dialog exists, show first runs initAsr, which loads account info and builds the
 * dialog from the cap key and library path. Each show builds a recognition config from the cap
 * key, picks the audio encoding by CPU core count, attaches the dialog to the keyboard view's
 * window and starts recording. Result and progress callbacks hand each string to the output, and
 * dismissing the dialog destroys it so the next show rebuilds it.
 */
package com.quaravel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quaravel.sys.AccountInfo;
import com.quaravel.sys.HciCloudSysHelper;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.hcicloudui.recorder.JTAsrRecorderDialog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * ASR 回掉，显示语音识别内容
 */
public class ASRRecorderControlActivity {
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static ASRRecorderControlActivity mic = null;
	/**
	 * Null until initAsr succeeds and again after a dismiss; show checks it to decide whether to
	 * initialize first.
	 */
	private JTAsrRecorderDialog recorderDialog = null;
	private AccountInfo mAccountInfo;
	private Toast toast;
	private HciCloudSysHelper mHciCloudSysHelper;
	/**
	 * Set by initAsr and passed back to initAsr by show when the dialog has to be rebuilt.
	 */
	public boolean misWeiwen;
	
	public static ASRRecorderControlActivity getInstance(){
		if (mic==null) mic = new ASRRecorderControlActivity();
		return mic;
	}
	
	/**
	 * Receives each recognized string; while it is null, results are dropped.
	 */
	private iAsrMicTextOutput txtOutput=null;
	public void SetTextOutput(iAsrMicTextOutput to){
		txtOutput = to;
	}
	/**
	 * If loading the account fails, recorderDialog stays null; show() then runs this again and
	 * returns without a dialog if it fails once more.
	 */
	public void initAsr(Context context,boolean isWeiwen) {
		misWeiwen = isWeiwen;
		// 加载账号信息
		mAccountInfo = AccountInfo.getInstance();
		boolean loadResult = mAccountInfo.loadAccountInfo(context);
		if (!loadResult) {
			Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
		} else {
			mHciCloudSysHelper = HciCloudSysHelper.getInstance();
			// 初始化语音识别资源
			mHciCloudSysHelper.init(context);
			String capkey = mAccountInfo.getCapKey();
			// 初始化识别参数
			AsrInitParam asrInitParam = new AsrInitParam();
			// Example: a files directory of /data/data/pkg/files gives /data/data/pkg/lib as the
			// ASR data path.
			String asrDirPath = context.getFilesDir().getPath().replace("files", "lib");
			asrInitParam.addParam("initCapKeys", capkey);
			asrInitParam.addParam("dataPath", asrDirPath);
			asrInitParam.addParam("fileFlag", "android_so");
			recorderDialog = new JTAsrRecorderDialog(context, asrInitParam.getStringConfig(), asrListener);
			recorderDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						// Dismissing the dialog destroys it and sets it to null, so the next show
						// runs initAsr again.
						public void onDismiss(DialogInterface dialog) {
							if (recorderDialog != null) {
								recorderDialog.destroy();
								recorderDialog = null;
							}
						}
					});
		}
	}

	/**
	 * mInputView supplies the window token that the dialog's window is attached to.
	 */
	public void show(Context context,UyghurKeyboardView mInputView) {
		if (recorderDialog == null) {
			initAsr(context, misWeiwen);
			if (recorderDialog == null) {
				return;
			}
		}
		// These values hold for a cloud grammar cap key; the branches below add grammarType,
		// realtime and grammarId again according to the cap key.
		AsrConfig recogConfig = new AsrConfig();
		String capkey = mAccountInfo.getCapKey();
		recogConfig.addParam("capKey", capkey);
		recogConfig.addParam("audioFormat", "pcm16k16bit");
		recogConfig.addParam("maxSeconds", "60");
		recogConfig.addParam("addPunc", "yes");
		recogConfig.addParam("realtime", "no");
		recogConfig.addParam("grammarType", "id");
		recogConfig.addParam("grammarId", "1");

		String strGrammarData = null;

		// A cap key without "cloud" is handled locally: the grammar text comes from assets and is
		// passed to the dialog as JSGF in realtime mode, and a missing asset ends the call with a
		// toast.
		if (!capkey.contains("cloud")) {
			byte[] grammarData = getAssetFileData(context,
					"stock_10001.gram");
			if (null == grammarData) {
				Toast.makeText(context,
						"assets文件夹的语法文件不存在！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			try {
				// If decoding fails, strGrammarData stays null and recording still starts.
				strGrammarData = new String(grammarData, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			recogConfig.addParam("grammarType", "jsgf");
			recogConfig.addParam("realtime", "yes");
		} else {
			if (capkey.contains("grammar")) {
				recogConfig.addParam("realtime", "no");
				recogConfig.addParam("grammarType", "id");
				// 语法id（使用预编译的语法库）
				recogConfig.addParam("grammarId", "1");
			} else {
				recogConfig.addParam("realtime", "yes");
			}
		}

		// 获取当前设备的CPU核数
		if (getNumCores() > 1) {
			recogConfig.addParam("encode", "speex");
		} else {
			recogConfig.addParam("encode", "alaws");
		}
		
		// JTAsrRecorderDialog与原Activity同样是Window,需要窗口建立父子关系才能显示
        Window window = recorderDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes the keyboard view's window as its parent, which it needs in order to be
        // shown above the input view.
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
               
		// 开始录音识别
        recorderDialog.show(recogConfig.getStringConfig(), strGrammarData);
	}

	/**
	 * Sizes the buffer with available() and reads the asset in one call; any IOException returns
	 * null, which show reports as a missing grammar file.
	 */
	private byte[] getAssetFileData(Context context,final String fileName) {
		byte[] buffer = null;
		try (InputStream in = context.getResources().getAssets()
					.open(fileName)) {
			int size = in.available();
			buffer = new byte[size];
			in.read(buffer, 0, size);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.print(e.getMessage());
			buffer = null;
		}
		return buffer;
	}

	private JTAsrRecorderDialog.JTAsrListener asrListener = new JTAsrRecorderDialog.JTAsrListener() {

		@Override
		public void onResult(ArrayList<String> resultList) {
			// Forwards strings in list order; a null or empty list, or no output set, produces
			// nothing.
			if (null != resultList && resultList.size() > 0) {
				if(txtOutput != null){
					for (int i = 0; i < resultList.size(); i++) {
						txtOutput.output(resultList.get(i));
					}
				}
			}
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
		}

		@Override
		public void onProcess(ArrayList<String> resultList) {
			if (null != resultList && resultList.size() > 0) {
				if(txtOutput != null){
					for (int i = 0; i < resultList.size(); i++) {
						txtOutput.output(resultList.get(i));
					}
				}
			}
		}

	};

    /**
     * 获取当前设备的CPU核数
     * 
     * @return CPU核数
     */
    private int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
 
        // If the directory cannot be listed, listFiles returns null and files.length throws; the
        // catch then reports one core.
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
            // Default to return 1 core
            return 1;
        }
    }

}
