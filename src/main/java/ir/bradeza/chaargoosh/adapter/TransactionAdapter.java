/*
 * Shows the wallet transaction history in a RecyclerView with a blank spacer row at top and
 * bottom. Each transaction row's view type is the transaction's own type: credit additions get a
 * holder with the subtitle hidden, and purchases get the full holder. Binding picks the icon, the
 * amount text and a subtitle naming the bought album, track or product. Labels are read from
 * string resources once in the constructor. Each row's Persian-calendar date string is computed on
 * first bind and cached by position.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Product;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.model.Transaction;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.PersianDateConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Transaction types: 1 = add credit, 2 = album, 3 = track, 4 = product
public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Transaction> transactionList;
    private int verticalPadding;
    private String addCreditStr;
    private String buyStr;
    private String albumStr;
    private String trackStr;
    private String productStr;
    private String withdrawStr;
    private String separator;
    /**
     * Maps adapter position to its formatted Shamsi date with Persian digits. Entries are filled
     * lazily in onBindViewHolder, and nothing in this class removes them.
     */
    private Map<Integer, String> positionToShamsiDateMap;

    /**
     * Negative so it cannot coincide with transaction types 1 to 4.
     */
    private static final int TYPE_VERTICAL_SPACE = -1;

    public TransactionAdapter(Context context, List<Transaction> transactionList, int verticalPadding) {
        this.context = context;
        this.transactionList = transactionList;
        this.separator = context.getString(R.string.separator);
        this.verticalPadding = verticalPadding;
        this.addCreditStr = context.getString(R.string.add_credit);
        this.withdrawStr = context.getString(R.string.withdraw);
        this.buyStr = context.getString(R.string.buy);
        this.albumStr = context.getString(R.string.album);
        this.trackStr = context.getString(R.string.track);
        this.productStr = context.getString(R.string.product);

        positionToShamsiDateMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_VERTICAL_SPACE) {
            LinearLayout freeSpaceView = new LinearLayout(context);
            freeSpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, verticalPadding));
            holder = new FreeSpaceHolder(freeSpaceView);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
            // Credit rows use AddHolder, which hides the subtitle because case 1 in
            // onBindViewHolder never sets one. Every other type, including unknown ones, gets a
            // plain ItemHolder.
            if (viewType == 1) {
                holder = new AddHolder(view);
            } else {
                holder = new ItemHolder(view);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_VERTICAL_SPACE) {
            // Spacers have nothing to bind and no transaction behind them. getTransaction would
            // read index -1 for position 0 and one past the end for the last position.
            return;
        }

        // AddHolder extends ItemHolder, so this cast covers both row kinds.
        ItemHolder itemHolder = (ItemHolder) holder;
        Transaction transaction = getTransaction(position);

        switch (getItemViewType(position)) {
            case 1:
                itemHolder.getSignIV().setImageResource(R.drawable.plus_sign);
                // The title is the price from CommonUtil.getPriceTooman followed by the add-credit
                // label. Purchases below use a minus sign and the withdraw label instead.
                itemHolder.getTitleTV().setText(CommonUtil.getPriceTooman(context, transaction.getPrice()) + " " + addCreditStr);
                break;
            case 2:
                itemHolder.getSignIV().setImageResource(R.drawable.minus_sign);
                itemHolder.getTitleTV().setText(CommonUtil.getPriceTooman(context, transaction.getPrice()) + " " + withdrawStr);
                itemHolder.getSubtitleTV().setText(generateAlbumSubtitle(transaction.getAlbum()));
                break;
            case 3:
                itemHolder.getSignIV().setImageResource(R.drawable.minus_sign);
                itemHolder.getTitleTV().setText(CommonUtil.getPriceTooman(context, transaction.getPrice()) + " " + withdrawStr);
                itemHolder.getSubtitleTV().setText(generateTrackSubtitle(transaction.getTrack()));
                break;
            case 4:
                itemHolder.getSignIV().setImageResource(R.drawable.minus_sign);
                itemHolder.getTitleTV().setText(CommonUtil.getPriceTooman(context, transaction.getPrice()) + " " + withdrawStr);
                itemHolder.getSubtitleTV().setText(generateProductSubtitle(transaction.getProduct()));
                break;
            default:
                throw new IllegalArgumentException("wrong type");
        }

        // The date is converted only on a row's first bind and reused afterwards, so scrolling
        // back does not repeat the conversion. The cache is keyed by position, not by transaction.
        if (positionToShamsiDateMap.get(position) == null) {
            positionToShamsiDateMap.put(position,
                            CommonUtil.convertToPersianNumeric(PersianDateConverter.convertTsToShamsi(transaction.getInsertTime()))
                    );
        }
        itemHolder.getDateTV().setText(positionToShamsiDateMap.get(position));
    }

    private String generateAlbumSubtitle(Album album) {
        try {
            // Builds buy label, album label and name, then appends the separator and artist only
            // when the artist name is non-null and not blank after trimming.
            StringBuilder sb = new StringBuilder(buyStr);
            sb.append(" ").append(albumStr).append(" ").append(album.getName());
            if (album.getArtistName() != null && !album.getArtistName().trim().equals("")) {
                sb.append(" ").append(separator).append(" ").append(album.getArtistName());
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String generateTrackSubtitle(Track track) {
        try {
            StringBuilder sb = new StringBuilder(buyStr);
            // Same shape as the album subtitle, with the track label and the track's own name and
            // artist.
            sb.append(" ").append(trackStr).append(" ").append(track.getName());
            if (track.getArtistName() != null && !track.getArtistName().trim().equals("")) {
                sb.append(" ").append(separator).append(" ").append(track.getArtistName());
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String generateProductSubtitle(Product product) {
        // Product subtitles hold only the buy label, product label and name, with no artist part.
        return buyStr + " " + productStr + " "+  product.getName();
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the spacers. Example: 3 transactions give 5 rows, where positions 0
        // and 4 are spacers and positions 1 to 3 show list indexes 0 to 2.
        return transactionList.size() + 2;
    }

    private Transaction getTransaction(int position) {
        return transactionList.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || getItemCount() - 1 == position) {
            return TYPE_VERTICAL_SPACE;
        } else {
            // Returns the transaction's type directly, so the values 1 to 4 double as view types.
            // A value outside that range still gets an ItemHolder, but onBindViewHolder throws for
            // it.
            return getTransaction(position).getType();
        }
    }

    private class AddHolder extends ItemHolder {
        AddHolder(View view) {
            super(view);
            // Runs after the base constructor has looked up the views, so getSubtitleTV is already
            // set here.
            getSubtitleTV().setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the sign icon, date, title and subtitle views of one transaction row once, when the
     * holder is created.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView signIV;
        private TextView dateTV;
        private TextView titleTV;
        private TextView subtitleTV;

        ItemHolder(View view) {
            super(view);
            signIV = view.findViewById(R.id.item_transaction_sign);
            dateTV = view.findViewById(R.id.item_transaction_date);
            titleTV = view.findViewById(R.id.item_transaction_title);
            subtitleTV = view.findViewById(R.id.item_transaction_subtitle);

        }

        ImageView getSignIV() {
            return signIV;
        }

        TextView getDateTV() {
            return dateTV;
        }

        TextView getTitleTV() {
            return titleTV;
        }

        TextView getSubtitleTV() {
            return subtitleTV;
        }
    }
}
