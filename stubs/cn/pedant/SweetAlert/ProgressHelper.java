// Stand-in for ProgressHelper of the SweetAlert dialog library (no served version has the members
// the app calls): holds the colour of the dialog's progress spinner.
package cn.pedant.SweetAlert;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

public class ProgressHelper {
    private ProgressBar progressBar;
    private int barColor = 0xFF4A90E2;

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        applyColor();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        applyColor();
    }

    private void applyColor() {
        if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
