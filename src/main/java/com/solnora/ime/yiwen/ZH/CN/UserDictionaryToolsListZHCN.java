/*
 * User-dictionary list screen for Chinese that fills in the base list activity's hooks. It sorts
 * entries with CandidateComparator, opens UserDictionaryToolsEditZHCN as its editor, sends
 * commands to the OpenWnnZHCN singleton and uses a zhcn custom title layout. The constructor sets
 * the list, editor and package names the base class works with.
 */
package com.solnora.ime.yiwen.ZH.CN;

import android.view.View;
import android.view.Window;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.UserDictionaryEditActivity;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.UserDictionaryActivity;

import java.util.Comparator;

public class UserDictionaryToolsListZHCN extends UserDictionaryActivity {
    public UserDictionaryToolsListZHCN() {
        super();
        listClassName = "com.solnora.ime.yiwen.ZH.CN.UserDictionaryToolsListZHCN";
        editClassName = "com.solnora.ime.yiwen.ZH.CN.UserDictionaryToolsEditZHCN";
        packageName = "com.solnora.ime.yiwen";        
    }
    
    @Override
    protected Comparator createComparator() {
		return new CandidateComparator(this);
	}
    
	@Override
	protected UserDictionaryEditActivity createEditor(View list, View newLine) {
    	return new UserDictionaryToolsEditZHCN(list, newLine);
    }

    @Override
    protected boolean executeCommand(Command command) {
    	// An exception from the engine leaves the result false.
    	boolean result = false;
    	try {
			result = OpenWnnZHCN.getInstance().onEvent(command);
		} catch (Exception e) {
		}
    	return result;
    }

    @Override
    protected void setupHeader() {
        // Android applies this layout only if the custom-title feature was requested on this
        // window.
        getWindow().setFeatureInt(
                        Window.FEATURE_CUSTOM_TITLE, R.layout.user_dictionary_tools_list_header_zhcn );
    }

}
