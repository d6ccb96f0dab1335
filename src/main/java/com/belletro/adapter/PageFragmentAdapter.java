/*
 * Pager adapter that serves fragments by position from a caller-supplied list.
 */
package com.belletro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {
  /**
   * Holds the caller's list itself, not a copy.
   */
  private List fragments = new ArrayList();
  
  public PageFragmentAdapter(FragmentManager fragmentManager, List fragments) {
    super(fragmentManager);
    this.fragments = fragments;
  }
  
  public Fragment getItem(int position) {
    return (Fragment)this.fragments.get(position);
  }
  
  /**
   * Overrides the base destroyItem, which detaches the fragment, so paged-out fragments stay
   * attached.
   */
  public void destroyItem(ViewGroup container, int position, Object object) {}
  
  public int getCount() {
    return this.fragments.size();
  }
}
