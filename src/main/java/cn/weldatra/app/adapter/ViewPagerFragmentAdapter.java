/*
 * Supplies two pager pages: position 0 builds a ServiceListFragment and position 1 a
 * StoreListFragment. Any other position yields null, and the fixed count of 2 keeps the pager
 * within range.
 */
package cn.weldatra.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.weldatra.app.fragment.ServiceListFragment;
import cn.weldatra.app.fragment.StoreListFragment;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter{
	public ViewPagerFragmentAdapter(FragmentManager fm) {	
		super(fm);
	}
	@Override
	public Fragment getItem(int positon) {
		Fragment fragment = null;
		if (positon == 0) {
			fragment = new ServiceListFragment();
		}else if (1==positon) {
			fragment = new StoreListFragment();
		}		
		return fragment;
	}
	@Override
	public int getCount() {
		return 2;
	}
}
