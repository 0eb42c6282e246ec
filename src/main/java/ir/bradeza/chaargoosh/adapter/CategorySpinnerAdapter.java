/*
 * Spinner adapter that takes its rows from a ProductCategory list instead of ArrayAdapter's own
 * item storage. It overrides getCount and getItem, so the base view code reads each category's
 * title from that list. The title is placed into the item_sort_order_title text view of the given
 * row layout, and the same layout is used for the closed spinner and for the drop-down.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.model.ProductCategory;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Holds the list passed in, so later changes to it show up in getCount and getItem.
     */
    List<ProductCategory> productCategoryList;

    public CategorySpinnerAdapter(Context context, List<ProductCategory> productCategoryList) {
        super(context, R.layout.item_sort_order_drop_down,
                R.id.item_sort_order_title);
        this.productCategoryList = productCategoryList;
    }

    @Override
    public String getItem(int position) {
        // ArrayAdapter's view code calls getItem to get each row's text, so this title is what
        // every row displays.
        return productCategoryList.get(position).getTitle();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // Taken from the list, not from the base adapter's storage. Nothing is ever added to that
        // storage, so it stays empty.
        return productCategoryList.size();
    }
}
