/*
 * Butter Knife binder for HomeWebFragment: bind builds an InnerUnbinder that looks up each view by
 * id in source, stores it in the fragment's fields and routes seven clickable views to the
 * fragment's single onViewClicked, which has to tell them apart by view id. unbind undoes this
 * once, clearing the fields and the listeners; a second call throws.
 */
package com.dranera.cn.dranera.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dranera.web.R;

public class HomeWebFragment$$ViewBinder<T extends HomeWebFragment> implements ViewBinder<T> {
  /**
   * All binding happens in the InnerUnbinder constructor, so the returned object is the only
   * handle for undoing it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeWebFragment> implements Unbinder {
    protected T target;

    /**
     * These private view copies let unbind remove listeners after the fragment's fields have
     * already been set to null.
     */
    private View startPageHomeUrlView;

    private View startPageSearchInHomeView;

    /**
     * startPage_back is bound for clicks only and has no fragment field, so this is the sole
     * reference to its view.
     */
    private View startPageBackView;

    private View startPageRefreshView;

    private View startPageBntMoviceView;

    private View startPageBntMovice1View;

    private View startPageShowBarFragView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws IllegalStateException when the id is missing from source, and the
      // quoted text names the field and method in that error; if this happens part-way, views
      // bound earlier keep their listeners because no unbinder is returned.
      view = finder.findRequiredView(source, R.id.startPage_showBarFrag, "field 'startPageShowBarFrag' and method 'onViewClicked'");
      // castView casts to the type of the target field, so a layout view of the wrong class fails
      // here with an error naming the field.
      target.startPageShowBarFrag = finder.castView(view, R.id.startPage_showBarFrag, "field 'startPageShowBarFrag'");
      startPageShowBarFragView = view;
      // DebouncingOnClickListener drops further clicks until the main thread has run its posted
      // reset, so a quick double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Views with no click binding use findRequiredViewAsType, which looks up and casts in one
      // step and keeps no private copy.
      target.startPageTitleName = finder.findRequiredViewAsType(source, R.id.startPage_titleName, "field 'startPageTitleName'", TextView.class);
      target.startPageBackText = finder.findRequiredViewAsType(source, R.id.startPage_backText, "field 'startPageBackText'", TextView.class);
      target.startPageContentEdit = finder.findRequiredViewAsType(source, R.id.startPage_contentEdit, "field 'startPageContentEdit'", EditText.class);
      view = finder.findRequiredView(source, R.id.startPage_homeUrl, "field 'startPageHomeUrl' and method 'onViewClicked'");
      target.startPageHomeUrl = finder.castView(view, R.id.startPage_homeUrl, "field 'startPageHomeUrl'");
      startPageHomeUrlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.startPageEditGroup = finder.findRequiredViewAsType(source, R.id.startPage_editGroup, "field 'startPageEditGroup'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.startPage_searchInHome, "field 'startPageSearchInHome' and method 'onViewClicked'");
      target.startPageSearchInHome = finder.castView(view, R.id.startPage_searchInHome, "field 'startPageSearchInHome'");
      startPageSearchInHomeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mShowProgress = finder.findRequiredViewAsType(source, R.id.homeWeb_showProgress, "field 'mShowProgress'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.startPage_refresh, "field 'startRefresh' and method 'onViewClicked'");
      target.startRefresh = finder.castView(view, R.id.startPage_refresh, "field 'startRefresh'");
      startPageRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.startPage_bnt_movice, "field 'startPagMovice' and method 'onViewClicked'");
      target.startPagMovice = finder.castView(view, R.id.startPage_bnt_movice, "field 'startPagMovice'");
      startPageBntMoviceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.startPage_bnt_movice1, "field 'startPagMovice1' and method 'onViewClicked'");
      target.startPagMovice1 = finder.castView(view, R.id.startPage_bnt_movice1, "field 'startPagMovice1'");
      startPageBntMovice1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.startPage_back, "method 'onViewClicked'");
      startPageBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is null only after unbind has run, so this rejects a second unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fragment fields are cleared first, all eleven of them, including those that have no
      // listener.
      target.startPageShowBarFrag = null;
      target.startPageTitleName = null;
      target.startPageBackText = null;
      target.startPageContentEdit = null;
      target.startPageHomeUrl = null;
      target.startPageEditGroup = null;
      target.startPageSearchInHome = null;
      target.mShowProgress = null;
      target.startRefresh = null;
      target.startPagMovice = null;
      target.startPagMovice1 = null;

      // Listeners are removed through the private copies, which still point at the views although
      // the fragment's fields are now null; all seven click views are covered.
      startPageHomeUrlView.setOnClickListener(null);
      startPageHomeUrlView = null;
      startPageSearchInHomeView.setOnClickListener(null);
      startPageSearchInHomeView = null;
      startPageBackView.setOnClickListener(null);
      startPageBackView = null;
      startPageRefreshView.setOnClickListener(null);
      startPageRefreshView = null;
      startPageBntMoviceView.setOnClickListener(null);
      startPageBntMoviceView = null;
      startPageBntMovice1View.setOnClickListener(null);
      startPageBntMovice1View = null;
      startPageShowBarFragView.setOnClickListener(null);
      startPageShowBarFragView = null;

      // Clearing target last puts the unbinder in the state that the check at the top rejects.
      this.target = null;
    }
  }
}
