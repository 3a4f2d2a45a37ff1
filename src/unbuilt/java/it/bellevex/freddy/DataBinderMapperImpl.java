/*
 * Data-binding mapper whose layout-id lookup table is created empty and given no entries.
 */
package it.bellevex.freddy;

import android.util.SparseIntArray;

import unnamed.tw;

public class DataBinderMapperImpl extends tw
{

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl()
  {
  }
};
