package com.belletro.adapter;

import android.support.v4.a.ag;
import android.support.v4.a.n;
import android.support.v4.a.x;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Each position returns the fragment from the supplied list, and the count is the list size.
 */
public class PageFragmentAdapter extends ag {
  private List fragments = new ArrayList();
  
  public PageFragmentAdapter(x fragmentManager, List fragments) {
    super(fragmentManager);
    this.fragments = fragments;
  }
  
  public n a(int position) {
    return (n)this.fragments.get(position);
  }
  
  /**
   * Left empty, so a fragment is never destroyed when it pages out of view.
   */
  public void a(ViewGroup container, int position, Object object) {}
  
  public int b() {
    return this.fragments.size();
  }
}
