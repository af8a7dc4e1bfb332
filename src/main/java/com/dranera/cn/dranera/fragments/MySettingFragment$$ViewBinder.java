/*
 * Butter Knife binder for MySettingFragment: the InnerUnbinder constructor finds fifteen views by
 * id in source, sets them on the fragment and sends thirteen of them to the fragment's one
 * onViewClicked, so that method must branch on the clicked view's id. Thirteen private view copies
 * let unbind remove those listeners after the fragment fields are cleared; unbind works once and
 * throws if called again.
 */
package com.dranera.cn.dranera.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dranera.web.R;

public class MySettingFragment$$ViewBinder<T extends MySettingFragment> implements ViewBinder<T> {
  /**
   * All lookups and listener wiring run inside the InnerUnbinder constructor, and its return value
   * is the only way to undo them.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Generic in T so the same unbinder fits subclasses of MySettingFragment; every target field it
   * writes must be visible from this package.
   */
  protected static class InnerUnbinder<T extends MySettingFragment> implements Unbinder {
    protected T target;

    /**
     * One copy per click-bound view, thirteen in all, matching the thirteen listeners set in the
     * constructor and the thirteen removals in unbind; adding a click view means changing all
     * three places.
     */
    private View mysettingTextNView;

    private View mysettingTextBigView;

    private View mysettingTextLargeView;

    private View mysetttingSoundSpeedSView;

    private View mysetttingSoundSpeedNView;

    private View mysetttingSpeedFView;

    private View mysetttingVersionNorView;

    private View mysetttingVersionOldView;

    private View mysetttingVersionBlindView;

    private View mysetttingBgNorView;

    private View mysetttingBgBlackView;

    private View mysetttingBgBlueView;

    private View mysettingBntRestView;

