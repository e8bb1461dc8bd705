/*
 * Shows a one-page ViewPager holding an EGiftCardFragment and tints the status bar from a color
 * saved in the "MyPrefs" preferences. onCreate sets the layout, attaches the adapter, then reads
 * the stored int under "Name"; zero means no saved color, so a fixed default pair is used.
 */
package com.mobile.mobilepay.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.mobilepay.fragment.ChangColorFragment;
import com.mobile.mobilepay.fragment.EGiftCardFragment;
import com.mobile.mobilepay.helper.BaseActivity;

import java.util.ArrayList;

public class AcceseriesActivity extends BaseActivity {

	ViewPager viewPager;
	AcceseriesPagerAdapter acceseriesPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mobile.mobilepay.R.layout.activity_acceseries);

		viewPager = (ViewPager) findViewById(com.mobile.mobilepay.R.id.E_Gift_view_pager);
		setupviewpager(viewPager);

		// Status bar color from the saved theme color
		ChangColorFragment.colorPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		int DarkColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

		////--------- Light/Dark Color
		int LightColor = (DarkColor + 30);

		if (DarkColor == 0) {
			DarkColor = Color.parseColor("#0080ff");
			LightColor = Color.parseColor("#00bfff");
		}

		Window window = getWindow();
		// The translucent flag is cleared and system-bar drawing enabled so setStatusBarColor
		// takes effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(LightColor);


	}

	private void setupviewpager(ViewPager viewpager) {
		acceseriesPagerAdapter = new AcceseriesPagerAdapter(getSupportFragmentManager());
		acceseriesPagerAdapter.addFrag(new EGiftCardFragment(), "Login");
		viewpager.setAdapter(acceseriesPagerAdapter);


	}

	private class AcceseriesPagerAdapter extends FragmentPagerAdapter {

		/**
		 * addFrag appends to both lists together, keeping each title at the same position as its
		 * fragment.
		 */
		private final ArrayList<Fragment> FragList = new ArrayList<Fragment>();
		private final ArrayList<String> TitleList = new ArrayList<String>();

		public AcceseriesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFrag(Fragment fragment,String title) {
			FragList.add(fragment);
			TitleList.add(title);
		}
		@Override
		public Fragment getItem(int position) {
			return FragList.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at one page regardless of how many fragments are added.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return TitleList.get(position);
		}
	}
}
