/*
 * Adapter for the payment product list. Each row shows a product's name, price and savings, plus a
 * check box that marks the chosen product. The chosen row is the one whose product id equals
 * PaymentManager's order id. Ticking a box writes its id back and redraws the list, so only rows
 * matching that id show checked on an orange background. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.obmebex.lib.payment.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;

import java.text.DecimalFormat;
import java.util.List;

public class PaymentPayListViewAdapter extends BaseAdapter {
    static final String TAG = "PaymentPayListViewAdapter";

    protected Activity activity;

    protected List<ProductInfo> products;

    public class ViewHolder {
        LinearLayout root;

        TextView nameView;

        TextView priceView;

        TextView discountView;

        CheckBox checkBox;
    }

    protected LayoutInflater inflater;

    public PaymentPayListViewAdapter(Activity activity, List<ProductInfo> items) {
        this.activity = activity;
        products = items;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Replaces the list without notifying; the view changes only after notifyDataSetChanged.
     */
    public void setProducts(List<ProductInfo> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions at or past the end return null instead of throwing.
        if (i < products.size())
            return products.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ProductInfo info = products.get(position);
        final ViewHolder holder;
        // A recycled row reuses the ViewHolder saved in its tag; a new row is inflated and its
        // holder stored with setTag.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.component_payment_pay_list_item, null);
            holder = new ViewHolder();
            holder.root = (LinearLayout) view.findViewById(R.id.root);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.priceView = (TextView) view.findViewById(R.id.price);
            holder.discountView = (TextView) view.findViewById(R.id.discount);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            view.setTag(holder);
        }

        String price;
        // A logged-in user sees the coin price; others see the plain local price.
        if (PaymentManager.getInstance().isLoggedIn()) {
            price = info.getLocalPriceUsingCoin();
        } else {
            price = info.getLocalPrice();
        }
        holder.nameView.setVisibility(View.VISIBLE);

        holder.nameView.setText(info.getName());
        holder.priceView.setText(price);
        holder.checkBox.setClickable(true);

        // Holds the amount saved: the original price minus the shown price, both parsed as
        // doubles. For example, "30.00" minus "25.00" gives 5.0, shown as "已节省5.00元". A zero
        // difference hides the savings line, and a non-numeric price string makes parseDouble
        // throw.
        double originalPrice = Double.parseDouble(info.getLocalOriginalPrice()) - Double.parseDouble(price);
        if (originalPrice != 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String save = decimalFormat.format(originalPrice);
            holder.discountView.setText("已节省" + save + "元");
        } else {
            holder.discountView.setVisibility(View.GONE);
        }

        // Tapping the row clicks an unchecked box, so row and box share one selection path; a
        // checked row ignores taps.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.checkBox.isChecked()) {
                    holder.checkBox.performClick();
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores this product id as the order id, locks the box and redraws every
                // row so the previous choice unchecks. Unchecking does nothing.
                if (isChecked) {
                    PaymentManager.getInstance().setOrderId(info.getProductId());
                    holder.checkBox.setClickable(false);
                    notifyDataSetChanged();
                }
            }
        });
        // Check state, clickability and background follow the order id on every bind, which resets
        // a recycled row left over from another product.
        if (!PaymentManager.getInstance().getOrderId().equals(info.getProductId())) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(true);
            holder.root.setBackgroundResource(R.color.white);
        } else {
            holder.checkBox.setChecked(true);
            holder.checkBox.setClickable(false);
            holder.root.setBackgroundResource(R.color.payment_light_orange);
        }

        return view;
    }
}