    /**
     * The click ids are the ids of MySettingFragment's @OnClick, pinned in res/values/public.xml.
     * Its last id, 2131689645, names no view of frag_mysetting, so no listener is bound for it.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // target is stored before any lookup so unbind can reach it, while the anonymous listeners
      // capture the constructor parameter target instead.
      this.target = target;

      View view;
      // If this or any later required id is absent, findRequiredView throws IllegalStateException
      // quoting the field and method text; listeners already set on earlier views stay attached,
      // since no unbinder is returned.
      view = finder.findRequiredView(source, R.id.mysetting_TextN, "field 'mysettingTextN' and method 'onViewClicked'");
      // castView checks the view against the declared field type, so changing mysettingTextN's
      // type in the fragment without changing the layout fails here at bind time.
      target.mysettingTextN = finder.castView(view, R.id.mysetting_TextN, "field 'mysettingTextN'");
      mysettingTextNView = view;
      // The debouncing listener ignores clicks until a reset posted to the main thread runs, so a
      // fast double tap on any of these views reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysetting_TextBig, "field 'mysettingTextBig' and method 'onViewClicked'");
      target.mysettingTextBig = finder.castView(view, R.id.mysetting_TextBig, "field 'mysettingTextBig'");
      mysettingTextBigView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysetting_TextLarge, "field 'mysettingTextLarge' and method 'onViewClicked'");
      target.mysettingTextLarge = finder.castView(view, R.id.mysetting_TextLarge, "field 'mysettingTextLarge'");
      mysettingTextLargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // From here the ids use the mysettting_ prefix and the fields use mysettting names; the
      // quoted strings carry the field names, so a failure message names the field, not the id.
      view = finder.findRequiredView(source, R.id.mysettting_sound_speedS, "field 'mysetttingSoundSpeedS' and method 'onViewClicked'");
      target.mysetttingSoundSpeedS = finder.castView(view, R.id.mysettting_sound_speedS, "field 'mysetttingSoundSpeedS'");
      mysetttingSoundSpeedSView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_sound_speedN, "field 'mysetttingSoundSpeedN' and method 'onViewClicked'");
      target.mysetttingSoundSpeedN = finder.castView(view, R.id.mysettting_sound_speedN, "field 'mysetttingSoundSpeedN'");
      mysetttingSoundSpeedNView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_speedF, "field 'mysetttingSpeedF' and method 'onViewClicked'");
      target.mysetttingSpeedF = finder.castView(view, R.id.mysettting_speedF, "field 'mysetttingSpeedF'");
      mysetttingSpeedFView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_version_nor, "field 'mysetttingVersionNor' and method 'onViewClicked'");
      target.mysetttingVersionNor = finder.castView(view, R.id.mysettting_version_nor, "field 'mysetttingVersionNor'");
      mysetttingVersionNorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_version_old, "field 'mysetttingVersionOld' and method 'onViewClicked'");
      target.mysetttingVersionOld = finder.castView(view, R.id.mysettting_version_old, "field 'mysetttingVersionOld'");
      mysetttingVersionOldView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_version_blind, "field 'mysetttingVersionBlind' and method 'onViewClicked'");
      target.mysetttingVersionBlind = finder.castView(view, R.id.mysettting_version_blind, "field 'mysetttingVersionBlind'");
      mysetttingVersionBlindView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_bg_nor, "field 'mysetttingBgNor' and method 'onViewClicked'");
      target.mysetttingBgNor = finder.castView(view, R.id.mysettting_bg_nor, "field 'mysetttingBgNor'");
      mysetttingBgNorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_bg_black, "field 'mysetttingBgBlack' and method 'onViewClicked'");
      target.mysetttingBgBlack = finder.castView(view, R.id.mysettting_bg_black, "field 'mysetttingBgBlack'");
      mysetttingBgBlackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.mysettting_bg_blue, "field 'mysetttingBgBlue' and method 'onViewClicked'");
      target.mysetttingBgBlue = finder.castView(view, R.id.mysettting_bg_blue, "field 'mysetttingBgBlue'");
      mysetttingBgBlueView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // These two views get no listener and no private copy; webmain_back in particular is not
      // routed to onViewClicked by this binder.
      target.mySettingGroup = finder.findRequiredViewAsType(source, R.id.mySettingGroup, "field 'mySettingGroup'", LinearLayout.class);
      target.mWebmainBack = finder.findRequiredViewAsType(source, R.id.webmain_back, "field 'mWebmainBack'", ImageView.class);
      // mysetting_bnt_rest is bound last, so a missing or mistyped rest button fails only after
      // every other view has been wired.
      view = finder.findRequiredView(source, R.id.mysetting_bnt_rest, "field 'mysettingBntRest' and method 'onViewClicked'");
      target.mysettingBntRest = finder.castView(view, R.id.mysetting_bnt_rest, "field 'mysettingBntRest'");
      mysettingBntRestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    /**
     * The steps run in a fixed order: fields first, listeners second, target last.
     */
    @Override public void unbind() {
      T target = this.target;
      // this.target is null only after a previous unbind, so a second call throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // All fifteen fragment fields are set to null, including mySettingGroup and mWebmainBack,
      // which had no listener.
      target.mysettingTextN = null;
      target.mysettingTextBig = null;
      target.mysettingTextLarge = null;
      target.mysetttingSoundSpeedS = null;
      target.mysetttingSoundSpeedN = null;
      target.mysetttingSpeedF = null;
      target.mysetttingVersionNor = null;
      target.mysetttingVersionOld = null;
      target.mysetttingVersionBlind = null;
      target.mysetttingBgNor = null;
      target.mysetttingBgBlack = null;
      target.mysetttingBgBlue = null;
      target.mySettingGroup = null;
      target.mWebmainBack = null;
      target.mysettingBntRest = null;

      // The private copies still point at the views, so each of the thirteen listeners is removed
      // even though the fragment fields are now null.
      mysettingTextNView.setOnClickListener(null);
      mysettingTextNView = null;
      mysettingTextBigView.setOnClickListener(null);
      mysettingTextBigView = null;
      mysettingTextLargeView.setOnClickListener(null);
      mysettingTextLargeView = null;
      mysetttingSoundSpeedSView.setOnClickListener(null);
      mysetttingSoundSpeedSView = null;
      mysetttingSoundSpeedNView.setOnClickListener(null);
      mysetttingSoundSpeedNView = null;
      mysetttingSpeedFView.setOnClickListener(null);
      mysetttingSpeedFView = null;
      mysetttingVersionNorView.setOnClickListener(null);
      mysetttingVersionNorView = null;
      mysetttingVersionOldView.setOnClickListener(null);
      mysetttingVersionOldView = null;
      mysetttingVersionBlindView.setOnClickListener(null);
      mysetttingVersionBlindView = null;
      mysetttingBgNorView.setOnClickListener(null);
      mysetttingBgNorView = null;
      mysetttingBgBlackView.setOnClickListener(null);
      mysetttingBgBlackView = null;
      mysetttingBgBlueView.setOnClickListener(null);
      mysetttingBgBlueView = null;
      mysettingBntRestView.setOnClickListener(null);
      mysettingBntRestView = null;

      // Clearing target last puts the unbinder in the state that the check at the top rejects.
      this.target = null;
    }
  }
}
