/*
 * Shows orders, one row per Order, with the product image, name, price, date and tracking ID. The
 * date text is built from order.getDate() through PersianDateConverter and
 * CommonUtil.convertToPersianNumeric, then cached per position so later binds of that position
 * skip the conversion. The list is read by position and never copied or changed here.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.model.Order;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.PersianDateConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Order> orderList;
    /**
     * Keyed by adapter position rather than order ID, and filled only on a position's first bind.
     */
    private Map<Integer, String> positionToShamsiDateMap;
    /**
     * Label put before the order ID on each row.
     */
    private String peygiriStr;

    public OrderAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
        this.positionToShamsiDateMap = new HashMap<>();
        this.peygiriStr = context.getString(R.string.peygiri);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        Order order = orderList.get(position);
        Picasso.with(context).load(order.getProduct().getImage()).into(itemHolder.getImageIV());
        itemHolder.getTitleTV().setText(order.getProduct().getName());
        // intValue drops any fractional part of the price before it is formatted.
        itemHolder.getPriceTV().setText(CommonUtil.getPriceTooman(context, order.getProduct().getPrice().intValue()));
        itemHolder.getOrderIdTV().setText(Integer.toString(order.getId()));
        // Converts only when this position has no cached string yet; later binds reuse the stored
        // text.
        if (positionToShamsiDateMap.get(position) == null){
            positionToShamsiDateMap.put(
                    position,
                    CommonUtil.convertToPersianNumeric(
                            PersianDateConverter.convertTsToShamsi(
                                    order.getDate()
                            )
                    )
            );
        }
        itemHolder.getDateTV().setText(positionToShamsiDateMap.get(position));
        // Sets the ID view to the label, a colon and the ID after numeral conversion.
        itemHolder.getOrderIdTV().setText(peygiriStr + ": " + CommonUtil.convertToPersianNumeric(Integer.toString(order.getId())));
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Looks up the five row views once per holder, so binding does no view searches.
     */
    private class ItemHolder extends RecyclerView.ViewHolder{

        private ImageView imageIV;
        private TextView titleTV;
        private TextView priceTV;
        private TextView dateTV;
        private TextView orderIdTV;

        ItemHolder(View itemView) {
            super(itemView);
            imageIV = (ImageView) itemView.findViewById(R.id.item_order_image);
            titleTV = (TextView) itemView.findViewById(R.id.item_order_title);
            priceTV = (TextView) itemView.findViewById(R.id.item_order_price);
            dateTV = (TextView) itemView.findViewById(R.id.item_order_date);
            orderIdTV = (TextView) itemView.findViewById(R.id.item_order_id);
        }

        public ImageView getImageIV() {
            return imageIV;
        }

        public TextView getTitleTV() {
            return titleTV;
        }

        public TextView getPriceTV() {
            return priceTV;
        }

        public TextView getDateTV() {
            return dateTV;
        }

        public TextView getOrderIdTV() {
            return orderIdTV;
        }
    }
}
