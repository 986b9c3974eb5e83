package com.solnora.ime.yiwen;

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

    /**
     * data may be null; the handler for the code decides its type.
     */
    public Command(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    /**
     * A single char is wrapped in a char[] so handlers read the same type as for typed text.
     */
    public Command(int code, char c) {
        this.code = code;
        this.data = new char[] { c };
    }
}
