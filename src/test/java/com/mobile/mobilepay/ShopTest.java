/*
 * Robolectric tests for the retailer shop, cart, gift card and PAN token screens. Each test drives
 * real activities and checks results against the HTTP backend that the AppTestSupport helpers
 * serve: products and the cart badge, cart lines and totals, checkout debits, gift card details,
 * and token purchases with their history. The @Before step signs in as RT1001 and empties the
 * server-side cart, so every test starts from a count of "0". Helpers at the bottom open the shop,
 * add products through their detail dialogs, wait for the cart fragment, and read the cart or
 * balance straight from the server. CommonUtils.access_token is shared static state, so tests that
 * spoil it restore it in a finally block.
 */
package com.mobile.mobilepay;

import static com.mobile.mobilepay.AppTestSupport.login;
import static com.mobile.mobilepay.AppTestSupport.nextStarted;
import static com.mobile.mobilepay.AppTestSupport.server;
import static com.mobile.mobilepay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.mobilepay.activity.AcceseriesActivity;
import com.mobile.mobilepay.activity.EcommerceActivity;
import com.mobile.mobilepay.activity.PanCardctivity;
import com.mobile.mobilepay.fragment.AccessoriesFragment;
import com.mobile.mobilepay.fragment.AddTocartFragment;
import com.mobile.mobilepay.fragment.PanCardHistoryFragment;
import com.mobile.mobilepay.fragment.PurchasePanTokenFragment;
import com.mobile.mobilepay.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void retailerWithAnEmptyCart() throws Exception {
        // The login result goes to nextStarted before any cart call, because post() signs each
        // request with the CommonUtils token that the sign-in leaves behind.
        nextStarted(login("RT1001", "retail@123"));
        // The cart is read and cleared over HTTP rather than through the screens, so leftovers
        // from an earlier test cannot change badge counts or totals here.
        JSONArray lines = new JSONObject(post("api/ECOMM/ViewCart")).getJSONArray("Message");
        for (int i = 0; i < lines.length(); i++) {
            post("api/ECOMM/RemoveCartItem?productId=" + lines.getJSONObject(i).getString("productId"));
        }
    }

    @Test
    public void productsFilterBySubCategoryAndTheBadgeCounts() {
        // A null intent opens the unfiltered shop, which lists three products.
        EcommerceActivity shop = shop(null);
        assertEquals(3, grid(shop).getAdapter().getCount());
        ImageView picture = cell(shop, 0).findViewById(R.id.product_image);
        waitFor(() -> picture.getDrawable() != null);
        waitFor(() -> "0".equals(((TextView) shop.findViewById(R.id.cart_badge)).getText().toString()));

        // The category picker opens as a DialogFragment, so categories() returns null until that
        // fragment and its adapter exist.
        shop.findViewById(R.id.item_Category).performClick();
        waitFor(() -> categories(shop) != null && categories(shop).getExpandableListAdapter() != null);
        ExpandableListView categories = categories(shop);
        assertEquals("Mobile Accessories", ((TextView) categories.getExpandableListAdapter().getGroupView(0, true, null, categories).findViewById(android.R.id.text1)).getText().toString());
        // Child 1 of group 0 is the "Chargers" subcategory; its row is a TextView whose click
        // handler starts the filtered shop.
        TextView chargers = (TextView) categories.getExpandableListAdapter().getChildView(0, 1, true, null, categories);
        assertEquals("Chargers", chargers.getText().toString());
        chargers.performClick();

        // Picking a subcategory starts a new EcommerceActivity with a subcatid extra and finishes
        // the current one instead of filtering in place.
        Intent filtered = shadowOf(shop).getNextStartedActivity();
        assertEquals("12", filtered.getStringExtra("subcatid"));
        assertTrue(shop.isFinishing());
        EcommerceActivity chargersShop = shop(filtered);
        assertEquals(1, grid(chargersShop).getAdapter().getCount());
        assertEquals("Fast Charger 18W", ((TextView) cell(chargersShop, 0).findViewById(R.id.product_name)).getText().toString());

        // The e_commerce button starts the shop again with no subcatid, which returns it to the
        // full product list.
        chargersShop.findViewById(R.id.e_commerce).performClick();
        assertEquals(null, shadowOf(chargersShop).getNextStartedActivity().getStringExtra("subcatid"));
    }

    @Test
    public void buyingOneProductDebitsItsPrice() {
        BigDecimal before = balance();
        EcommerceActivity shop = shop(null);
        // Grid position 0 costs 199.00, so buying it from its detail dialog should lower the
        // server balance by exactly that amount.
        detail(shop, 0).findViewById(R.id.buy_product1).performClick();
        SweetAlertDialog done = sweet();
        assertEquals("Success", done.getTitleText());
        assertEquals(before.subtract(new BigDecimal("199.00")), balance());
    }

    @Test
    public void addingToTheCartOpensTheCartWithTheLineAndCountsIt() {
        EcommerceActivity shop = shop(null);
        Dialog detail = detail(shop, 1);
        // Grid position 1 is the Fast Charger, and its detail reports a stock of 10.
        assertEquals("IN STOCK ITEM: 10", ((TextView) detail.findViewById(R.id.stock)).getText().toString());
        // Adding to the cart puts the cart fragment into the shop's content frame, where cartLines
        // waits for its single line.
        detail.findViewById(R.id.add_to_cart).performClick();
        ListView lines = cartLines(shop, 1);
        assertEquals("Fast Charger 18W", ((TextView) lines.getChildAt(0).findViewById(R.id.p_name)).getText().toString());
        waitFor(() -> ((ImageView) lines.getChildAt(0).findViewById(R.id.prod_image)).getDrawable() != null);
        // Cart_Item is a static TextView on EcommerceActivity, so the badge can be read without
        // holding the activity.
        waitFor(() -> "1".equals(EcommerceActivity.Cart_Item.getText().toString()));
    }

    @Test
    public void changingTheQuantitySendsItForThatLine() {
        EcommerceActivity shop = cartWith(0, 1);
        ListView lines = cartLines(shop, 2);
        Spinner qty = (Spinner) lines.getChildAt(1).findViewById(R.id.spqty);
        // Spinner index 2 selects quantity 3, and false skips the animation; the change reaches
        // only the server line for product 102.
        qty.setSelection(2, false);
        waitFor(() -> quantity("102").equals("3"));
        assertEquals("1", quantity("101"));
        // the line shows the unit price times the quantity, and so does the reopened cart
        assertEquals("1947.0", ((TextView) lines.getChildAt(1).findViewById(R.id.s_price)).getText().toString());
        // A fresh shop with a reopened cart shows that the new quantity came from the server and
        // not just from the old spinner.
        ListView reopened = cartLines(openCart(shop(null)), 2);
        assertEquals("3", ((Spinner) reopened.getChildAt(1).findViewById(R.id.spqty)).getSelectedItem().toString());

        // "more" asks for the quantity, and keeps asking while the field is empty.
        ((Spinner) reopened.getChildAt(0).findViewById(R.id.spqty)).setSelection(9, false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.label_field) != null);
        // Clicking dispute while the field is empty must leave the dialog open; only after "12" is
        // typed does the quantity reach the server.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.dispute).performClick();
        assertTrue(more.isShowing());
        ((EditText) more.findViewById(R.id.label_field)).setText("12");
        more.findViewById(R.id.dispute).performClick();
        waitFor(() -> quantity("101").equals("12"));
    }

    @Test
    public void theCartTotalCountsEachLineOnceWhenRedrawnOrOpenedAgain() throws Exception {
        EcommerceActivity shop = cartWith(1);
        // The quantity is set on the server before the cart opens, so the line loads with Qty 3: 3
        // × 649 = 1947 for the total.
        post("api/ECOMM/UpdateQTY?productId=102&QTY=3");
        ListView lines = cartLines(openCart(shop), 1);
        // The row is kept so the wait below can tell when notifyDataSetChanged has produced a new
        // row view.
        View row = lines.getChildAt(0);
        ((android.widget.BaseAdapter) lines.getAdapter()).notifyDataSetChanged();
        // 2697.0 is l_price for three units. The check that follows makes sure that redrawing the
        // row did not add it to the total a second time, which would give 3894.0.
        waitFor(() -> lines.getChildAt(0) != row && "2697.0".equals(((TextView) lines.getChildAt(0).findViewById(R.id.l_price)).getText().toString()));
        assertEquals("TotalAmount: = 1947.0", total(shop));

        // The cart opened over itself, then back to the first one, which loads again.
        cartLines(openCart(shop), 1);
        shop.onBackPressed();
        ListView again = cartLines(shop, 1);
        waitFor(() -> "2697.0".equals(((TextView) again.getChildAt(0).findViewById(R.id.l_price)).getText().toString()));
        assertEquals("TotalAmount: = 1947.0", total(shop));
    }

    /** The total the cart's Buy Now asks to confirm; the question is then declined. */
    private static String total(EcommerceActivity shop) {
        // Buy Now shows a platform AlertDialog whose message holds the total. Pressing the
        // negative button closes it without buying, so the cart and balance stay as they were.
        shop.findViewById(R.id.buypro).performClick();
        android.app.AlertDialog sure = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(sure).getMessage().toString();
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return message;
    }

    @Test
    public void aRefusedProductListClosesItsSpinner() {
        // The token is saved and set to a value the server rejects, then restored in finally so
        // later tests can still sign their requests.
        String token = CommonUtils.access_token;
        CommonUtils.access_token = "expired";
        try {
            // Only create() runs before the first check, so the product request's spinner must
            // already be showing before start and resume.
            org.robolectric.android.controller.ActivityController<EcommerceActivity> shop = Robolectric.buildActivity(EcommerceActivity.class).create();
            assertTrue(DealerTest.spinning(shop.get()));
            shop.start().resume().visible();
            // After the server refuses the request, the spinner must be dismissed rather than left
            // showing.
            waitFor(() -> !DealerTest.spinning(shop.get()));
        } finally {
            CommonUtils.access_token = token;
        }
    }

    @Test
    public void removingALineChangesTheCount() {
        EcommerceActivity shop = cartWith(0, 1);
        // Both adds must be counted before removing, or the later count checks could pass early.
        waitFor(() -> "2".equals(EcommerceActivity.Cart_Item.getText().toString()));
        ListView lines = cartLines(shop, 2);
        lines.getChildAt(0).findViewById(R.id.removeproduct).performClick();
        ListView left = cartLines(shop, 1);
        assertEquals("Fast Charger 18W", ((TextView) left.getChildAt(0).findViewById(R.id.p_name)).getText().toString());
        waitFor(() -> "1".equals(EcommerceActivity.Cart_Item.getText().toString()));

        left.getChildAt(0).findViewById(R.id.removeproduct).performClick();
        cartLines(shop, 0);
        waitFor(() -> "0".equals(EcommerceActivity.Cart_Item.getText().toString()));
    }

    @Test
    public void aCartLinesDetailShowsItsPrices() {
        EcommerceActivity shop = cartWith(2);
        // Clicking a cart row opens a detail dialog for that product, here grid position 2.
        cartLines(shop, 1).getChildAt(0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Pressure Cooker 3L", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
        assertEquals("19.44 %off", ((TextView) detail.findViewById(R.id.off)).getText().toString());
    }

    @Test
    public void checkingOutTheCartDebitsItsTotalAndEmptiesIt() {
        BigDecimal before = balance();
        EcommerceActivity shop = cartWith(0, 1);
        cartLines(shop, 2);
        shop.findViewById(R.id.buypro).performClick();
        // 199 + 649 gives the 848.0 shown for the two-line cart, and that is also the amount
        // debited.
        assertEquals("TotalAmount: = 848.0", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertEquals("Success", sweet().getTitleText());
        assertEquals(before.subtract(new BigDecimal("848.00")), balance());
        // After a successful checkout the server's cart count is "0", so the order empties the
        // cart.
        assertEquals("0", count());
    }

    @Test
    public void checkoutAboveTheBalanceIsRefusedAndTheCartStays() {
        BigDecimal saved = server().user("RT1001").balance;
        // The server balance is set below the price of product 2 so that checkout is refused. The
        // balance lives in shared server state, so it is restored in finally.
        server().user("RT1001").balance = new BigDecimal("1000.00");
        try {
            EcommerceActivity shop = cartWith(2);
            cartLines(shop, 1);
            shop.findViewById(R.id.buypro).performClick();
            confirm();
            SweetAlertDialog refused = sweet();
            // A refusal shows an error SweetAlertDialog, leaves the balance at 1000.00 and keeps
            // the one line in the cart.
            assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
            assertEquals(new BigDecimal("1000.00"), balance());
            assertEquals("1", count());
        } finally {
            server().user("RT1001").balance = saved;
        }
    }

    @Test
    public void giftCardsOfACategoryAndACardsDetail() {
        // currentPosition picks the gift card category, and GridName "E_Gift" makes
        // AcceseriesActivity show the card list.
        Intent intent = new Intent().putExtra("currentPosition", 2).putExtra("title", "Restaurant Gift Card").putExtra("GridName", "E_Gift");
        AcceseriesActivity gifts = Robolectric.buildActivity(AcceseriesActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AcceseriesActivity.class)).setup().get();
        TextView title = gifts.findViewById(R.id.action_bar_title);
        assertEquals("Restaurant Gift Card", title.getText().toString());
        // The balance label must show the server balance in plain form, with no exponent.
        String expected = balance().toPlainString();
        waitFor(() -> expected.equals(((TextView) gifts.findViewById(R.id.tvBalance)).getText().toString()));
        ListView cards = gifts.findViewById(R.id.list_e_gift);
        assertEquals(3, cards.getAdapter().getCount());
        // Clicking card 1 replaces the list with an AccessoriesFragment in the egiftcard frame and
        // retitles the action bar with that card's name.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        waitFor(() -> gifts.getSupportFragmentManager().findFragmentById(R.id.egiftcard) instanceof AccessoriesFragment);
        assertEquals("DD Restaurant", title.getText().toString());
        assertTrue(gifts.findViewById(R.id.image_accessories).isShown());
    }

    @Test
    public void eachGiftCardsDetailShowsItsOwnPicture() {
        // Each pair is (category, card); each card's detail must load its own drawable and not a
        // picture shared by the whole category.
        assertEquals(R.drawable.nykaa, cardPicture(0, 4));
        assertEquals(R.drawable.hidesign, cardPicture(0, 6));
        assertEquals(R.drawable.woohoo_anniversary_egift_a, cardPicture(1, 1));
    }

    /** Opens a gift card category, taps a card and answers the picture its detail shows. */
    private static int cardPicture(int category, int card) {
        Intent intent = new Intent().putExtra("currentPosition", category).putExtra("title", "Gift Card").putExtra("GridName", "E_Gift");
        AcceseriesActivity gifts = Robolectric.buildActivity(AcceseriesActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AcceseriesActivity.class)).setup().get();
        ListView cards = gifts.findViewById(R.id.list_e_gift);
        cards.performItemClick(cards.getAdapter().getView(card, null, cards), card, card);
        waitFor(() -> gifts.getSupportFragmentManager().findFragmentById(R.id.egiftcard) instanceof AccessoriesFragment);
        // Robolectric records which resource id each drawable was made from, so the picture can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) gifts.findViewById(R.id.image_accessories)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void panBalanceAndTheUtiPortal() {
        PanCardctivity pan = Robolectric.buildActivity(PanCardctivity.class).setup().get();
        String expected = balance().toPlainString();
        waitFor(() -> expected.equals(((TextView) pan.findViewById(R.id.tvBalance)).getText().toString()));
        // The portal button starts a VIEW intent for the portal's web address instead of showing
        // it inside the app.
        pan.findViewById(R.id.login_uti_portal).performClick();
        Intent portal = shadowOf(pan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://www.psaonline.utiitsl.com/psaonline/", portal.getDataString());
    }

    @Test
    public void panScreenWhoseRequestsAreRefusedClosesItsWaitAndSaysSo() {
        String token = CommonUtils.access_token;
        CommonUtils.access_token = "expired";
        try {
            // With the token rejected, the PAN screen's startup requests fail; a "Failed"
            // SweetAlertDialog must appear and no ProgressDialog may still be showing.
            Robolectric.buildActivity(PanCardctivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
            assertEquals("Failed", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertTrue(!(dialog instanceof android.app.ProgressDialog) || !dialog.isShowing());
            }
        } finally {
            CommonUtils.access_token = token;
        }
    }

    @Test
    public void boughtPanTokensAreDebitedAndListedInTheHistory() {
        BigDecimal before = balance();
        PanCardctivity pan = Robolectric.buildActivity(PanCardctivity.class).setup().get();
        pan.findViewById(R.id.buy_uti_token).performClick();
        // The purchase form is a fragment tagged "dialog", found by its tag in the support
        // fragment manager.
        waitFor(() -> pan.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PurchasePanTokenFragment);
        View form = pan.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) form.findViewById(R.id.digital_count)).setText("2");
        ((EditText) form.findViewById(R.id.physical_count)).setText("1");
        form.findViewById(R.id.buy_token).performClick();
        assertEquals("Success", sweet().getTitleText());
        // Two digital and one physical token together debit 251.00.
        assertEquals(before.subtract(new BigDecimal("251.00")), balance());

        // The report button places PanCardHistoryFragment in the mfram frame. Its row 0 is the
        // newest purchase, and its remaining balance must equal the balance after the debit.
        pan.findViewById(R.id.report).performClick();
        waitFor(() -> pan.getSupportFragmentManager().findFragmentById(R.id.mfram) instanceof PanCardHistoryFragment);
        ListView rows = pan.getSupportFragmentManager().findFragmentById(R.id.mfram).getView().findViewById(R.id.new_history_item);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("2 digital, 1 physical", ((TextView) newest.findViewById(R.id.token)).getText().toString());
        assertEquals(balance().toPlainString(), ((TextView) newest.findViewById(R.id.remain_pos)).getText().toString());
    }

    // --- steps

    private static EcommerceActivity shop(Intent intent) {
        // The caller's intent is copied before setClass, so an intent taken from
        // getNextStartedActivity is not changed.
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(org.robolectric.RuntimeEnvironment.getApplication(), EcommerceActivity.class);
        EcommerceActivity shop = Robolectric.buildActivity(EcommerceActivity.class, start).setup().get();
        // Products load asynchronously after setup, so callers get the shop only once the grid has
        // an adapter.
        waitFor(() -> grid(shop).getAdapter() != null);
        return shop;
    }

    private static GridView grid(EcommerceActivity shop) {
        return shop.findViewById(R.id.e_commerce_product);
    }

    private static View cell(EcommerceActivity shop, int position) {
        // A cell is a fresh view from the adapter, not a laid-out grid child, so clicks on it run
        // the adapter's own click handlers.
        return grid(shop).getAdapter().getView(position, null, grid(shop));
    }

    private static ExpandableListView categories(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        // The result is null until the fragment tagged "Dialog" has been added, which lets callers
        // poll it inside waitFor.
        return dialog == null ? null : ((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(R.id.e_commerce_item_list);
    }

    /** Taps a product of the grid and answers its detail. */
    private static Dialog detail(EcommerceActivity shop, int position) {
        cell(shop, position).performClick();
        // The detail is assumed to be the dialog shown most recently after the click.
        return ShadowDialog.getLatestDialog();
    }

    /** Puts the products (grid positions) in the cart through their detail and answers the shop. */
    private static EcommerceActivity cartWith(int... positions) {
        EcommerceActivity shop = shop(null);
        for (int position : positions) {
            // The server count is read before each add, and the loop waits for it to rise, so one
            // add finishes before the next starts.
            int count = Integer.parseInt(count());
            detail(shop, position).findViewById(R.id.add_to_cart).performClick();
            waitFor(() -> Integer.parseInt(count()) > count);
        }
        return shop;
    }

    private static EcommerceActivity openCart(EcommerceActivity shop) {
        // viewcard only asks to open the cart; callers use cartLines to wait for it to appear.
        shop.findViewById(R.id.viewcard).performClick();
        return shop;
    }

    /** Waits for the cart in the shop's content frame to list that many lines. */
    private static ListView cartLines(EcommerceActivity shop, int count) {
        waitFor(() -> {
            Fragment cart = shop.getSupportFragmentManager().findFragmentById(R.id.frag_content);
            // The frame may still hold another fragment, or a cart whose view is not created yet.
            if (!(cart instanceof AddTocartFragment) || cart.getView() == null) {
                return false;
            }
            ListView lines = cart.getView().findViewById(R.id.add_to_cart_item);
            // Both the adapter count and the laid-out child count must match, because callers use
            // getChildAt, which returns null for rows not yet drawn.
            return lines.getAdapter() != null && lines.getAdapter().getCount() == count && lines.getChildCount() == count;
        });
        // The list is looked up again after the wait instead of being kept from inside the lambda.
        return shop.getSupportFragmentManager().findFragmentById(R.id.frag_content).getView().findViewById(R.id.add_to_cart_item);
    }

    private static void confirm() {
        // This assumes the latest dialog is the AlertDialog from Buy Now.
        android.app.AlertDialog sure = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static SweetAlertDialog sweet() {
        // The dialog already on top is noted first, so an older SweetAlertDialog is not taken for
        // the new result.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static BigDecimal balance() {
        return server().user("RT1001").balance;
    }

    private static String quantity(String productId) {
        // The lines come straight from the server; quantity returns an empty string when no line
        // has that productId, so waits keep polling.
        JSONArray lines = json("api/ECOMM/ViewCart").optJSONArray("Message");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.optJSONObject(i).optString("productId").equals(productId)) {
                return lines.optJSONObject(i).optString("Qty");
            }
        }
        return "";
    }

    private static String count() {
        // The badge value comes from the server as a string, for example "0" when the cart is
        // empty.
        return json("api/ECOMM/Cartcount").optString("Message");
    }

    private static JSONObject json(String path) {
        // Checked exceptions are wrapped as AssertionError so that quantity and count can be
        // called inside waitFor conditions and fail the test.
        try {
            return new JSONObject(post(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A call to the stand-in as the signed-in user, to read or clear the cart around the screens. */
    private static String post(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://webapi.payapp.example/" + path).openConnection();
        connection.setRequestMethod("POST");
        // The header repeats the app's own CommonUtils type and token, so these calls act as
        // whoever the app is signed in as.
        connection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read as UTF-8 and the stream is closed, even when the read fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
