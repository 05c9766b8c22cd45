/*
 * Supplies a view pager with three fixed pages, created once in the constructor and returned by
 * index: page 0 is HomeFragment, 1 is CommentFragment and 2 is AtWeiboFragment.
 */
package com.weldalin.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.weldalin.main.AtWeiboFragment;
import com.weldalin.main.CommentFragment;
import com.weldalin.main.HomeFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
	
	Context context;
	ArrayList<Fragment> fragmentViews;
	
	public FragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		// getItem hands back these same instances on every call, so each page's fragment object is
		// built only here.
		this.fragmentViews = new ArrayList<Fragment>();
		fragmentViews.add(new HomeFragment());
		fragmentViews.add(new CommentFragment());
		fragmentViews.add(new AtWeiboFragment());
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentViews.get(position);
	}

	@Override
	public int getCount() {
		// Must equal the three fragments added in the constructor, because getItem indexes that
		// list directly.
		return 3;
	}
}
