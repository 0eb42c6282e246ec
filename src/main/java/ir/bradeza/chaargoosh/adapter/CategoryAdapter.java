/*
 * Shows categories in a grid RecyclerView, with one band of gridCount vertical-spacing cells
 * before the categories and one after. getItemViewType picks the cell kind by position, and
 * getCategory removes the leading band to find the list index. Each bound category is stored as
 * its cell's tag, and a click reads it back to open AlbumListActivity for that category.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.AlbumListActivity;
import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Category> categoryList;

    private final static int TYPE_VERTICAL_SPACE = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Height in pixels of each spacer cell.
     */
    private int verticalPadding;
    /**
     * Number of spacer cells in each of the two bands.
     */
    private int gridCount;

    public CategoryAdapter(Context context, List<Category> categoryList, int gridCount, int verticalPadding) {
        this.context = context;
        this.categoryList = categoryList;
        this.gridCount = gridCount;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_VERTICAL_SPACE: {
                LinearLayout verticalSpaceView = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, verticalPadding);
                verticalSpaceView.setLayoutParams(layoutParams);
                viewHolder = new FreeSpaceHolder(verticalSpaceView);
                break;
            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
                viewHolder = new ItemHolder(view);
                break;
            }
            default:
                throw new IllegalArgumentException("incorrect view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;

            Category category = getCategory(position);

            itemHolder.getTitleTV().setText(category.getName());
            Picasso.with(context)
                    .load(category.getImage())
                    .placeholder(R.drawable.placeholder_category)
                    .into(itemHolder.getImageIV());

            // onClick reads the category from this tag. Because holders are recycled, the tag has
            // to be reset on every bind.
            itemHolder.itemView.setTag(category);
        }
    }

    private Category getCategory(int position) {
        // For example, with gridCount 2, position 2 maps to category index 0.
        return categoryList.get(position - gridCount);
    }

    @Override
    public int getItemCount() {
        // For example, 5 categories with gridCount 2 gives 5 + 4 = 9 cells.
        return categoryList.size() + gridCount * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example with gridCount 2 and 5 categories (count 9): positions 0–1 and 7–8 are
        // spacers, and 2–6 are categories.
        if (position >= gridCount && position < getItemCount() - gridCount) {
            return TYPE_ITEM;
        } else {
            return TYPE_VERTICAL_SPACE;
        }
    }

    @Override
    public void onClick(View v) {
        Category category = (Category) v.getTag();
        // The tag is always a Category, because only ItemHolder views get this listener.
        Intent categoryIntent = AlbumListActivity.getIntent(context, category);
        context.startActivity(categoryIntent);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView imageIV;
        private TextView titleTV;

        ItemHolder(View itemView) {
            super(itemView);
            imageIV = (ImageView) itemView.findViewById(R.id.item_category_image);
            titleTV = (TextView) itemView.findViewById(R.id.item_category_title);
            // The listener is attached in the holder constructor, so only category cells respond
            // to clicks and spacer cells do not.
            itemView.setOnClickListener(CategoryAdapter.this);
        }

        TextView getTitleTV() {
            return titleTV;
        }

        ImageView getImageIV() {
            return imageIV;
        }
    }
}
