/*
 * Shows a ViewPager with a single Recharge_Bill_Fragment page and tints the status bar from a
 * theme colour stored in the "MyPrefs" shared preferences. onCreate reads the stored colour and
 * derives two lighter shades from it, or uses a fixed palette when none is stored. It then builds
 * the pager through setupviewpager and colours the window. Pressing back resets the action-bar
 * title and back icon before the default back handling runs.
 */
package com.mobile.mobilepay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.fragment.Recharge_Bill_Fragment;
import com.mobile.mobilepay.helper.BaseActivity;

import java.util.ArrayList;

public class Action_Bar_Activity extends BaseActivity {


  String title;
  RelativeLayout relativeLayout;
  public static SharedPreferences colorPreferences;
  TextView title_text;
  public static final String MyPREFERENCES = "MyPrefs";
  int themeColor,themeColorLight,themeColorLighter;
  ImageButton imageButton;
  Action_Bar_Pageradapter action_bar_pageradapter;
  ViewPager viewPager;
  Recharge_Bill_Fragment rechargeBillFragment = new Recharge_Bill_Fragment();


  @Override
  @SuppressLint("NewApi")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_action__bar);

    colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    // A missing key gives 0, which the check below treats as not set, so a stored colour of
    // exactly 0 is also replaced.
    themeColor = colorPreferences.getInt("Name", 0);

     // Colours are packed ARGB ints, so adding 30 raises the blue byte: 0xFF0080FF + 30 =
     // 0xFF00811D, where blue passed 255 and carried into green.
     themeColorLight = themeColor+30;
     themeColorLighter = themeColorLight+30;


    // No stored theme colour: fall back to the default palette
    if (themeColor==0){
      themeColor= Color.parseColor("#0080ff");
      themeColorLight = Color.parseColor("#00bfff");
      themeColorLighter = Color.parseColor("#00ffbf");
    }
    title = getIntent().getStringExtra("title");

    viewPager = (ViewPager) findViewById(R.id.action_view_pager);
    setupviewpager(viewPager);
    Window window = getWindow();
    // Translucent status must be cleared and bar backgrounds enabled for setStatusBarColor to
    // show, and that call needs API 21.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(themeColorLight);


  }



  private void setupviewpager(ViewPager viewPager) {
    action_bar_pageradapter = new Action_Bar_Pageradapter(getSupportFragmentManager());
    action_bar_pageradapter.addFrag(new Recharge_Bill_Fragment(), "Login");
    viewPager.setAdapter(action_bar_pageradapter);
  }

public class Action_Bar_Pageradapter extends FragmentPagerAdapter {
  private final ArrayList<Fragment> FragList= new ArrayList<>();
  private final ArrayList<String>TitleList=new ArrayList<>();


  public void addFrag(Fragment fragment,String title){
    FragList.add(fragment);
    TitleList.add(title);

  }

  public Action_Bar_Pageradapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return FragList.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TitleList.get(position);
  }

  @Override
  public int getCount() {
    // Always reports one page, so only the first added fragment is ever requested, and getItem
    // fails if addFrag was never called.
    return 1;
  }


}

  @Override
  public void onBackPressed() {



      // These ids must exist in this activity's layout, and the reset runs before super so it
      // happens even if the activity then closes.
      rechargeBillFragment.title_text= (TextView) findViewById(R.id.action_bar_title);
      rechargeBillFragment.title_text.setText("Select Operator");
      rechargeBillFragment.imageButton= (ImageButton) findViewById(R.id.action_bar_back);
      rechargeBillFragment.imageButton.setImageResource(R.drawable.ic_launcher_back_white);



    super.onBackPressed();
    }


}
