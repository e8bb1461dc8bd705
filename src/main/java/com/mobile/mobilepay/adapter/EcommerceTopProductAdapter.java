/*
 * Turns a SparseArray of EcommerceModel, keyed by grid position 0..n-1, into
 * ecommerce_product_item cells showing image, name, selling price and struck-through list price. A
 * tap on a cell opens a full-screen Dialog built in showDetail. That dialog repeats those fields,
 * adds the discount, stock and an HTML description, and offers two buttons. Each button dismisses
 * the detail first and then runs its task with the ProgressDialog passed to the constructor.
 */
package com.mobile.mobilepay.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.mobilepay.AsyncTask.AddToCartTask;
import com.mobile.mobilepay.AsyncTask.BuyProductTask;
import com.mobile.mobilepay.R;
import com.mobile.mobilepay.model.EcommerceModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * The shop's product grid. A tap opens the product's full detail, from where it is bought at once
 * (BuyProductTask) or put in the cart (AddToCartTask). The context must be the EcommerceActivity,
 * whose content frame the cart replaces.
 */
public class EcommerceTopProductAdapter extends BaseAdapter {

    Context context;
    SparseArray<EcommerceModel> ecommerceModel;
    Dialog dialog;
    ProgressDialog progressDialog;

    public EcommerceTopProductAdapter(Context context, SparseArray<EcommerceModel> ecommerceModel, Dialog dialog, ProgressDialog progressDialog) {
        this.context = context;
        this.ecommerceModel = ecommerceModel;
        this.dialog = dialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public int getCount() {
        return ecommerceModel.size();
    }

    @Override
    public Object getItem(int position) {
        return ecommerceModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh cell rather than reusing the recycled view, so the click
        // listener and image always belong to this position.
        view = layoutInflater.inflate(R.layout.ecommerce_product_item, viewGroup, false);
        final EcommerceModel model = ecommerceModel.get(position);

        ImageView image = (ImageView) view.findViewById(R.id.product_image);
        // String.valueOf turns a null URL into "null", so a missing URL and the literal text
        // "null" both leave the ImageView as the layout defines it. Otherwise the stored path is
        // appended to the shop's fixed host and loaded by Picasso.
        if (!String.valueOf(model.getImageUrl()).equalsIgnoreCase("null")) {
            Picasso.with(context).load("https://www.paystore.example" + model.getImageUrl()).into(image);
        }
        ((TextView) view.findViewById(R.id.product_name)).setText(model.getProductName());
        ((TextView) view.findViewById(R.id.product_price)).setText(model.getStandardprice());
        TextView listPrice = (TextView) view.findViewById(R.id.product_list_price);
        listPrice.setText(model.getListPrice());
        // OR-ing the flag adds the strike-through while keeping the TextView's other paint flags.
        listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(model);
            }
        });
        return view;
    }

    /** The product's full detail, as the cart shows a cart line, with Buy now and Add to cart. */
    private void showDetail(final EcommerceModel model) {
        final Dialog detail = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        detail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detail.setContentView(R.layout.ecommerce_product_full_detail);
        // The window is stretched to the full screen with the fullscreen flag set, so the detail
        // covers the grid.
        detail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detail.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView image = (ImageView) detail.findViewById(R.id.p_image);
        if (!String.valueOf(model.getImageUrl()).equalsIgnoreCase("null")) {
            Picasso.with(context).load("https://www.paystore.example" + model.getImageUrl()).into(image);
        }
        detail.findViewById(R.id.imagerd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.dismiss();
            }
        });
        ((TextView) detail.findViewById(R.id.t_name)).setText(model.getProductName());
        ((TextView) detail.findViewById(R.id.discount_price)).setText(model.getStandardprice());
        TextView listPrice = (TextView) detail.findViewById(R.id.actule_price);
        listPrice.setText(model.getListPrice());
        listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The discount is (list - standard) / list * 100, formatted with at most two decimals.
        // List 200 and standard 150 give 25, shown as "25 %off"; list 300 and standard 200 give
        // 33.333…, shown as "33.33 %off". Both prices must parse as floats.
        float fprice = Float.parseFloat(model.getListPrice());
        float sprice = Float.parseFloat(model.getStandardprice());
        ((TextView) detail.findViewById(R.id.off)).setText(new DecimalFormat("##.##").format((fprice - sprice) / fprice * 100) + " %off");
        ((TextView) detail.findViewById(R.id.stock)).setText("IN STOCK ITEM: " + model.getProductStock());
        ((WebView) detail.findViewById(R.id.webView)).loadDataWithBaseURL(null, model.getProductFullDescription(), "text/html", "utf-8", null);

        Button buy = (Button) detail.findViewById(R.id.buy_product1);
        buy.setVisibility(View.VISIBLE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail is dismissed before the purchase task runs; the task gets only the
                // adapter's context, the product id and the shared ProgressDialog.
                detail.dismiss();
                new BuyProductTask(context, model.getProductID(), progressDialog).execute();
            }
        });
        Button addToCart = (Button) detail.findViewById(R.id.add_to_cart);
        addToCart.setVisibility(View.VISIBLE);
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.dismiss();
                // Adding to the cart follows the same order as buying; only the task differs.
                new AddToCartTask(context, model.getProductID(), progressDialog).execute();
            }
        });
        // The dialog is shown only after both buttons are wired, so neither can be tapped without
        // its listener.
        detail.show();
    }
}
