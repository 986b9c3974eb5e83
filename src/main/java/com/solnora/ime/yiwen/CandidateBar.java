/*
 * Declares what a candidate bar supplies: it builds and returns its View, takes a selected index
 * and a DictionaryStore, reads SharedPreferences, reports a count and resets.
 */
package com.solnora.ime.yiwen;

import android.content.SharedPreferences;
import android.view.View;

public interface CandidateBar {
    public View getView();    

    public View createCandidateView(AppContext appContext, int bgColor, int textColor);

    public void setCandidateIndex(int i);

    public void applyPreferences(SharedPreferences prefs);
    
    public int getCandidateCount();
    
    public void setDictionaryStore(DictionaryStore store);
    

    public void reset();
}
