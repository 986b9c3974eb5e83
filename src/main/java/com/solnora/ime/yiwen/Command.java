package com.solnora.ime.yiwen;

import android.view.KeyEvent;
import android.view.View;

/**
 * A command sent to the service's dispatcher: a code and its payload (a char, char[], KeyEvent,
 * View, WordEntry or Integer, or null).
 */
public class Command {
    /** Toolbar commands, indexed by ToolbarButton code. */
    public static int[] buttonCommands = {
            -268435420, // Settings
            -268435353, // Keyboards
            -268435418, // Handwriting
            -268435417, // AsrMic
            -268435416, // English
            -268435415, // Cursor
            -268435408, // Symbols
            -268435407, // Smiley
            -268435406, // HideKeyboard
            -268435405, // Number
    };

    public int code;
    public Object data;

    public Command(int code) {
        this.code = code;
    }

    public Command(int code, int value) {
        this.code = code;
        this.data = value;
    }

    public Command(int code, KeyEvent keyEvent) {
        this.code = code;
        this.data = keyEvent;
    }

    public Command(int code, char c) {
        this.code = code;
        this.data = new char[] { c };
    }

    public Command(int code, char[] chars) {
        this.code = code;
        this.data = chars;
    }

    public Command(int code, View view) {
        this.code = code;
        this.data = view;
    }

    public Command(int code, WordEntry word) {
        this.code = code;
        this.data = word;
    }
}
