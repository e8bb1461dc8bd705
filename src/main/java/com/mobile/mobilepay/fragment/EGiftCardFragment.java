/*
 * Shows a list of gift cards for the category picked in the launching activity's intent, and opens
 * a detail screen for a tapped card. onCreateView inflates the layout, applies the saved
 * action-bar color, starts a balance fetch into MainActivity.tvBalance1 when a network is present,
 * and picks a name array and an image array by categoryPosition. The row click handler uses the
 * same categoryPosition to pick the tapped card's image, then hands the name and image to a new
 * AccessoriesFragment, which replaces the R.id.egiftcard container and goes on the back stack. The
 * back button pops that screen and restores the category title.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.NEWBALANCETASK;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.adapter.HardCodeAdapter;

public class EGiftCardFragment extends Fragment {


    public EGiftCardFragment() {
        // Required empty public constructor
    }

    int CurrentPosition;
    android.widget.ListView listView;
    /**
     * Shared by onCreateView, the back button and the row click handler: it shows the category
     * title until a card is tapped, then the card's name.
     */
    public TextView title_text;
    View view;
    /**
     * Read from the intent extra "currentPosition". It picks the array pair both in the adapter
     * switch and in the click handler, so the two stay in step only while both use the same
     * index-to-array mapping.
     */
    int categoryPosition;
    int position2;
    /**
     * Category title from the intent extra "title". The back button writes it back after a card's
     * name has replaced it.
     */
    String title;
    String adptype;
    public ImageButton imageButton;
    RelativeLayout relativeLayout;
    HardCodeAdapter hardCodeAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Handed to NEWBALANCETASK together with the balance view, so that task can drive it during
     * the fetch.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_egift_card, container, false);

        // The list is kept in giftCardList, declared further down. The click handler and the
        // adapter switch both use that field.
        giftCardList = (ListView)view.findViewById(R.id.list_e_gift);

        title_text = (TextView) view.findViewById(R.id.action_bar_title);
        // Stored in a static field of MainActivity, so the balance task and other code write into
        // the balance view of whichever screen last assigned it.
        MainActivity.tvBalance1 = (TextView) view.findViewById(R.id.tvBalance);
        imageButton = (ImageButton) view.findViewById(R.id.action_bar_back);
        imageButton.setImageResource(R.drawable.ic_launcher_back_white);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.Action_bar_layout);

        // The color is saved under key "Name" in the "MyPrefs" preferences. A stored 0 is treated
        // as "nothing saved", so the fixed default color below is used instead.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int colorPagerValue = ChangColorFragment.colorPreferences.getInt("Name", 0);

        if (colorPagerValue ==0) {
            colorPagerValue = Color.parseColor("#0080ff");
        }
        relativeLayout.setBackgroundColor(colorPagerValue);

       progressDialog =new ProgressDialog(getActivity(),0);
       // Counts the network as available when ConnectivityManager reports an active network. When
       // it does, the balance is fetched in the background into tvBalance1.
       if (isNetworkAvailable()) {

                new NEWBALANCETASK(getActivity(),progressDialog, MainActivity.tvBalance1).execute();
            }
            else {
               // Without a network, ErrorActivity is started, but the rest of onCreateView still
               // runs and the list is still filled.
               startActivity(new Intent(getContext(),ErrorActivity.class));
            }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the AccessoriesFragment that a row click put on the back stack. The title
                // and icon are then reset, because the click changed them to the card name and a
                // cross.
                getActivity().onBackPressed();
                title_text.setText(title);

                imageButton.setImageResource(R.drawable.ic_launcher_back_white);


            }
        });


        // One Bundle is created per view and captured by the click listener. Every click writes
        // "Name" and "Image" into this same instance before passing it to a new
        // AccessoriesFragment.
        Bundle bundle = new Bundle();

        title = getActivity().getIntent().getStringExtra("title");
        adptype = getActivity().getIntent().getStringExtra("GridName");
        // getInt returns 0 when the key is absent, which selects the first category. For example,
        // currentPosition 3 selects the travel names and images.
        categoryPosition = getActivity().getIntent().getExtras().getInt("currentPosition");

        title_text.setText(title);

        // Each case pairs a name array with the image array of the same category, and all cases
        // share E_gift_code_String as the third argument. A value outside 0–7 matches no case, so
        // the list gets no adapter.
        switch (categoryPosition) {
            case 0:
                hardCodeAdapter = new HardCodeAdapter(getContext(), E_Gift_String, E_gift_code_String, E_gift_ImageId);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 1:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Electronic_string, E_gift_code_String, Electronic_ImageId);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 2:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Restaurant_E_Gift, E_gift_code_String, Rastaurant_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 3:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Travel_E_Gift, E_gift_code_String, Travel_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 4:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Health_E_Gift, E_gift_code_String, Health_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 5:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Apparel_E_Gift, E_gift_code_String, Apparel_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 6:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Entertainment_E_Gift, E_gift_code_String, Entertainment_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;
            case 7:
                hardCodeAdapter = new HardCodeAdapter(getContext(), Sport_E_Gift, E_gift_code_String, Sport_E_GiftImage);
                giftCardList.setAdapter(hardCodeAdapter);
                break;

        }

        giftCardList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The adapter's item for the tapped row, turned into text, becomes the card name
                // that is shown in the title and passed on.
                String Name = parent.getItemAtPosition(position).toString();

                title_text.setText(Name);

                imageButton.setImageResource(R.drawable.ic_launcher_cross_white);

                // Image arrays are indexed by the same row position as the name arrays. For
                // example, category 3, row 1 gives Travel_E_GiftImage[1] alongside the name "RK
                // Travels".
                if (categoryPosition == 0) {

                    int image = E_gift_ImageId[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    // Replacing into R.id.egiftcard with addToBackStack(null) lets the back
                    // button's onBackPressed return to this list.
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 1) {

                    int image = Electronic_ImageId[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 2) {

                    int image = Rastaurant_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 3) {

                    int image = Travel_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 4) {

                    int image = Health_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 5) {

                    int image = Apparel_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 6) {

                    int image = Entertainment_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (categoryPosition == 7) {

                    int image = Sport_E_GiftImage[position];
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", Name);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment").addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }

        });


        return view;
    }

    /**
     * Declared after onCreateView, but it is an instance field, so it is assigned there and read
     * by the switch and the click listener.
     */
    ListView giftCardList;
    /**
     * Names for category 0. Index i here matches index i of E_gift_ImageId. The name arrays hold
     * 7, 4, 3, 3, 2, 2, 2 and 2 entries for categories 0 to 7.
     */
    String[] E_Gift_String = {"Fastrack Gift Card", "World Of Titan Gift Card",
            "Titan Eye+ E-Gift (Instant Voucher)", "Woohoo E-Gift (E-01) ", "Nykaa E-Gift (Instant Voucher)",
            "Helios Gift Card","Hidesign E-Gift (Instant Voucher)"};
    /**
     * The same code array is passed to the adapter for every category.
     */
    String[] E_gift_code_String = {"AD", "DD", "RD", "SD", "TD", "VD"};
    int[] E_gift_ImageId = {R.drawable.fasttrack, R.drawable.titan,
            R.drawable.titaneye, R.drawable.productseg, R.drawable.nykaa,R.drawable.helios,R.drawable.hidesign};

    /**
     * Category 1 names. Each one pairs by index with Electronic_ImageId.
     */
    String[] Electronic_string = {"Woohoo Birthday E-Gift (B-01)", "Woohoo Anniversary E-Gift (A-02)",
            "Woohoo Best Wishes E-Gift (BW-01)", "Amazon.In E-Gift (Instant Voucher)"};
    int[] Electronic_ImageId = {R.drawable.woohoo_birthday_egift_b, R.drawable.woohoo_anniversary_egift_a,
            R.drawable.woohoo_best_wishes_egift_bw, R.drawable.amazon};

    /**
     * Categories 2 to 7 follow the same pattern: a name array and an image array of equal length,
     * matched by index.
     */
    String[] Restaurant_E_Gift = {"Sss Restaurant", "DD Restaurant", "CLB Restaurant"};
    int[] Rastaurant_E_GiftImage = {R.drawable.restaurant_gift_card, R.drawable.restaurant_gift_card1, R.drawable.restaurant_gift_card2};

    String[] Travel_E_Gift = {"Happy Travels", "RK Travels", "CLB Travels"};
    int[] Travel_E_GiftImage = {R.drawable.travel_gift, R.drawable.travel_gift1, R.drawable.travel_gift2};

    String[] Health_E_Gift = {"Happy Health", "RK Health"};
    int[] Health_E_GiftImage = {R.drawable.healthbeauty_gift, R.drawable.healthbeauty_gift1};

    String[] Apparel_E_Gift = {"Happy Apparel", "RK Apparel"};
    int[] Apparel_E_GiftImage = {R.drawable.apparel_gift, R.drawable.apparel_gift1};

    String[] Entertainment_E_Gift = {"Allen entertainment", "Killer entertainment"};
    int[] Entertainment_E_GiftImage = {R.drawable.entertainment_gift, R.drawable.entertainment_gift1};

    String[] Sport_E_Gift = {"Amazone Sports ", "flipcart Sport Gift"};
    int[] Sport_E_GiftImage = {R.drawable.sport_gift, R.drawable.allensolly};




    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true when ConnectivityManager has active network info, and false when it reports
     * none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
