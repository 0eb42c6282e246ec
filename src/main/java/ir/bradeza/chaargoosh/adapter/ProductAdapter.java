/*
 * Fills a product grid from a list, showing each product's image and name; tapping a cell opens
 * ProductActivity for that product. onBindViewHolder stores the Product itself as the cell's tag,
 * and the shared onClick reads it back, so clicks need no position lookup.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.ProductActivity;
import ir.bradeza.chaargoosh.model.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context context;
    private List<Product> productList;

    public ProductAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_grid, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // One adapter instance serves as the click listener for every cell.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        Product product = productList.get(position);
        // The tag is the model object, so onClick gets the product that was bound to this cell
        // most recently.
        itemHolder.itemView.setTag(product);
        Picasso.with(context).load(product.getImage()).into(itemHolder.getImageIV());
        itemHolder.getTitleTV().setText(product.getName());
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag always being set by onBindViewHolder before the view can be
        // tapped.
        Product product = (Product) v.getTag();
        Intent intent = ProductActivity.getIntent(context, product);
        context.startActivity(intent);
    }

    /**
     * Caches the image and title views for a grid cell.
     */
    private class ItemHolder extends RecyclerView.ViewHolder{

        private ImageView imageIV;
        private TextView titleTV;

        ItemHolder(View itemView) {
            super(itemView);
            imageIV = (ImageView) itemView.findViewById(R.id.item_product_grid_image);
            titleTV = (TextView) itemView.findViewById(R.id.item_product_gird_title);
        }

        public ImageView getImageIV() {
            return imageIV;
        }

        public TextView getTitleTV() {
            return titleTV;
        }
    }
}
