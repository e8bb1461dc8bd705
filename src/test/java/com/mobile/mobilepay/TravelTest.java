/*
 * Exercises the travel screens (flights, buses and hotels) against the test server once the
 * retailer has signed in, driving them with taps, typed text and dialogs as a user would. Screens
 * that are activities are built with Robolectric, while history and seat-map fragments sit in a
 * bare FragmentActivity made by host. Requests answer asynchronously, so each step waits for a
 * view state with waitFor before reading it. RecyclerViews are measured and laid out by hand so
 * their rows exist to click or read. Tests that swap the shared access token or the active network
 * put them back before they end.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.activity.BusBookingActivity;
import com.mobile.mobilepay.activity.ErrorActivity;
import com.mobile.mobilepay.activity.FlightActivity;
import com.mobile.mobilepay.activity.HotelActivity;
import com.mobile.mobilepay.activity.MainActivity;
import com.mobile.mobilepay.fragment.BoardingDropingPointFragment;
import com.mobile.mobilepay.fragment.BusBookingHistoryFragment;
import com.mobile.mobilepay.fragment.BusBookingLayoutFragment;
import com.mobile.mobilepay.fragment.FlightBookingHistoryFragment;
import com.mobile.mobilepay.fragment.HotelDescriptionFragment;
import com.mobile.mobilepay.fragment.OneWayFlightFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /** Signs the retailer in and opens the home screen, as the travel screens are reached from there. */
    @Before
    public void signIn() throws Exception {
        // Building to setup() runs the home screen's create, start and resume before any test body
        // starts.
        Robolectric.buildActivity(MainActivity.class, nextStarted(login("RT1001", "retail@123"))).setup();
    }

    /**
     * A RecyclerView creates its row views only during layout, so this measures the view at
     * exactly 1080 pixels wide and up to 4000 high, then lays it out at that size so getChildAt
     * returns rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Opens a From/To box's sheet, types the query and taps the first airport left. */
    private static void pickAirport(FlightActivity activity, int box, String query) {
        activity.findViewById(box).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SearchView) sheet.findViewById(R.id.flightsearchView)).setQuery(query, false);
        RecyclerView list = sheet.findViewById(R.id.AirportNameRecycler);
        // The sheet filters as the query is set; waiting for exactly one airport makes child 0 the
        // match, and the tap on it fills the box's code and name fields.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.getChildAt(0).performClick();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, int container, Class<T> type) {
        // The check needs both the right fragment type in the container and a created view, so
        // callers never read views of a fragment that is still being attached.
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container))
                && activity.getSupportFragmentManager().findFragmentById(container).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(container));
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when host returns and the
        // caller can read it straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Both text helpers cast the found view to TextView, so the id must name a TextView or a
     * subclass such as EditText.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void flightSearchListsFlightsAndFareQuoteShowsSegments() {
        FlightActivity activity = Robolectric.buildActivity(FlightActivity.class).setup().get();
        String balance = server().user("RT1001").balance.toPlainString();
        // The flight screen fills tvBalance with the retailer's server balance once its own
        // request returns.
        waitFor(() -> balance.equals(text(activity, R.id.tvBalance)));

        // The From box is filled by a city-name search and the To box by an airport code; the
        // checks after it read the From code and the To city name.
        pickAirport(activity, R.id.Rj, "delhi");
        pickAirport(activity, R.id.Uj, "BOM");
        assertEquals("DEL", text(activity, R.id.FromCityCode));
        assertEquals("Mumbai", text(activity, R.id.ToCityName));
        activity.findViewById(R.id.edt_Travlers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bc).performClick();
        // bc picks Business; the class text carries a trailing newline as the screen sets it.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals("Business\n", text(activity, R.id.edtTravelClass));
        // The sheet opened again can set the class back to ALL.
        activity.findViewById(R.id.edt_Travlers).performClick();
        // The sheet is kept in a variable because the later taps must go to this same dialog.
        Dialog travellers = ShadowDialog.getLatestDialog();
        travellers.findViewById(R.id.aec).performClick();
        assertEquals("ALL\n", text(activity, R.id.edtTravelClass));
        // adp adds an adult, so after done the travellers text reads two adults with no children
        // or infants.
        travellers.findViewById(R.id.adp).performClick();
        travellers.findViewById(R.id.done).performClick();
        assertEquals("2Adults,0Child,0Infants", text(activity, R.id.edt_Travlers));
        activity.findViewById(R.id.flight_search).performClick();

        // Search swaps OneWayFlightFragment into action_fram.
        OneWayFlightFragment results = shown(activity, R.id.action_fram, OneWayFlightFragment.class);
        ListView list = results.getView().findViewById(R.id.flight_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // getView with a null convertView makes the first row straight from the adapter, so it can
        // be read without laying out the ListView; the airline text has two spaces before the
        // flight number.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("IndiGo  6E-201", text(first, R.id.res_airline));
        assertEquals("8820.00", text(first, R.id.res_fare));

        list.performItemClick(first, 0, 0);
        // A tapped flight first shows a ProgressDialog, which is itself an AlertDialog, so the
        // wait leaves it out to reach the fare-quote dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog quote = ShadowDialog.getLatestDialog();
        // The quote views are found from the window's decor view; the fare text holds the same
        // 8820.00 as the listed fare, as a total.
        assertTrue(text(quote.getWindow().getDecorView(), R.id.quote_fare).contains("Total: 8820.00"));
        ListView segments = quote.findViewById(R.id.quote_segments);
        assertEquals(1, segments.getAdapter().getCount());
        View segment = segments.getAdapter().getView(0, null, segments);
        assertEquals("06:30", text(segment, R.id.f_time));
        assertEquals("08:40", text(segment, R.id.df_time));
        // The one segment departs 06:30 and arrives 08:40, and the duration 2h10m matches their
        // difference: 08:40 minus 06:30 is 2 hours and 10 minutes.
        assertEquals("2h10m", text(segment, R.id.dtime));
    }

    @Test
    public void aRouteWithNoFlightShowsTheEmptyResultAndTheAdvanceDateRollsOverTheYear() {
        FlightActivity activity = Robolectric.buildActivity(FlightActivity.class).setup().get();
        pickAirport(activity, R.id.Rj, "BOM");
        // BOM to DEL runs the other way from the route in the search test, and the server lists no
        // flight for it.
        pickAirport(activity, R.id.Uj, "DEL");
        activity.findViewById(R.id.departure_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        // The date-set listener is called directly with next year, month index 11 and day 15;
        // DatePicker months count from 0, so 11 is December.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(null, year, 11, 15);
        activity.findViewById(R.id.flight_search).performClick();

        OneWayFlightFragment results = shown(activity, R.id.action_fram, OneWayFlightFragment.class);
        // AdvanceDate lands one month after the picked date, so picking 15 December of year Y
        // gives (Y+1)-01-15 and the month step carries into the next year.
        assertEquals((year + 1) + "-01-15", results.getArguments().getString("AdvanceDate"));
        ListView list = results.getView().findViewById(R.id.flight_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        // No results means an adapter with no items, and the flight_error view is shown in place
        // of the list.
        assertEquals(View.VISIBLE, results.getView().findViewById(R.id.flight_error).getVisibility());
    }

    @Test
    public void flightHistoryListsTicketsByRangeAndStatus() {
        FlightBookingHistoryFragment history = new FlightBookingHistoryFragment();
        host(history);
        View view = history.getView();
        ListView list = view.findViewById(R.id.new_history_item);
        // Tapping txt3 picks a date range for which the server returns two tickets.
        view.findViewById(R.id.txt3).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((Spinner) view.findViewById(R.id.spinner_recharge_status)).setSelection(2);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pending", text(row, R.id.success1));
        assertEquals("M3ZT8B", text(row, R.id.pnr));
        assertEquals("Air India", text(row, R.id.flightname));
    }

    @Test
    public void flightBookingStatusShowsTheBookingsState() {
        FlightBookingHistoryFragment history = new FlightBookingHistoryFragment();
        host(history);
        ListView list = history.getView().findViewById(R.id.new_history_item);
        // Before any range is tapped, the history opens with one booking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row's fl_status button asks the server for that booking's state, and the answer
        // comes as a SUCCESS_TYPE dialog that names the PNR.
        row.findViewById(R.id.fl_status).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        assertTrue(dialog.getContentText().contains("is Success, PNR K7Q2PX"));
    }

    @Test
    public void flightHistoryWhoseRequestIsRefusedClosesItsProgressAndShowsTheError() {
        FlightBookingHistoryFragment history = new FlightBookingHistoryFragment();
        host(history);
        View view = history.getView();
        ListView list = view.findViewById(R.id.new_history_item);
        waitFor(() -> list.getAdapter() != null);
        String token = CommonUtils.access_token;
        // access_token is a static shared by every request; setting it to expired makes the server
        // refuse the next one, and finally puts the real token back for later tests.
        CommonUtils.access_token = "expired";
        try {
            view.findViewById(R.id.txt2).performClick();
            // progressDialog is a static field of the fragment; it is dismissed once the refusal
            // is handled, and historyerror_view is shown in place of the list.
            waitFor(() -> !FlightBookingHistoryFragment.progressDialog.isShowing());
            assertEquals(View.VISIBLE, view.findViewById(R.id.historyerror_view).getVisibility());
        } finally {
            CommonUtils.access_token = token;
        }
    }

    @Test
    public void busHistoryListsTheOperatorsTickets() {
        BusBookingHistoryFragment history = new BusBookingHistoryFragment();
        host(history);
        View view = history.getView();
        // The bus history reuses the history layout, with its title set to Bus Booking History;
        // the flight-named ids hold bus fields.
        assertEquals("Bus Booking History", text(view, R.id.his_name));
        ListView list = view.findViewById(R.id.new_history_item);
        view.findViewById(R.id.txt5).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The last row, rather than the first, is the one with Yamuna Express Bus.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Yamuna Express Bus", text(row, R.id.flightname));
        assertEquals("Bus Opt Name", text(row, R.id.jtype));
        // Bus rows hide the status button that flight rows use.
        assertEquals(View.GONE, row.findViewById(R.id.fl_status).getVisibility());
    }

    @Test
    public void busHistoryClosesItsProgressOfflineAndWhenTheRequestIsRefused() {
        BusBookingHistoryFragment history = new BusBookingHistoryFragment();
        FragmentActivity activity = host(history);
        View view = history.getView();
        ListView list = view.findViewById(R.id.new_history_item);
        waitFor(() -> list.getAdapter() != null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the range tap starts ErrorActivity without sending a request, and
        // the progress dialog is not left showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view.findViewById(R.id.txt2).performClick();
        assertEquals(ErrorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The saved network info is put back so the next request goes out and is refused for its
        // token instead.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        String token = CommonUtils.access_token;
        CommonUtils.access_token = "expired";
        try {
            view.findViewById(R.id.txt3).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, view.findViewById(R.id.historyerror_view).getVisibility());
        } finally {
            CommonUtils.access_token = token;
        }
    }

    private static void pickCity(BusBookingActivity activity, int box, String city) {
        // Each row view in the city sheet is itself a TextView; the rows are laid out, and a row
        // is clicked when its whole text equals the city.
        activity.findViewById(box).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.busCityRecycler);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (city.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    /** Searches the buses between two cities once the city list has loaded; answers the result list. */
    private static ListView searchBuses(BusBookingActivity activity, String from, String to) {
        // The city list loads asynchronously, so the From sheet is opened, counted and dismissed
        // again until it holds four cities; only then are cities picked.
        waitFor(() -> {
            activity.findViewById(R.id.bus_from_city).performClick();
            RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.busCityRecycler);
            ShadowDialog.getLatestDialog().dismiss();
            return cities.getAdapter().getItemCount() == 4;
        });
        pickCity(activity, R.id.bus_from_city, from);
        pickCity(activity, R.id.bus_to_city, to);
        activity.findViewById(R.id.bus_search).performClick();
        // bus_list is returned at once, so callers wait on its adapter because the results arrive
        // later.
        return activity.findViewById(R.id.bus_list);
    }

    private static String firstSeat(RecyclerView rows) {
        layout(rows);
        // Each seat-map row is a ViewGroup of seat TextViews, and this reads the first seat of the
        // first row once the rows are laid out.
        return ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void busSeatsArePickedOnTheMapThenItsBoardingAndDroppingPointsShow() {
        BusBookingActivity activity = Robolectric.buildActivity(BusBookingActivity.class).setup().get();
        ListView buses = searchBuses(activity, "Delhi", "Jaipur");
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getCount() == 2);
        buses.performItemClick(buses.getAdapter().getView(0, null, buses), 0, 0);

        BusBookingLayoutFragment seatMap = shown(activity, R.id.action_fram, BusBookingLayoutFragment.class);
        RecyclerView rows = seatMap.getView().findViewById(R.id.busLayout);
        // Delhi to Jaipur gives two buses, and the first one's seat map has four rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        layout(rows);
        ViewGroup firstRow = (ViewGroup) rows.getChildAt(0);
        firstRow.getChildAt(0).performClick();
        // L1 is already booked, so tapping it only shows a toast and the rr selection bar stays
        // hidden.
        assertEquals("Seat L1 is already booked", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, seatMap.getView().findViewById(R.id.rr).getVisibility());
        firstRow.getChildAt(1).performClick();
        // L2 is free; picking it shows its name and its 650.00 fare.
        assertEquals("L2", text(seatMap.getView(), R.id.seat_name));
        assertEquals("650.00", text(seatMap.getView(), R.id.txtPrice));

        // Continue opens the boarding and dropping points screen, with two boarding points and the
        // same 650.00 total because one seat was picked.
        seatMap.getView().findViewById(R.id.busbookingContinue).performClick();
        BoardingDropingPointFragment points = shown(activity, R.id.action_fram, BoardingDropingPointFragment.class);
        Spinner boarding = points.getView().findViewById(R.id.boarding_point);
        waitFor(() -> boarding.getAdapter() != null && boarding.getAdapter().getCount() == 2);
        assertEquals("650.00", text(points.getView(), R.id.bd_total));
    }

    @Test
    public void aBusWhoseRowsHoldBothDecksShowsEachDeckAndASeatMapRefusedLaterShowsNoSeats() {
        BusBookingActivity activity = Robolectric.buildActivity(BusBookingActivity.class).setup().get();
        ListView buses = searchBuses(activity, "Delhi", "Chandigarh");
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getCount() == 1);
        buses.performItemClick(buses.getAdapter().getView(0, null, buses), 0, 0);
        BusBookingLayoutFragment seatMap = shown(activity, R.id.action_fram, BusBookingLayoutFragment.class);
        RecyclerView rows = seatMap.getView().findViewById(R.id.busLayout);
        // This bus holds both decks in its rows: the lower deck shows first as two rows starting
        // at L1, and isUpperSeat switches the same list to the upper deck's two rows starting at
        // U1.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("L1", firstSeat(rows));
        seatMap.getView().findViewById(R.id.isUpperSeat).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("U1", firstSeat(rows));

        // The seat map of an expired search is refused, and shows none of the last bus's seats.
        BusBookingLayoutFragment expired = new BusBookingLayoutFragment();
        Bundle args = new Bundle();
        // Only TraceId is set in the arguments, and the expired value alone makes the server
        // refuse this seat map.
        args.putString("TraceId", "expired");
        expired.setArguments(args);
        host(expired);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // A count of 0 shows that the new fragment's adapter holds none of the rows loaded by the
        // earlier seat map.
        assertEquals(0, ((RecyclerView) expired.getView().findViewById(R.id.busLayout)).getAdapter().getItemCount());
    }

    @Test
    public void hotelSearchListsHotelsThatTakeTheGuestsAndShowsARoomsDescription() {
        HotelActivity activity = Robolectric.buildActivity(HotelActivity.class).setup().get();
        // The city list loads asynchronously, so the sheet is reopened until it holds three cities
        // and then the first one is picked; it is dismissed on each pass so dialogs don't pile up.
        waitFor(() -> {
            activity.findViewById(R.id.hotel_city).performClick();
            ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.hotelCityList);
            boolean loaded = cities.getAdapter().getCount() == 3;
            if (loaded) {
                cities.performItemClick(null, 0, 0);
            }
            ShadowDialog.getLatestDialog().dismiss();
            return loaded;
        });
        ((EditText) activity.findViewById(R.id.hotel_nights)).setText("2");
        // For a two-night stay with the default guests the search returns two hotels.
        activity.findViewById(R.id.hotel_search).performClick();
        RecyclerView hotels = activity.findViewById(R.id.hotel_list);
        waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.hotel_adults)).setText("3");
        // Three adults narrows the results to the one hotel that takes them.
        activity.findViewById(R.id.hotel_search).performClick();
        waitFor(() -> hotels.getAdapter().getItemCount() == 1);
        layout(hotels);
        assertEquals("Sea Breeze Resort", text(hotels.getChildAt(0), R.id.hname));
        // The price text is a double's string form with one decimal, unlike the two-decimal flight
        // and bus fares.
        assertEquals("15200.0", text(hotels.getChildAt(0), R.id.hprice));
        // The image loads after the row is bound, so the test waits for a drawable before it taps
        // the row.
        waitFor(() -> ((ImageView) hotels.getChildAt(0).findViewById(R.id.himage)).getDrawable() != null);
        hotels.getChildAt(0).performClick();

        // The row tap opens HotelDescriptionFragment in hotel_frame, listing one room, Family
        // Suite.
        HotelDescriptionFragment description = shown(activity, R.id.hotel_frame, HotelDescriptionFragment.class);
        ListView rooms = description.getView().findViewById(R.id.hd_rooms);
        waitFor(() -> rooms.getAdapter() != null);
        assertEquals("Sea Breeze Resort", text(description.getView(), R.id.hd_name));
        assertEquals(1, rooms.getAdapter().getCount());
        assertEquals("Family Suite", text(rooms.getAdapter().getView(0, null, rooms), R.id.room_type));

        ((EditText) activity.findViewById(R.id.hotel_adults)).setText("5");
        // Popping the back stack removes the description so the search form is used again; with
        // five adults no hotel matches, the list empties, hotel_error shows and the activity stays
        // open.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.hotel_search).performClick();
        waitFor(() -> hotels.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotel_error).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
