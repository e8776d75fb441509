/*
 * Binds the two title views, the date view and the image view of BannerItemActivity by id. The
 * views come from the given source or, with the one-argument constructor, from the window's decor
 * view. unbind sets all four fields to null and clears its target, so a second call throws
 * IllegalStateException.
 */
package com.telrodex.iot.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrodex.iot.R;

public class BannerItemActivity_ViewBinding implements Unbinder {
  private BannerItemActivity target;

  public BannerItemActivity_ViewBinding(BannerItemActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BannerItemActivity_ViewBinding(BannerItemActivity target, View source) {
    this.target = target;

    target.tvBannerTittle = Utils.findRequiredViewAsType(source, R.id.tv_banner_tittle, "field 'tvBannerTittle'", TextView.class);
    target.tvBannerTittle1 = Utils.findRequiredViewAsType(source, R.id.tv_banner_tittle1, "field 'tvBannerTittle1'", TextView.class);
    target.tvBannerData = Utils.findRequiredViewAsType(source, R.id.tv_banner_data, "field 'tvBannerData'", TextView.class);
    target.ivBannerItem = Utils.findRequiredViewAsType(source, R.id.iv_banner_item, "field 'ivBannerItem'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBannerTittle = null;
    target.tvBannerTittle1 = null;
    target.tvBannerData = null;
    target.ivBannerItem = null;
  }
}
