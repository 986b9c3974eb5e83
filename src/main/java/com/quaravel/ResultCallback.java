/*
 * Receives one string result, for example recognized speech or a chosen item label.
 */
package com.quaravel;

public interface ResultCallback {
     void onResult(String result);
}
