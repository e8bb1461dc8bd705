/*
 * Checks that a string is exactly a ten-digit mobile number starting with 6 to 9, and hides the
 * soft keyboard.
 */
package com.mobile.mobilepay.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationChecker {

    //CHECK FOR VALID INDIAN MOBILE NUMBERS: 10 digits starting with 6-9
    public Boolean isValidNumber(String number) {
        Pattern pattern = Pattern.compile("[6-9][0-9]{9}");
        Matcher matcher = pattern.matcher(number);
        // find() alone would accept a match inside a longer string, so the group must equal the
        // whole input: "9876543210" passes, while "09876543210" finds "9876543210" but fails. A
        // null number throws from matcher().
        if (matcher.find() && number.equals(matcher.group())) {
            return true;
        } else {
            return false;
        }
    }


    //hide the soft keyboard
    public void HideKeyboard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, there is no window token to pass.
        if (activity.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }


}
