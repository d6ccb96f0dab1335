// Stand-in for cn.pedant.SweetAlert.SweetAlertDialog (no served version has both getAlerType()
// and showConfirmButton(boolean) as the app calls them): a small Dialog with a state mark
// (spinner while in progress, a check or cross for success or error), a title and a confirm
// button. Changes made from a worker thread are carried out on the main thread.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressHelper progressHelper = new ProgressHelper();
    private int alertType;
    private String titleText;
    private boolean showConfirm = true;
    private ProgressBar progressBar;
    private TextView markText;
    private TextView titleView;
    private Button confirmButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressHelper.setProgressBar(progressBar);

        markText = new TextView(context);
        markText.setTextSize(40);
        markText.setGravity(Gravity.CENTER);
        root.addView(markText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateViews();
    }

    private void updateViews() {
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        switch (alertType) {
        case SUCCESS_TYPE:
            markText.setText("\u2714");
            markText.setTextColor(0xFF5CB85C);
            markText.setVisibility(View.VISIBLE);
            break;
        case ERROR_TYPE:
            markText.setText("\u2716");
            markText.setTextColor(0xFFD9534F);
            markText.setVisibility(View.VISIBLE);
            break;
        default:
            markText.setVisibility(View.GONE);
            break;
        }
        // The progress state never has a confirm button.
        confirmButton.setVisibility(showConfirm && alertType != PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    }

    private void onMain(Runnable change) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            mainHandler.post(change);
        }
    }

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            updateViews();
        }
    };

    public int getAlerType() {
        return alertType;
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        onMain(refresh);
    }

    public SweetAlertDialog setTitleText(String text) {
        this.titleText = text;
        onMain(refresh);
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        this.showConfirm = show;
        onMain(refresh);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    @Override
    public void show() {
        onMain(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog.super.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closes at once in this stub, which offers no click listener; the library's dialog runs
        // the confirm listener when one is set, and otherwise dismisses with its closing
        // animation.
        dismiss();
    }
}
