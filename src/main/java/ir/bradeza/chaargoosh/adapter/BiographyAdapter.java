/*
 * Shows one biography text inside a RecyclerView that always has exactly three rows: a top
 * free-space row, a vertical-spacing row, and the text row. getItemViewType maps each fixed
 * position to its row kind. Only the text row is bound, by putting the stored biography into its
 * text view.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;

public class BiographyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String biography;
    /**
     * Height in pixels of the vertical-spacing row.
     */
    private int verticalPadding;
    /**
     * Height in pixels of the top free-space row.
     */
    private int pxTopFreeSpace;

    private final static int TYPE_VERTICAL_SPACE = 1;
    private final static int TYPE_TOP_FREE_SPACE = 2;
    private final static int TYPE_ITEM = 3;

    public BiographyAdapter(Context context, String biography, int verticalPadding,
                            int pxTopFreeSpace) {
        this.context = context;
        this.biography = biography;
        this.verticalPadding = verticalPadding;
        this.pxTopFreeSpace = pxTopFreeSpace;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_VERTICAL_SPACE:
            case TYPE_TOP_FREE_SPACE: {
                LinearLayout verticalSpaceView = new LinearLayout(context);
                // The two spacer kinds share the same plain view and differ only in the height
                // taken from the view type.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, viewType == TYPE_VERTICAL_SPACE ?
                        verticalPadding : pxTopFreeSpace);
                verticalSpaceView.setLayoutParams(layoutParams);
                viewHolder = new FreeSpaceHolder(verticalSpaceView);
                break;
            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_biography, parent, false);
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
            // The whole biography goes into a single row. Scrolling through a long text is left to
            // the RecyclerView.
            itemHolder.getBodyTV().setText(biography);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed whatever the biography contains, so an empty text still produces
        // the text row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is top free space, 1 is vertical space, and every other position (only 2,
        // given the count) is the text row.
        if (position == 0) {
            return TYPE_TOP_FREE_SPACE;
        } else if (position == 1) {
            return TYPE_VERTICAL_SPACE;
        } else {
            return TYPE_ITEM;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView bodyTV;

        public ItemHolder(View itemView) {
            super(itemView);
            bodyTV = (TextView) itemView.findViewById(R.id.biography_body);
            // The font is loaded from assets every time a holder is created. The path must match a
            // file under the app's assets folder.
            bodyTV.setTypeface(Typeface.createFromAsset(
                    itemView.getRootView().getContext().getAssets(),
                    "fonts/IRANSansMobile(FaNum).ttf"));
        }

        public TextView getBodyTV() {
            return bodyTV;
        }
    }
}
