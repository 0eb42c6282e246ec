/*
 * Shows one product passed in through its launch intent: its image as background and cover, its
 * name and description, and a buy label with the price. getIntent wraps the Product with Parceler
 * under ARG_PRODUCT, and onCreate unwraps it under the same key, so the activity expects an intent
 * built the way getIntent builds it. Tapping the buy area puts a BuyProductDialogFragment for the
 * same product into the buy fragment container and adds it to the back stack.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.fragment.BuyProductDialogFragment;
import ir.bradeza.chaargoosh.model.Product;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.widget.ArtistToolbar;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

public class ProductActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * Extra key that getIntent and onCreate must agree on; if only one side changes, onCreate
     * finds no product to bind.
     */
    private static final String ARG_PRODUCT = "product";
    /**
     * Used both as the back stack entry name and as the fragment tag of the buy dialog.
     */
    private static final String TAG_BUY_PRODUCT_FRAGMENT = "buyProduct";

    private ImageView backgroundIV;
    private ImageView coverIV;
    private TextView titleTV;
    private TextView descriptionTV;
    private TextView buyTV;
    private StoreWebService storeWebService;

    private ViewGroup productBuyContainer;

    private Product product;

    public static Intent getIntent(Context context, Product product) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(ARG_PRODUCT, Parcels.wrap(product));
        // NEW_TASK lets callers start this intent from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // View tracking runs only when the app is installed under one particular package name;
        // every other build skips it.
        if(getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);

        backgroundIV = (ImageView) findViewById(R.id.product_background);
        coverIV = (ImageView) findViewById(R.id.product_cover);
        titleTV = (TextView) findViewById(R.id.product_title);
        descriptionTV = (TextView) findViewById(R.id.product_description);
        buyTV = (TextView) findViewById(R.id.product_buy_tv);
        productBuyContainer = (ViewGroup) findViewById(R.id.product_buy_container);
        productBuyContainer.setOnClickListener(this);

        // Every binding below reads from product, so it has to be unwrapped before the image and
        // text are set.
        product = Parcels.unwrap(getIntent().getParcelableExtra(ARG_PRODUCT));

        Picasso.with(this).load(product.getImage()).into(backgroundIV);
        Picasso.with(this).load(product.getImage()).into(coverIV);

        titleTV.setText(product.getName());
        descriptionTV.setText(product.getDescription());
        // The label is the buy string, a space, then the formatted price; intValue narrows the
        // price first, so any fractional part is dropped before CommonUtil formats it.
        buyTV.setText(getString(R.string.buy_product) + " " + CommonUtil.getPriceTooman(this, product.getPrice().intValue()));

        // The shared toolbar from DrawerActivity is hidden, and the layout's own ArtistToolbar
        // takes over back and search.
        hideToolbar();

        ArtistToolbar toolbar = (ArtistToolbar) findViewById(R.id.track_temp_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolbar.getSearchIV().setOnClickListener(v -> startActivity(SearchActivity.getIntent(this)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.product_buy_container) {
            // replace swaps whatever is already in the container for a new dialog, while each tap
            // adds its own back stack entry that the back key pops.
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(TAG_BUY_PRODUCT_FRAGMENT)
                    .replace(R.id.buy_fragment_container, BuyProductDialogFragment.newInstance(product), TAG_BUY_PRODUCT_FRAGMENT)
                    .commit();
        }
    }
}
