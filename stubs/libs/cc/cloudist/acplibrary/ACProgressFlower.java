/*
 * Stand-in for the ACProgress library's flower dialog (cc.cloudist.acplibrary), which no registry
 * reached here serves: a non-cancelable dialog with a spinner and a text. Only the members the app
 * calls.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(builder.context));
        TextView text = new TextView(builder.context);
        text.setText(builder.text);
        layout.addView(text);
        setContentView(layout);
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
