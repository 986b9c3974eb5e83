package com.solnora.ime.yiwen.YW;

import android.view.View;

import com.solnora.ime.yiwen.OpenWnnEvent;
import com.solnora.ime.yiwen.OpenWnnYW;
import com.solnora.ime.yiwen.UserDictionaryToolsEdit;
import com.solnora.ime.yiwen.UserDictionaryToolsList;

/**
 * The "word register" view.
 *
 */
public class UserDictionaryToolsEditYW extends UserDictionaryToolsEdit {

    /**
     * Constructor
     */
    public UserDictionaryToolsEditYW() {
        // initialize runs after the base constructor, so its field values are in place once
        // construction ends.
        super();
        initialize();
    }

    /**
     * Constructor
     *
     * @param focusView       the pointer of the focus view for IME
     * @param focusPairView   the pointer of the paired-view of the focus view for IME
     */
    public UserDictionaryToolsEditYW(View focusView, View focusPairView) {
        super(focusView, focusPairView);
        initialize();
    }

    /**
     * Initialize
     */
    public void initialize() {
        // These names are set in every constructor before the view is used.
        mListViewName = "com.solnora.ime.yiwen.YW.UserDictionaryToolsListYW";
        mPackageName = "com.solnora.ime.yiwen";
    }

    /**
     * Send an event to the IME
     *
     * @param ev  the event
     * @return true if the event handling is successful, otherwise false
     */
    @Override
    protected boolean sendEventToIME(OpenWnnEvent ev) {
        boolean result = false;

        try {
            // Any exception from getting the instance or handling the event is swallowed and
            // reported as false.
            result = OpenWnnYW.getInstance().onEvent(ev);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Create an UserDictionaryToolsList object.
     *
     * @return the new UserDictionaryToolsList object
     */
    @Override
    protected UserDictionaryToolsList createUserDictionaryToolsList() {
        return new UserDictionaryToolsListYW();
    }
}
