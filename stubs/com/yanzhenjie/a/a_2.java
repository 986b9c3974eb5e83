// Stand-in for the AndPermission library's dialog builder (called as com.yanzhenjie.a.a_2), not the
// real thing: a thin layer over android.app.AlertDialog.Builder with only the calls the project makes.
package com.yanzhenjie.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a_2 {
    private final AlertDialog.Builder builder;

    private a_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** A builder for the given context. */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Title. */
    public a_2 a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Message. */
    public a_2 b(String message) {
        builder.setMessage(message);
        return this;
    }

    /** Positive button. */
    public a_2 a(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /** Negative button. */
    public a_2 b(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Creates the dialog. */
    public Built a() {
        return new Built(builder.create());
    }

    public static final class Built {
        private final AlertDialog dialog;

        Built(AlertDialog dialog) {
            this.dialog = dialog;
        }

        /** Shows it. */
        public void a() {
            dialog.show();
        }
    }
}
