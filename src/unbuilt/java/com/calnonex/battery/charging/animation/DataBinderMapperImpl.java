/*
 * Data-binding mapper whose own layout table is empty, so it binds no layouts itself. a() lists
 * two other mappers to consult. b() and c() always return null, after requiring a tag on the root
 * view for any layout found in the table.
 */
package com.calnonex.battery.charging.animation;

import Z.a_2;
import Z.f_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {
  /**
   * Left empty, so get() returns 0 for every id and the tag checks are never reached.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public final List<a_2> a() {
    // Returns the base adapters mapper and the SDK's mapper, in that order.
    ArrayList<a_2> result = new ArrayList<a_2>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zendavia.jedy_core_sdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final f_2 b(int layoutId, View view) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final f_2 c(View[] views, int layoutId) {
    // An empty array returns before views[0] is read, which avoids an index error.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

}
