/*
 * Editor screen for Chinese user-dictionary words that plugs the zhcn list class into the base
 * edit activity and sends its commands to the OpenWnnZHCN singleton.
 */
package com.solnora.ime.yiwen.ZH.CN;

import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.UserDictionaryEditActivity;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.UserDictionaryActivity;

public class UserDictionaryToolsEditZHCN extends UserDictionaryEditActivity {
	
	public UserDictionaryToolsEditZHCN() {
		super();
		// Both constructors set the class and package names so either way of creating the editor
		// points at the same list screen.
		setClassNames();
	}

    public UserDictionaryToolsEditZHCN(View view, View newLine) {
    	super(view, newLine);
    	setClassNames();
    }

	@Override
	protected UserDictionaryActivity createList() {
		return new UserDictionaryToolsListZHCN();
	}

    @Override
    protected boolean executeCommand(Command command) {
    	boolean result = false;
    	try {
			// If the engine throws, the result stays false, which the caller sees the same as an
			// unhandled command.
			result = OpenWnnZHCN.getInstance().onEvent(command);
		} catch (Exception e) {
		}
    	return result;
    }

    public void setClassNames() {
        listClassName = "com.solnora.ime.yiwen.ZH.CN.UserDictionaryToolsListZHCN";
        packageName = "com.solnora.ime.yiwen";
    }

}
