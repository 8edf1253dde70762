/*
 * Base activity that ties lifecycle steps to analytics and crash-report sessions, and rescales
 * views for the screen. onResume and onPause pair MobclickAgent with StatsHelper start and stop.
 * onStart and onStop pair a BugSense session with page start and end events. Both page events use
 * the title PageTitles gives for the `page` field, so a subclass must set `page` before onStart
 * runs. compactCurrentView rescales one view's margins, fixed size, padding and text size in place
 * through ScreenAdapter2.
 */
package com.tv.clean;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.umeng.analytics.MobclickAgent;

import unnamed.PageTitles;
import unnamed.PageType2;
import unnamed.ScreenAdapter2;
import unnamed.StatsHelper;

public class BaseActivity extends Activity {
  /**
   * Set by subclasses before onStart (HomeAct sets it in onCreate). onStop looks the title up
   * again, so changing `page` between onStart and onStop ends a different page from the one
   * started.
   */
  protected PageType2 page;

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    StatsHelper.startStats(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    StatsHelper.stopStats(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    BugSenseHandler.startSession(this);
    // The same title is the page name for MobclickAgent and the screen name for the EasyTracker
    // tracker.
    String path = PageTitles.getTitle(page);
    MobclickAgent.onPageStart(path);
    Tracker tracker = EasyTracker.getInstance(this);
    // "&cd" is the screen name field
    tracker.set("&cd", path);
    // The screen name is set on the tracker before the app-view hit is built and sent, so the hit
    // carries this page's title.
    tracker.send(MapBuilder.createAppView().build());
  }

  @Override
  protected void onStop() {
    super.onStop();
    BugSenseHandler.closeSession(this);
    MobclickAgent.onPageEnd(PageTitles.getTitle(page));
  }

  /**
   * Scales only this view, not its children. Horizontal values go through scaleWidth and vertical
   * values through scaleHeight. The new values overwrite the old ones, so calling twice on one
   * view scales it twice.
   */
  public void compactCurrentView(View rootView) {
    LayoutParams rootSourceLayoutParams = rootView.getLayoutParams();
    if (rootSourceLayoutParams instanceof MarginLayoutParams) {
      ((MarginLayoutParams) rootSourceLayoutParams).leftMargin = ScreenAdapter2.getInstance(this).scaleWidth(
          ((MarginLayoutParams) rootSourceLayoutParams).leftMargin);
      ((MarginLayoutParams) rootSourceLayoutParams).rightMargin = ScreenAdapter2.getInstance(this).scaleWidth(
          ((MarginLayoutParams) rootSourceLayoutParams).rightMargin);
      ((MarginLayoutParams) rootSourceLayoutParams).topMargin = (int) ScreenAdapter2.getInstance(this).scaleHeight(
          (float) ((MarginLayoutParams) rootSourceLayoutParams).topMargin);
      ((MarginLayoutParams) rootSourceLayoutParams).bottomMargin = (int) ScreenAdapter2.getInstance(this).scaleHeight(
          (float) ((MarginLayoutParams) rootSourceLayoutParams).bottomMargin);
    }
    if (rootSourceLayoutParams instanceof LayoutParams) {
      // MATCH_PARENT and WRAP_CONTENT are negative flags, not sizes, so only explicit pixel sizes
      // are scaled. For example, a height of 100 is scaled, while WRAP_CONTENT stays as it is.
      if (rootSourceLayoutParams.height != LayoutParams.MATCH_PARENT && rootSourceLayoutParams.height != LayoutParams.WRAP_CONTENT) {
        rootSourceLayoutParams.height = (int) ScreenAdapter2.getInstance(this).scaleHeight((float) rootSourceLayoutParams.height);
      }
      if (rootSourceLayoutParams.width != LayoutParams.MATCH_PARENT && rootSourceLayoutParams.width != LayoutParams.WRAP_CONTENT) {
        rootSourceLayoutParams.width = ScreenAdapter2.getInstance(this).scaleWidth(rootSourceLayoutParams.width);
      }
    }
    // A view with no layout params yet skips this step but still gets its padding scaled.
    if (rootSourceLayoutParams != null) {
      rootView.setLayoutParams(rootSourceLayoutParams);
    }
    rootView.setPadding(ScreenAdapter2.getInstance(this).scaleWidth(rootView.getPaddingLeft()),
        (int) ScreenAdapter2.getInstance(this).scaleHeight((float) rootView.getPaddingTop()),
        ScreenAdapter2.getInstance(this).scaleWidth(rootView.getPaddingRight()),
        (int) ScreenAdapter2.getInstance(this).scaleHeight((float) rootView.getPaddingBottom()));
    // getTextSize returns pixels, so the scaled size is set back in COMPLEX_UNIT_PX to avoid
    // converting it from sp a second time.
    if (rootView instanceof TextView) {
      ((TextView) rootView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter2.getInstance(this).scaleHeight(
          ((TextView) rootView).getTextSize()));
    }
  }
}
