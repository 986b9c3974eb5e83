/*
 * Declares an empty public class with no fields or methods.
 */
package com.quaravel;

public class SettingsView {
}
