/*
 * Shows the locally stored order ids in a list and fills in each row's details lazily, querying
 * the payment API once per order the first time its row is drawn. Results are cached in the
 * adapter, which redraws the list when a query returns. The back view closes the screen.
 */
package com.ixvevio.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.pay.R;
import com.ixvevio.pay.TVPayment;
import com.ixvevio.pay.http.PayApi;
import com.ixvevio.pay.order.OrderDao;
import com.ixvevio.pay.session.OrderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryOrderActivity extends Activity  {

    private ListView listView;

    OrderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shafa_pay_activity_order_list);
        // The result may be null when no orders are stored; the adapter then reports zero rows.
        List<String> orders = OrderDao.getInstance(this).queryOrderIds();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new OrderAdapter(orders);
        listView.setAdapter(adapter);
        // Semi-transparent black highlight for the focused row, replacing the default selector.
        listView.setSelector(new ColorDrawable(0x99000000));
        ScreenAdapter.instance.adapt(this);

        findViewById(R.id.shafaPayBackLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static class OrderAdapter extends BaseAdapter {
        private List<String> orders;
        /**
         * An absent key means the order has not been queried yet. The order id string itself means
         * a query is in flight. An OrderInfo means details have loaded. A null value, stored after
         * an error, reads the same as absent.
         */
        private Map<String, Object> statusCache;

        public OrderAdapter(List<String> orders) {
            this.orders = orders;
            this.statusCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return orders != null ? orders.size() : 0;
        }

        @Override
        public String getItem(int position) {
            if (orders == null || position >= orders.size()) {
                return null;
            }
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            // A recycled view is reused only if it carries an OrderViewHolder tag; otherwise a new
            // row is inflated and tagged.
            if (convertView == null || !(convertView.getTag() instanceof OrderViewHolder)) {
                holder = new OrderViewHolder(parent.getContext());
                convertView = holder.getRootView();
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            String order = getItem(position);
            if (order != null) {
                Object status = statusCache.get(order);

                // Loaded details are bound directly, and no further query is made for this order.
                if(status instanceof OrderInfo){
                    OrderInfo od  = (OrderInfo) status;
                    bindOrder(holder,od);
                    return convertView;
                }

                holder.setOrderId(order);
                holder.setName("加载中");
                holder.setStatus("加载中");
                // Writing the id as a placeholder before the call stops repeated getView passes
                // from sending duplicate queries while one is pending.
                if (status == null) {
                    statusCache.put(order, order);
                    PayApi.queryOrderStatus(order, TVPayment.getAppKey(), TVPayment.getAppSecret(),
                            new OrderDetailCallback(order));
                }
            }

            return convertView;
        }

        private static void bindOrder(OrderViewHolder holder, OrderInfo od) {
            holder.setName(od.name);
            holder.setStatus(od.status);
            holder.setMoney(od.money);
            holder.setTime(od.time);
            holder.setOrderId(od.orderId);
        }

        /**
         * Inner rather than static so that the callback can write to the adapter's statusCache and
         * call notifyDataSetChanged.
         */
        public class OrderDetailCallback implements PayApi.PayCallback<OrderInfo> {
            private String orderId;

            public OrderDetailCallback(String orderId) {
                this.orderId = orderId;
            }

            @Override
            public void onError(int code, String message, Throwable err) {
                // Storing null makes get return null, so the next getView for this row sends the
                // query again.
                statusCache.put(orderId, null);
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
                statusCache.put(orderId, orderInfo);
                notifyDataSetChanged();
            }
        }


    }


    public static class OrderViewHolder {

        private TextView nameView;
        private TextView statusView;
        private TextView idView;
        private TextView timeView;
        private TextView moneyView;
        private View rootView;


        public OrderViewHolder(Context context) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.shafa_pay_item_order, null);
            nameView = view.findViewById(R.id.orderName);
            statusView = view.findViewById(R.id.orderStatus);
            idView = view.findViewById(R.id.orderId);
            timeView = view.findViewById(R.id.orderTime);
            moneyView = view.findViewById(R.id.orderMoney);
            rootView = view;
            ScreenAdapter.instance.adapt(rootView);
        }

        public void setMoney(double v) {
            // Two decimals in the default locale, so 12.5 shows as "12.50 元".
            moneyView.setText(String.format(Locale.getDefault(), "%.2f 元", v));
        }

        public void setStatus(CharSequence pending) {
            statusView.setText(pending);
            // The colour is picked by exact text: pending is red, success is green, and anything
            // else, including the "加载中" placeholder, is translucent white.
            if (pending.equals("待支付")) {
                statusView.setTextColor(Color.parseColor("#F14242"));
            } else if (pending.equals("支付成功")) {
                statusView.setTextColor(Color.parseColor("#3EDF69"));
            } else {
                statusView.setTextColor(Color.parseColor("#99FFFFFF"));
            }
        }

        public void setName(CharSequence name) {
            nameView.setText(name);
        }

        public void setOrderId(String orderId) {
            idView.setText(orderId);
        }

        public View getRootView() {
            return rootView;
        }

        public void setTime(String time) {
            timeView.setText(time);
        }
    }
}
