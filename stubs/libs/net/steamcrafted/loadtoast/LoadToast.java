/*
 * Stand-in for the LoadToast library (net.steamcrafted:loadtoast), which no registry reached here
 * serves: a small toast that shows a text while work runs and then its outcome. Only the members
 * the app calls.
 */
package net.steamcrafted.loadtoast;

import android.content.Context;
import android.widget.Toast;

public class LoadToast {
    private final Context context;
    private String text = "";
    private int textColor, backgroundColor, progressColor;
    private float translationY;
    private Toast toast;

    public LoadToast(Context context) {
        this.context = context;
    }

    public LoadToast setText(String text) {
        this.text = text;
        return this;
    }

    public LoadToast setTextColor(int color) {
        textColor = color;
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public LoadToast setProgressColor(int color) {
        progressColor = color;
        return this;
    }

    public LoadToast setTranslationY(int pixels) {
        translationY = pixels;
        return this;
    }

    public LoadToast show() {
        replace(text);
        return this;
    }

    public void success() {
        replace(text + " \u2714");
    }

    public void error() {
        replace(text + " \u2716");
    }

    private void replace(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
