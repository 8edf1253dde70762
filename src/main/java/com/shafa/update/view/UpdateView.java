/*
 * Lays out a vertical update panel whose child views exist only after init, so every setter,
 * listener and visibility method depends on init having run first. The buttons row and the
 * progress container are siblings under the panel, and showProgress swaps which one is visible.
 * The bar then takes a value from 0 to 100, either through setProgress on the UI thread or through
 * setProgressAsync from any other thread. Every size goes through scale, and every resource is
 * looked up by name at runtime, so a missing resource shows up as id 0 rather than as a build
 * error.
 */
package com.shafa.update.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ScreenMetrics;

/**
 * The update dialog's content, built in code: title, version, log, the confirm, hide and cancel
 * buttons, and the download progress that takes the buttons' place. Its texts and drawables are
 * the shafa_update_* resources, looked up by name; sizes are design pixels scaled by ScreenMetrics.
 */
public class UpdateView extends LinearLayout {
    private TextView titleTv;
    private TextView versionTv;
    private TextView contentTv;
    private LinearLayout buttons;
    private Button confirmBtn;
    private Button hideBtn;
    private Button cancelBtn;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    public UpdateView(Context context) {
        super(context);
    }

    /**
     * getIdentifier returns 0 when this package has no resource of that name and type.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private String text(String name) {
        int id = getResourceId(getContext(), name, "string");
        // A missing string resource gives empty text instead of the exception that getString(0)
        // would throw.
        return id != 0 ? getContext().getString(id) : "";
    }

    private int scale(int designPixels) {
        ScreenMetrics metrics = ScreenMetrics.getInstance(getContext());
        // The multiplication runs before the division, and the cast then truncates. For example,
        // with screenWidth 1280 and designWidth 1920, scale(280) is 280*1280/1920 = 186.67, which
        // becomes 186.
        return (int) (designPixels * metrics.screenWidth / metrics.designWidth);
    }

    private TextView addText(LinearLayout parent, String text, int designSize) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX treats the scaled number as raw pixels, so density does not scale it
        // again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(designSize));
        parent.addView(view);
        return view;
    }

    private Button addButton(String name) {
        Button button = new Button(getContext());
        button.setText(text(name));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        button.setBackgroundResource(getResourceId(getContext(), "shafa_update_button_bg", "drawable"));
        // Each button is 280 by 80 design pixels, with 20 on each side, so three buttons need 960
        // design pixels of width.
        LayoutParams lp = new LayoutParams(scale(280), scale(80));
        lp.setMargins(scale(20), 0, scale(20), 0);
        buttons.addView(button, lp);
        return button;
    }

    public void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(getResourceId(getContext(), "shafa_update_dialog_bg", "drawable"));
        setPadding(scale(60), scale(40), scale(60), scale(40));
        setMinimumWidth(scale(1000));
        // The title gets its text from a resource, while version and content stay empty until
        // setVersion and setContent fill them.
        titleTv = addText(this, text("shafa_update_title_content_string"), 48);
        versionTv = addText(this, "", 30);
        contentTv = addText(this, "", 30);

        // A LinearLayout is horizontal by default, so the three buttons sit side by side and are
        // centred.
        buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        confirmBtn = addButton("shafa_update_confirm_button_content_string");
        hideBtn = addButton("shafa_update_hide_content_string");
        cancelBtn = addButton("shafa_update_cancel_button_content_string");
        addView(buttons);

        progressContainer = new LinearLayout(getContext());
        progressContainer.setOrientation(VERTICAL);
        progressContainer.setBackgroundResource(getResourceId(getContext(), "shafa_update_progress_bg", "drawable"));
        // The progress container is left out of the layout until showProgress makes it visible.
        progressContainer.setVisibility(GONE);
        addText(progressContainer, text("shafa_update_download_content_string"), 30);
        // The horizontal style gives a determinate bar that can show a value, instead of the
        // default spinner.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(
                getResourceId(getContext(), "shafa_update_progress_bar", "drawable")));
        // A maximum of 100 lets callers pass a percent directly.
        progressBar.setMax(100);
        progressContainer.addView(progressBar, new LayoutParams(scale(800), scale(24)));
        addView(progressContainer);
    }

    public void setTitleTv(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setVersion(String version) {
        versionTv.setText(version);
    }

    public void setOnConfirmBtnListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setOnHideBtnListener(View.OnClickListener listener) {
        hideBtn.setOnClickListener(listener);
    }

    public void setOnCancelBtnListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void hideHideBtn() {
        // GONE removes the button from the layout, so the centred row closes up around the buttons
        // that remain.
        hideBtn.setVisibility(GONE);
    }

    public void hideCancelBtn() {
        cancelBtn.setVisibility(GONE);
    }

    /**
     * Called when the dialog is set up: the confirm button takes the focus.
     */
    public void finishSetup() {
        confirmBtn.requestFocus();
    }

    public void showProgress() {
        // Nothing in this view shows the buttons again once they are hidden.
        buttons.setVisibility(GONE);
        progressContainer.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        // This must run on the UI thread, and ProgressBar clamps values outside 0 to 100.
        progressBar.setProgress(progress);
    }

    /**
     * setProgress from another thread.
     */
    public void setProgressAsync(final int progress) {
        // View.post runs the update on the UI thread, and holds it until attachment if the view is
        // not attached yet.
        post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
            }
        });
    }
}
