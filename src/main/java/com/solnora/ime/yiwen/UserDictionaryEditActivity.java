package com.solnora.ime.yiwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Base of the user dictionary edit screen: a word and its reading, saved through executeCommand. Opened
 * with a word from the list it replaces that word; opened without one it adds a word. While a
 * failure message is shown both buttons are disabled.
 */
public abstract class UserDictionaryEditActivity extends Activity {
    View addButton;
    View cancelButton;
    protected String listClassName;
    protected String packageName;
    private EditText wordField;
    private EditText codeField;
    private WordEntry editedWord;

    public UserDictionaryEditActivity() {
    }

    /**
     * onCreate replaces both buttons with the views from the layout.
     */
    public UserDictionaryEditActivity(View first, View second) {
        addButton = first;
        cancelButton = second;
    }

    protected abstract UserDictionaryActivity createList();

    protected abstract boolean executeCommand(Command command);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dictionary_tools_edit);
        wordField = (EditText) findViewById(R.id.user_dictionary_add_word_text);
        codeField = (EditText) findViewById(R.id.user_dictionary_add_word_reading);
        addButton = findViewById(R.id.user_dictionary_add_word_button);
        cancelButton = findViewById(R.id.user_dictionary_cancel_button);
        String word = getIntent().getStringExtra(UserDictionaryActivity.EXTRA_WORD);
        String code = getIntent().getStringExtra(UserDictionaryActivity.EXTRA_CODE);
        // Only the word extra decides between editing and adding; the code may be null.
        if (word != null) {
            editedWord = new WordEntry(word, code);
            wordField.setText(word);
            codeField.setText(code);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces the edited word (if any) with the typed one, then goes back to the list. An empty
     * field or a refused add shows the failure message; the edited word then stays.
     */
    private void save() {
        WordEntry word = new WordEntry(wordField.getText().toString(), codeField.getText().toString());
        // The fields are checked before the delete, so an empty field never removes the edited
        // word.
        boolean ready = word.word.length() > 0 && word.code.length() > 0
                && (editedWord == null || executeCommand(new Command(UserDictionaryActivity.DELETE_WORD, editedWord)));
        if (ready && executeCommand(new Command(UserDictionaryActivity.ADD_WORD, word))) {
            finish();
            return;
        }
        // Here the old word was deleted but the new one was refused, so the old word is added
        // back.
        if (ready && editedWord != null) {
            executeCommand(new Command(UserDictionaryActivity.ADD_WORD, editedWord));
        }
        // With both buttons disabled, no second save or exit can start while the message is shown;
        // the dialog listeners enable them again.
        addButton.setEnabled(false);
        cancelButton.setEnabled(false);
        new AlertDialog.Builder(this)
                .setMessage(R.string.user_dictionary_add_fail)
                .setPositiveButton(android.R.string.ok, new ClickEnableListener(this))
                .setOnCancelListener(new CancelEnableListener(this))
                .show();
    }
}
