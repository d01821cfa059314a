/*
 * Returns an EditText's current text with leading and trailing whitespace removed.
 */
package net.solsatro.airtel.mysports.util;

import android.widget.EditText;

public final class InputUtils {

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
