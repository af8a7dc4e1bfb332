/*
 * Wires MainAct's layout views into its fields and sends taps on five tab buttons to its
 * onViewClicked. bind only creates an InnerUnbinder. That object's constructor looks up each view
 * by id in source through the Finder and stores it in the matching field of target. For the five
 * clickable views it also keeps its own reference and sets a click listener. unbind undoes all of
 * this: it nulls every target field, clears those five listeners and drops target, so a second
 * unbind throws.
 */
package com.dranera.cn.dranera.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dranera.web.R;

/**
 * T lets the same binder fill a MainAct or any subclass of it; the returned Unbinder is the only
 * way to undo the bindings.
 */
public class MainAct$$ViewBinder<T extends MainAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainAct> implements Unbinder {
    /**
     * Non-null while the views are bound; unbind sets it to null last, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * This field and the four below are used only by unbind, which reaches the clickable views
     * through them after the matching target fields have been nulled.
     */
    private View bntVoideView;

    private View bntHomeView;

    private View bntMineView;

    private View bntMapNavView;

    private View bntInfoView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an exception naming the quoted field when the id is missing from
      // the layout or the view has a different type, so a layout change shows up here during bind.
      target.imgHome = finder.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
      target.imgVoide = finder.findRequiredViewAsType(source, R.id.img_voide, "field 'imgVoide'", ImageView.class);
      target.panGroup = finder.findRequiredViewAsType(source, R.id.phoneDetail_panGroup, "field 'panGroup'", RadioGroup.class);
      target.imgMine = finder.findRequiredViewAsType(source, R.id.img_mine, "field 'imgMine'", ImageView.class);
      // Reused for each of the five clickable views; each one is found once and the same object is
      // cast into the field, saved and given the listener.
      View view;
      // findRequiredView and castView are separate steps here because the untyped view is still
      // needed for the listener and for unbind; the message names both the field and the click
      // method for error reports.
      view = finder.findRequiredView(source, R.id.bnt_Voide, "field 'bntVoide' and method 'onViewClicked'");
      target.bntVoide = finder.castView(view, R.id.bnt_Voide, "field 'bntVoide'");
      bntVoideView = view;
      // Each of the five listeners calls the same target.onViewClicked, which branches on the
      // view's id; the debouncing base class collapses rapid repeated taps into one.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // This frame is the container that MainAct.showFragment adds its pages into.
      target.mTabcontentGroup = finder.findRequiredViewAsType(source, R.id.tabcontentGroup, "field 'mTabcontentGroup'", FrameLayout.class);
      target.mTvHome = finder.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
      view = finder.findRequiredView(source, R.id.bnt_Home, "field 'mBntHome' and method 'onViewClicked'");
      target.mBntHome = finder.castView(view, R.id.bnt_Home, "field 'mBntHome'");
      bntHomeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mTvVoide = finder.findRequiredViewAsType(source, R.id.tv_voide, "field 'mTvVoide'", TextView.class);
      target.mImgBar = finder.findRequiredViewAsType(source, R.id.img_bar, "field 'mImgBar'", ImageView.class);
      target.mTvMenuBar = finder.findRequiredViewAsType(source, R.id.tv_menuBar, "field 'mTvMenuBar'", TextView.class);
      // mBntBar is bound as a field only and gets no click listener.
      target.mBntBar = finder.findRequiredViewAsType(source, R.id.bnt_Bar, "field 'mBntBar'", LinearLayout.class);
      target.mTvMine = finder.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
      view = finder.findRequiredView(source, R.id.bnt_Mine, "field 'mBntMine' and method 'onViewClicked'");
      target.mBntMine = finder.castView(view, R.id.bnt_Mine, "field 'mBntMine'");
      bntMineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mIvMainReadL = finder.findRequiredViewAsType(source, R.id.tv_main_read_l, "field 'mIvMainReadL'", ImageView.class);
      target.mTvMainReadC = finder.findRequiredViewAsType(source, R.id.tv_main_read_c, "field 'mTvMainReadC'", TextView.class);
      target.mIvMainClose = finder.findRequiredViewAsType(source, R.id.iv_main_close, "field 'mIvMainClose'", ImageView.class);
      target.mFlVoiceRead = finder.findRequiredViewAsType(source, R.id.fl_voice_read, "field 'mFlVoiceRead'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.bnt_mapNav, "field 'mBntMapNav' and method 'onViewClicked'");
      target.mBntMapNav = finder.castView(view, R.id.bnt_mapNav, "field 'mBntMapNav'");
      bntMapNavView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mTvMapNav = finder.findRequiredViewAsType(source, R.id.tv_mapNav, "field 'mTvMapNav'", TextView.class);
      target.mImgMapNav = finder.findRequiredViewAsType(source, R.id.img_mapNav, "field 'mImgMapNav'", ImageView.class);
      view = finder.findRequiredView(source, R.id.bnt_info, "field 'mBntInfo' and method 'onViewClicked'");
      target.mBntInfo = finder.castView(view, R.id.bnt_info, "field 'mBntInfo'");
      bntInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mLlPopClose = finder.findRequiredViewAsType(source, R.id.ll_main_pop_close, "field 'mLlPopClose'", LinearLayout.class);
      target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
      target.mImgInfo = finder.findRequiredViewAsType(source, R.id.img_info, "field 'mImgInfo'", ImageView.class);
      // The update views get no listeners here; MainAct.initListener sets the ones for downBut and
      // cancelBut itself.
      target.updatelayout = finder.findRequiredViewAsType(source, R.id.update_layout, "field 'updatelayout'", FrameLayout.class);
      target.selectPanel = finder.findRequiredViewAsType(source, R.id.selectPanel, "field 'selectPanel'", LinearLayout.class);
      target.updatePanel = finder.findRequiredViewAsType(source, R.id.updatePanel, "field 'updatePanel'", LinearLayout.class);
      target.downBut = finder.findRequiredViewAsType(source, R.id.downBut, "field 'downBut'", Button.class);
      target.cancelBut = finder.findRequiredViewAsType(source, R.id.cancelBut, "field 'cancelBut'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Throws on a second call, because target was set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field filled in the constructor is nulled, so any use of these fields in MainAct
      // after unbind sees null.
      target.imgHome = null;
      target.imgVoide = null;
      target.panGroup = null;
      target.imgMine = null;
      target.bntVoide = null;
      target.mTabcontentGroup = null;
      target.mTvHome = null;
      target.mBntHome = null;
      target.mTvVoide = null;
      target.mImgBar = null;
      target.mTvMenuBar = null;
      target.mBntBar = null;
      target.mTvMine = null;
      target.mBntMine = null;
      target.mIvMainReadL = null;
      target.mTvMainReadC = null;
      target.mIvMainClose = null;
      target.mFlVoiceRead = null;
      target.mBntMapNav = null;
      target.mTvMapNav = null;
      target.mImgMapNav = null;
      target.mBntInfo = null;
      target.mLlPopClose = null;
      target.mTvInfo = null;
      target.mImgInfo = null;
      target.updatelayout = null;
      target.selectPanel = null;
      target.updatePanel = null;
      target.downBut = null;
      target.cancelBut = null;

      // Listeners are cleared through the saved views because the target fields above are already
      // null at this point.
      bntVoideView.setOnClickListener(null);
      bntVoideView = null;
      bntHomeView.setOnClickListener(null);
      bntHomeView = null;
      bntMineView.setOnClickListener(null);
      bntMineView = null;
      bntMapNavView.setOnClickListener(null);
      bntMapNavView = null;
      bntInfoView.setOnClickListener(null);
      bntInfoView = null;

      // Cleared only after all the work is done, so the guard above also catches a later repeated
      // call.
      this.target = null;
    }
  }
}
