/*
 * Lists navigation drawer entries in a RecyclerView, one row per DrawerItem. Binding sets the
 * title, stores the item as the row's tag, and styles the row by whether the item reports itself
 * selected. A click reads the tag, runs the item's action if it has one, and then closes the
 * drawer. The context must be a DrawerActivity, because onClick casts it to one.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.activity.DrawerActivity;
import ir.bradeza.chaargoosh.model.DrawerItem;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DrawerItem> drawerItemList;

    public DrawerAdapter(Context context, List<DrawerItem> drawerItemList) {
        this.context = context;
        this.drawerItemList = drawerItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawer, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        DrawerItem drawerItem = drawerItemList.get(position);
        itemHolder.getTitleTV().setText(drawerItem.getTitle());
        itemHolder.itemView.setTag(drawerItem);
        // Both branches set the selected flag and the text colour, so a recycled row never keeps
        // the styling of the item it showed before.
        if (drawerItem.isSelected(context)) {
            itemHolder.itemView.setSelected(true);
            itemHolder.getTitleTV().setTextColor(ContextCompat.getColor(context, R.color.text_color_dark));
        } else {
            itemHolder.itemView.setSelected(false);
            itemHolder.getTitleTV().setTextColor(ContextCompat.getColor(context, R.color.text_color_default));
        }
    }

    @Override
    public int getItemCount() {
        return drawerItemList.size();
    }

    /**
     * The drawer closes after every click, even when the item has no runnable. The cast to
     * DrawerActivity throws if the adapter was built with any other context.
     */
    @Override
    public void onClick(View view) {
        DrawerItem drawerItem = (DrawerItem) view.getTag();
        if (drawerItem.getRunnable() != null) {
            drawerItem.executeActionCode();
        }
        ((DrawerActivity) context).closeDrawer();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView titleTV;

        ItemHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.drawer_title);
            // Registered once per holder. The item to act on comes from the tag set in
            // onBindViewHolder.
            itemView.setOnClickListener(DrawerAdapter.this);
        }

        TextView getTitleTV() {
            return titleTV;
        }
    }
}
