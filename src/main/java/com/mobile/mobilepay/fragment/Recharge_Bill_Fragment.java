/*
 * Shows one bill-payment category screen and loads the user's remaining balance from the server.
 * It tints the header bar from a stored color and reads the category index, title and grid name
 * from the host activity's Intent. Index 0 places PrepaidFragment in the content area. Indexes 1
 * to 8 fill the ListView through HardCodeAdapter with one of eight groups of parallel arrays:
 * display names, operator codes and drawable ids. Tapping a row looks up the code and image at
 * that position in the same group and replaces R.id.blank with that category's payment fragment on
 * the back stack. The header title and back icon switch between category and operator as screens
 * open and close.
 */
package com.mobile.mobilepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mobilepay.R;
import com.mobile.mobilepay.activity.AppControler;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.adapter.HardCodeAdapter;
import com.mobile.mobilepay.helper.ServiceGenerator;
import com.mobile.mobilepay.utils.CommonUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Recharge_Bill_Fragment extends Fragment{
    private OnFragmentInteractionListener mListener;
    View view;
    ArrayAdapter<String> adapter;
    ArrayList<String> list;
    ListView listView;
    ProgressDialog progressDialog;
    ListView androidGridView;
    /**
     * title holds the category name from the Intent and is written back to the header on every
     * back-button press.
     */
    String title,adptype;
    /**
     * Recreated for each category in onCreateView; it stays null for category 0 and for the
     * "BroadBand Bill" title under category 1.
     */
    HardCodeAdapter hardCodeAdapter;


    /**
     * Header bar that receives the theme color.
     */
    RelativeLayout relativeLayout;


    public ImageButton imageButton;
    /**
     * Static, so it refers to the balance TextView of the most recently created view of any
     * instance of this fragment; GetBlance writes the fetched balance into it.
     */
    public static TextView tvBalance1;
    /**
     * Category index from the Intent, fixed for the life of the view; the switch that fills the
     * list and the click listener that opens a payment screen must map each index to the same
     * array group.
     */
    int currentPosition;

    /**
     * Shows either the category title or the tapped operator's name; the back button and row
     * clicks both rewrite it.
     */
    public TextView title_text;

    public Recharge_Bill_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view lookup below relies on fragment_blank2 containing these ids; a lookup that
        // finds nothing returns null and fails on first use.
        view = inflater.inflate(R.layout.fragment_blank2, container, false);

        // Holds the ListView from gridView_op; every category except 0 fills it with an adapter.
        androidGridView = (ListView) view.findViewById(R.id.gridView_op);

        // Built before GetBlance runs because that call shows it at once. It is non-cancelable, so
        // the screen stays blocked until the balance request succeeds or fails.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);


        title_text = (TextView)view.findViewById(R.id.action_bar_title);
        tvBalance1 = (TextView)view.findViewById(R.id.tvBalance);
        imageButton = (ImageButton)view.findViewById(R.id.action_bar_back);
        // The back icon is set here and again on each back press, while a row click switches it to
        // the cross icon.
        imageButton.setImageResource(R.drawable.ic_launcher_back_white);

        relativeLayout = (RelativeLayout)view.findViewById(R.id.Action_bar_layout);


        // Action bar color from shared preferences, with a default when none is stored
        ChangColorFragment.colorPreferences =getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getInt returns 0 both when "Name" was never stored and when 0 was stored, so 0 is
        // treated as no saved color.
        int themeColor =ChangColorFragment.colorPreferences.getInt("Name",0);
        // parseColor("#0080ff") gives the opaque value 0xFF0080FF, because a six-digit hex string
        // gets full alpha.
        if (themeColor==0){themeColor=Color.parseColor("#0080ff");}
        relativeLayout.setBackgroundColor(themeColor);



        // The balance request starts only when an active network exists. Otherwise ErrorActivity
        // opens, but the rest of onCreateView still runs, so the header and list are set up
        // underneath it.
        if (isNetworkAvailable()){
            GetBlance(progressDialog,tvBalance1);
        }else{
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }


        // onBackPressed first pops a payment fragment that a row click put on the back stack, if
        // there is one. Then the title and icon are reset to the category values. With an empty
        // back stack, the activity's own back handling runs instead.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Recharge_Bill_Fragment.super.getActivity().onBackPressed();
                // title is assigned further down in onCreateView, but it is already set by the
                // time any click can happen.
                title_text.setText(title);
                imageButton.setImageResource(R.drawable.ic_launcher_back_white);
            }
        });


        // One Bundle is shared by every row click in this view. Each click overwrites "Name",
        // "Opcode" and "Image" and hands this same object to the new fragment as its arguments.
        final Bundle bundle= new Bundle();

        // getStringExtra returns null when the extra is absent; setText accepts null, but the
        // category-1 check below calls a method on title.
        title=getActivity().getIntent().getStringExtra("title");
       adptype=getActivity().getIntent().getStringExtra("GridName");
        // getExtras() must not return null here. When the key is absent, getInt yields 0, which
        // selects the prepaid screen.
        currentPosition=getActivity().getIntent().getExtras().getInt("currentPosition");

        title_text.setText(title);


        // Each case pairs a category index with one name array, one code array and one image
        // array. The click listener below uses the same pairing, so changing one side means
        // changing the other.
        switch (currentPosition) {
            case 0:
                FragmentManager preManager =getFragmentManager();
                FragmentTransaction preTransaction =preManager.beginTransaction() ;
                PrepaidFragment prepaidFragment = new PrepaidFragment();
                // Category 0 replaces R.id.blank without adding to the back stack, so the back
                // button goes straight to the activity's back handling rather than popping this
                // transaction.
                preTransaction.replace(R.id.blank,prepaidFragment,"prepaidFragment");
                preTransaction.commit();
                break;

            case 1:
                // A category-1 Intent must carry "title" for this call. With the title "BroadBand
                // Bill", the list gets no adapter and stays empty, so no row click can occur.
                if (title.equalsIgnoreCase("BroadBand Bill")){
                    // no provider list is shown in this case
                } else {
                    hardCodeAdapter = new HardCodeAdapter(getContext(),dthString,dthcodeString,dthImageId);
                    androidGridView.setAdapter(hardCodeAdapter);
                }
                break;
            case 2:
                hardCodeAdapter = new HardCodeAdapter(getContext(),landlineString,landlinecodeString,landlineImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 3:
                hardCodeAdapter = new HardCodeAdapter(getContext(),electricityString,electricitycodeString,electricityImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 4:
                hardCodeAdapter = new HardCodeAdapter(getContext(),insuranceString,insurancecodeString,insuranceImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 5:
                hardCodeAdapter = new HardCodeAdapter(getContext(),gasString,gascodeString,gasImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 6:
                hardCodeAdapter = new HardCodeAdapter(getContext(),waterString,watercodeString,waterImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 7:
                // Category 7 uses the broadband arrays, independent of the "BroadBand Bill" title
                // check under category 1.
                hardCodeAdapter = new HardCodeAdapter(getContext(),BroadbandString,BroadbandcodeString,BroadbandImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 8:
                hardCodeAdapter = new HardCodeAdapter(getContext(),EmiString,EmicodeString,EmiImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
        }



        // position indexes the same arrays the adapter was built from, so it stays in range as
        // long as each group's three arrays have equal length.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // itemName is the adapter's item at that position, converted with toString; it
                // becomes both the header text and the "Name" argument.
                String itemName = adapterView.getItemAtPosition(position).toString();
                title_text.setText(itemName);
                // The cross icon marks that a payment screen is open; the back-button handler
                // swaps it back.
                imageButton.setImageResource(R.drawable.ic_launcher_cross_white);

                // currentPosition is fixed when the view is created, so this branch uses the same
                // category arrays as the adapter set above. Category 0 has no branch because it
                // shows PrepaidFragment instead of a list.
                if (currentPosition == 1) {

                    // For example, tapping position 2 in this group gives opcode dthcodeString[2],
                    // "RD", and image dthImageId[2], and both go to DTHFragment.
                    String opcode = dthcodeString[position];
                    final int imageId = dthImageId[position];
                    // Each click builds a fresh transaction; replace removes whatever R.id.blank
                    // holds, and addToBackStack lets the back button restore it.
                    FragmentTransaction dthTransaction = getFragmentManager().beginTransaction();

                    DTHFragment dthFragment = new DTHFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    dthFragment.setArguments(bundle);

                    // addToBackStack(null) records this replace without a name, so the
                    // onBackPressed call in the back-button handler pops it.
                    dthTransaction.replace(R.id.blank,dthFragment, "dthFragment").addToBackStack(null);

                   dthTransaction.commit();


                } else if (currentPosition == 2) {

                    // Same lookup as the DTH branch, against the landline arrays, which hold five
                    // entries each.
                    String opcode = landlinecodeString[position];
                    final int imageId = landlineImageId[position];
                    FragmentTransaction landLineTransaction = getFragmentManager().beginTransaction();

                    LandLineFragment landLineFragment = new LandLineFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    landLineFragment.setArguments(bundle);

                    // The tag lets the fragment manager find this instance through
                    // findFragmentByTag.
                    landLineTransaction.replace(R.id.blank,landLineFragment, "landLineFragment").addToBackStack(null);
                    landLineTransaction.commit();


                } else if (currentPosition == 3) {

                    // The electricity arrays hold 49 entries each, so position runs from 0 to 48.
                    String opcode = electricitycodeString[position];
                    final int imageId = electricityImageId[position];
                    FragmentTransaction electricityTransaction = getFragmentManager().beginTransaction();

                    ElectricityFragment electricityFragment = new ElectricityFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    electricityFragment.setArguments(bundle);

                    electricityTransaction.replace(R.id.blank,electricityFragment,"electricityFragment").addToBackStack(null);
                    electricityTransaction.commit();

                } else if (currentPosition == 4) {

                    // Insurance group: five names, five codes and five images.
                    String opcode = insurancecodeString[position];
                    final int imageId = insuranceImageId[position];
                    FragmentTransaction insuranceTransaction = getFragmentManager().beginTransaction();

                    InsuranceFragment insuranceFragment = new InsuranceFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    insuranceFragment.setArguments(bundle);

                    insuranceTransaction.replace(R.id.blank,insuranceFragment,"insuranceFragment").addToBackStack(null);
                    insuranceTransaction.commit();

                } else if (currentPosition == 5) {

                    // The gas arrays hold eight entries each.
                    String opcode = gascodeString[position];
                    final int imageId = gasImageId[position];
                    FragmentTransaction gasTransaction = getFragmentManager().beginTransaction();

                    GasFragment gasFragment = new GasFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    gasFragment.setArguments(bundle);

                    gasTransaction.replace(R.id.blank,gasFragment,"Gas Fragment").addToBackStack(null);
                    gasTransaction.commit();

                } else if (currentPosition == 6) {

                    // Water group lookup; its arrays hold five entries each.
                    String opcode = watercodeString[position];
                    final int imageId = waterImageId[position];
                    FragmentTransaction waterTransaction = getFragmentManager().beginTransaction();

                    Water_Bill_Fragment waterFragment = new Water_Bill_Fragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    waterFragment.setArguments(bundle);

                    // Uses the same tag string, "Gas Fragment", as the gas branch.
                    waterTransaction.replace(R.id.blank,waterFragment,"Gas Fragment").addToBackStack(null);
                    waterTransaction.commit();

                } else if (currentPosition == 7) {

                    // The broadband arrays hold two entries, so position is 0 or 1.
                    String opcode = BroadbandcodeString[position];
                    final int imageId = BroadbandImageId[position];
                    FragmentTransaction broadBandTransaction = getFragmentManager().beginTransaction();

                    Broad_Band_Fragment broadBandFragment = new Broad_Band_Fragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    broadBandFragment.setArguments(bundle);

                    broadBandTransaction.replace(R.id.blank,broadBandFragment,"broad_band_fragment").addToBackStack(null);
                    broadBandTransaction.commit();

                }else if (currentPosition == 8) {

                    // The EMI arrays hold twelve entries each.
                    String opcode = EmicodeString[position];
                    final int imageId = EmiImageId[position];
                    FragmentTransaction emiTransaction = getFragmentManager().beginTransaction();

                    LoanEmiFragment emiFragment = new LoanEmiFragment();
                    bundle.putString("Name",itemName);
                    bundle.putString("Opcode",opcode);
                    bundle.putInt("Image",imageId);
                    emiFragment.setArguments(bundle);

                    emiTransaction.replace(R.id.blank,emiFragment,"Loan Emi Fragment").addToBackStack(null);
                    emiTransaction.commit();

                }
            }
        });



        // Returned before the balance call finishes; the balance text fills in later from the
        // callback.
        return view;
    }









    //Showing Balance.............................
    public void GetBlance(final ProgressDialog progressDialog, final TextView tvBalance) {
        // Shown before the asynchronous call; both callbacks dismiss it, so it stays up until one
        // of them runs.
        progressDialog.show();
        // ServiceGenerator.getClient() supplies the Retrofit instance, and create builds an
        // AppControler implementation whose getBal produces the call.
        final AppControler api = ServiceGenerator.getClient().create(AppControler.class);
        // The balance is looked up by the static CommonUtils.userId, which must already be set
        // when this fragment is shown.
        Call<ResponseBody> call = api.getBal(CommonUtils.userId);

        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse or
        // onFailure on the main thread, so the views can be updated directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                // A non-2xx reply only dismisses the dialog: the balance text keeps its layout
                // value and no message appears.
                if (response.isSuccessful()) {


                    try {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String s = (response.body().string());

                        JSONObject jsonObject = new JSONObject(s);
                        // The reply must be a JSON object with a "RemainBal" field. getString also
                        // turns a numeric value into text, so 125.5 shows as "125.5". A missing
                        // field throws JSONException and leaves the balance text unchanged.
                        String balance = jsonObject.getString("RemainBal");
                        tvBalance.setText(balance);
                        Log.d("onResponse", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Catches any other exception from reading or parsing, such as an I/O
                        // error on the body; the balance text is left unchanged.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure: the dialog is dismissed first, then a message dialog is
                // shown on the host activity.
                progressDialog.dismiss();
                CommonUtils.showFaliedDialog(Recharge_Bill_Fragment.this.getActivity(), "Network Problem!!\nPlease Try Again!!");
                Log.d("onFailure", t.toString());

            }

        });


    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }
    /**
     * Callback contract taking a Uri; within this class the mListener field of this type is only
     * cleared.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Reports only whether an active network exists: getActiveNetworkInfo returns null when there
     * is none, but a non-null result does not prove the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * DTH group, category index 1, six entries. Entry i of the name, code and image arrays
     * describes the same operator.
     */
    String[] dthString = {
            "Airtel Digital TV",
            "Dish TV",
            "Big TV",
            "Sun Direct",
            "Tata Sky",
            "Videocon D2H"

    } ;
    /**
     * Codes sent as the "Opcode" argument; their order must match dthString.
     */
    String[] dthcodeString = {
            "AD",
            "DD",
            "RD",
            "SD",
            "TD",
            "VD"

    } ;
    /**
     * Drawable ids sent as the "Image" argument, in the same order as dthString.
     */
    int[] dthImageId={
            R.drawable.airtel,
            R.drawable.dish,
            R.drawable.big_tv,
            R.drawable.sun_tv,
            R.drawable.tata_sky,
            R.drawable.videodth

    };


    /**
     * Landline group, category index 2; five entries per array, matched by position.
     */
    String[] landlineString = {
            "Bsnl    LandLine",
            "MTNL Delhi Landline",
            "Airtel LandLine",
            "Reliance LandLine",
            "Tata Docomo LandLine"

    } ;
    /**
     * Landline codes in the same order as landlineString.
     */
    String[] landlinecodeString = {
            "LBS",
            "LMT",
            "LA",
            "LR",
            "LT"

    } ;
    /**
     * Landline drawables in the same order as landlineString.
     */
    int[] landlineImageId={
            R.drawable.bsnl,
            R.drawable.mtnl_delhi,
            R.drawable.airtel,
            R.drawable.reliance,
            R.drawable.docomo

    };

    /**
     * Electricity group, category index 3; the three arrays hold 49 entries each, kept in step by
     * position.
     */
    String[] electricityString = {
            "BSES Rajdhani",
            "BSES Yamuna",
            "Tata Power",
            "Reliance Energy",
            "North Bihar",
            "South Bihar",
            "BEST",
            "Ajmer Vidyut",
            "BESCOM",
            "CESC",
            "CSEB",
            "Jaipur Vidyut",
            "Jodhpur Vidyut",
            "Madhya Kshetra",
            "MSEDC",
            "NPCL",
            "Paschim Kshetra",
            "Southern Power AP",
            "Southern Power TA",
            "Torrent Power",

            "APDCL - ASSAM",
            "APEPDCL - ANDHRA PRADESH",
            "APSPDCL - ANDHRA PRADESH",
            "BESL - BHARATPUR",
            "BkESL - BIKANER",
            "CSPDCL - CHHATTISGARH",
            "Daman and Diu Electricity",
            "DGVCL - GUJARAT",
            "India Power - WEST BENGAL",
            "JUSCO - JAMSHEDPUR",
            "KEDL - KOTA",
            "MEPDCL - MEGHALAYA",
            "MGVCL - GUJARAT",
            "Muzaffarpur Vidyut Vitran",
            "NESCO - ODISHA",
            "PGVCL - GUJARAT",
            "SNDL Power - NAGPUR",
            "SOUTHCO - ODISHA",
            "Tata Power - MUMBAI",
            "TPADL - AJMER",
            "TSECL - TRIPURA",
            "UGVCL - GUJARAT",
            "UPCL - UTTARAKHAND",
            "UPPCL(RURAL)-UTTAR PRADESH",
            "UPPCL(URBAN)-UTTAR PRADESH",
            "MP Poorv Kshetra Vidyut Vitaran - Jabalpur(RURAL)",
            "MP Poorv Kshetra Vidyut Vitaran - Jabalpur(URBAN)",
            "JBVNL-JHARKHAND",
            "WBSEDCL-WEST BENGAL"



    } ;
    /**
     * Code for the electricity name at the same index. Reordering this array without reordering
     * electricityString and electricityImageId would send a different operator's code.
     */
    String[] electricitycodeString = {

            "EBR",
            "EBY",
            "ETPD",
            "ERE",
            "ENB",
            "ESB",
            "EBT",
            "EAV",
            "EBB",
            "ECW",
            "ECC",
            "EJV",
            "EJO",
            "EMK",
            "EMM",
            "ENP",
            "EPK",
            "ESP",
            "ESPT",
            "ETP",

            "AAE",
            "AEE",
            "ASE",
            "BPE",
            "BKE",
            "CCE",
            "DDE",
            "DGE",
            "IPE",
            "JUE",
            "KRE",
            "MEE",
            "MGE",
            "MBE",
            "NOE",
            "PGE",
            "SNE",
            "SOE",
            "TME",
            "AJE",
            "TTE",

            "UGE",
            "UKE",
            "EUR",
            "UPU",
            "MPKVV",
            "MPKVVU",
            "JBV",
            "EWW"








    } ;
    /**
     * Two pairs of neighbouring entries reuse one drawable each, so two names share an image.
     */
    int[] electricityImageId={
            R.drawable.bses_rajdhani_power_limited,
            R.drawable.bses_yamuna_power_limited,
            R.drawable.tata_power_ddl,
            R.drawable.reliance_energy,
            R.drawable.north_bihar,
            R.drawable.south_bihar,
            R.drawable.brihan_mumbai_electric_supply_and_transport_undertaking,
            R.drawable.ajmer_vidyut_vitran_nigam_limited,
            R.drawable.bangalore_electricity_supply_company,
            R.drawable.cesc,
            R.drawable.cseb,
            R.drawable.jaipur,
            R.drawable.jodhpur_vidyut_vitran_nigam_limited,
            R.drawable.madhya_pradesh_madhya_kshetra_vidyut_vitaran_company_limited_bhopal,
            R.drawable.msede_limited,
            R.drawable.noida,
            R.drawable.madhya_pradesh_paschim_kshetra_vidyut_vitaran,
            R.drawable.south_ap,
            R.drawable.south_ta,
            R.drawable.torrent_power,

            R.drawable.apdcl_assam,
            R.drawable.apepdcl_andhrapradesh,
            R.drawable.apspdcl_andhrapradesh,
            R.drawable.besl_bharatpur,
            R.drawable.bkesl_bikaner,
            R.drawable.cspdcl_chattisgarh,
            R.drawable.daman_and_diu_electricity,
            R.drawable.dgvcl_gujarat,
            R.drawable.india_power_west_bengal,
            R.drawable.jusco_jamshedpur,
            R.drawable.kedl_kota,
            R.drawable.mepdcl_meghalaya,
            R.drawable.mgvcl_gujarat,
            R.drawable.muzaffarpur_vidyut_vitran,
            R.drawable.nesco_odisha,
            R.drawable.pgvcl_gujarat,
            R.drawable.sndl_power_nagpur,
            R.drawable.southco_odisha,
            R.drawable.tata_power_mumbai,
            R.drawable.tpadl_ajmer,
            R.drawable.tsecl_tripura,
            R.drawable.ugvcl_gujarat,
            R.drawable.upcl_uttarakhand,
            R.drawable.uppcl_uttar_pradesh,
            R.drawable.uppcl_uttar_pradesh,
            R.drawable.mpjabalpur,
            R.drawable.mpjabalpur,
            R.drawable.jbvnll,
            R.drawable.wbsedcl


    };

    /**
     * Insurance group, category index 4; five entries per array.
     */
    String[] insuranceString = {
            "Bharti Axa Life Insurance",
            "INDIA FIRST Life Insurance",
            "ICICI Prudential Insurance",
            "Tata AIA Insurance",
            "Tata AIG General Insurance"

    } ;
    /**
     * Insurance codes in the same order as insuranceString.
     */
    String[] insurancecodeString = {
            "BALI",
            "IFLI",
            "IIC",
            "ITA",
            "TAI"

    } ;
    /**
     * Insurance drawables in the same order as insuranceString.
     */
    int[] insuranceImageId={
            R.drawable.bhartiaxa,
            R.drawable.indfirstlife,
            R.drawable.icici_prudential_life_insurance_ltd,
            R.drawable.tata_aia_life_nsurance_company,
            R.drawable.tata_aig_general_insurance

    };

    /**
     * Water group, category index 6; five entries per array.
     */
    String[] waterString = {
            "Indore Municipal Corporation",
            "Ujjain Nagar Nigam - PHED",
            "Bhopal Municipal Corporation",
            "Gwalior Municipal Corporation",
            "Jabalpur Municipal Corporation - Water"

    } ;
    /**
     * Water codes in the same order as waterString.
     */
    String[] watercodeString = {
            "IMCW",
            "UNNPW",
            "BMCW",
            "GMCW",
            "JMCW"

    } ;
    /**
     * A trailing comma in a Java array initializer adds no element, so this still holds five ids.
     */
    int[] waterImageId={
            R.drawable.imc_indore,
            R.drawable.ujjain,
            R.drawable.bhopalcorporation,
            R.drawable.gwaliercorporation,
            R.drawable.municipalcorporationjabalpur,

    };

    /**
     * Gas group, category index 5; eight entries per array.
     */
    String[] gasString = {
            "Mahanagar Gas",
            "Adani Gas",
            "Gujarat Gas",
            "Indraprastha Gas",
            "Haryana City Gas",
            "Sabarmati Gas",
            "Siti Energy - Uttar Pradesh",
            "Tripura Natural Gas"

    } ;
    /**
     * Gas codes in the same order as gasString.
     */
    String[] gascodeString = {
            "GMN",
            "GA",
            "GG",
            "GI",
            "HCG",
            "SGG",
            "SUG",
            "TNG"

    } ;
    /**
     * Gas drawables in the same order as gasString.
     */
    int[] gasImageId={
            R.drawable.mahanagar_gas_limited,
            R.drawable.adani_gas,
            R.drawable.gujarat_gas_company_limited,
            R.drawable.indraprasth_gas,
            R.drawable.haryana_city_gas,
            R.drawable.sabarmati_gas,
            R.drawable.siti_energy_uttar_pradesh,
            R.drawable.tripura_natural_gas

    };


    /**
     * EMI group, category index 8; twelve entries per array, and the trailing comma adds no
     * element.
     */
    String[] EmiString = {
            "Home Credit",
            "BajajFinserv",
            "Aditya Birla Capital",
            "Capital First Limited",
            "Fullerton India",
            "HDB Financial Services",
            "HDFC Home Loan",
            "INDIABULLS HOUSING FINANCE",
            "Indiabulls Consumer Finance Limited",
            "Kissht",
            "Muthoot Fincorp Ltd.",
            "RBL Bank Ltd",





    } ;

    /**
     * EMI codes in the same order as EmiString.
     */
    String[] EmicodeString = {
            "HOMECHC",
            "BAJFHC",
            "ADBCCR",
            "CAFLHC",
            "FUIHC",
            "HFSHC",
            "HDFCHLHC",
            "HINHFHC",
            "INCFLHC",
            "KISSHTHC",
            "MUTHFLHC",
            "RBLBLHC",

    } ;

    /**
     * EMI drawables in the same order as EmiString.
     */
    int[] EmiImageId={
            R.drawable.homecredit,
            R.drawable.bajajfinserv,
            R.drawable.adityabirlacapi,
            R.drawable.capitalfirst,
            R.drawable.fullartonindia,
            R.drawable.hdbfinancialservice,
            R.drawable.hdfchomeloan,
            R.drawable.indiabulleshomeloan,
            R.drawable.indbulsconsumerfinance,
            R.drawable.kisshtfinance,
            R.drawable.muthootfincorplogo,
            R.drawable.rblbankhomeloan


    };

    /**
     * Broadband group, category index 7; two entries per array.
     */
    String[] BroadbandString = {
            "Connect Broadband",
            "Tikona Broadband"
            } ;
    /**
     * Broadband codes in the same order as BroadbandString.
     */
    String[] BroadbandcodeString = {
            "CBB",
            "TBB"
    } ;
    /**
     * Broadband drawables in the same order as BroadbandString.
     */
    int[] BroadbandImageId={
            R.drawable.connect_broad_band,
            R.drawable.tikona_broadband_review

    };

}
