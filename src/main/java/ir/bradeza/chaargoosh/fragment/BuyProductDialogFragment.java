/*
 * A dialog that orders one product for a phone number the user types in. The product arrives
 * through the fragment arguments, wrapped with Parceler, and is unwrapped in onCreate. A tap on
 * buy checks the phone, shows the loading view, disables the button and sends an add-order
 * request. Success stores the returned credit on the current user and shows the order number. An
 * error shows either a not-enough-credit message, whose button opens the payment screen, or a
 * toast, and then allows buying again. The close paths pop the activity's back stack.
 */
package ir.bradeza.chaargoosh.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.PaymentActivity;
import ir.bradeza.chaargoosh.model.Product;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.AddOrderRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AddOrderResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class BuyProductDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the wrapped product and onCreate reads it back; the two
     * must match.
     */
    private static final String ARG_PRODUCT = "product";
    private ViewGroup creditErrorContainer, successfulContainer, buyProductContainer;
    private TextView creditErrorTV, orderIdTV;
    private Button buyBtn, closeBtn;
    private Button addCreditBtn;
    private EditText phoneET;
    private Product product;
    private StoreWebService storeWebService;
    private View loadingV;

    public static BuyProductDialogFragment newInstance(Product product) {
        BuyProductDialogFragment buyProductDialogFragment = new BuyProductDialogFragment();
        Bundle args = new Bundle();
        // The product goes into the arguments rather than a field, so it is restored when the
        // system recreates the fragment.
        args.putParcelable(ARG_PRODUCT, Parcels.wrap(product));
        buyProductDialogFragment.setArguments(args);
        return buyProductDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = Parcels.unwrap(getArguments().getParcelable(ARG_PRODUCT));

        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_buy_product, container, false);
        phoneET = (EditText) rootView.findViewById(R.id.buy_product_phone);
        buyBtn = (Button) rootView.findViewById(R.id.buy_product_buy_btn);
        creditErrorContainer = (ViewGroup) rootView.findViewById(R.id.buy_product_credit_not_enough_container);
        creditErrorTV = (TextView) rootView.findViewById(R.id.buy_product_credit_not_enough);
        loadingV = rootView.findViewById(R.id.buy_product_loading);
        addCreditBtn = (Button) rootView.findViewById(R.id.buy_product_add_credit);
        successfulContainer = (ViewGroup) rootView.findViewById(R.id.buy_product_success_container);
        orderIdTV = (TextView) rootView.findViewById(R.id.buy_product_order_number);
        closeBtn = (Button) rootView.findViewById(R.id.buy_product_close);
        buyProductContainer = (ViewGroup) rootView.findViewById(R.id.buy_product_container);

        buyBtn.setOnClickListener(this);
        addCreditBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // The outer container is also a click target; onClick treats a tap on it like the close
        // button.
        buyProductContainer.setOnClickListener(this);

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog window cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void buyProduct() {
        AddOrderRequestBody requestBody = new AddOrderRequestBody();
        requestBody.setProductId(product.getId());
        // The phone is sent as typed; onClick has only checked that its trimmed text is not empty.
        requestBody.setPhoneNumber(phoneET.getText().toString());

        storeWebService.addOrder(requestBody).enqueue(new SibCallback<AddOrderResponse>() {
            @Override
            public void onSuccess(Call<AddOrderResponse> call, Response<AddOrderResponse> response) {
                // A success updates the cached user credit before the view changes, so other
                // screens see the new balance, also when the dialog was closed meanwhile.
                ApplicationContext.getCurrentUser().setCredit(response.body().getData().getCredit());
                // isAdded guards the view update, since the response may arrive after the dialog
                // was closed and its views are gone.
                if (isAdded())
                    showSuccessView(response.body().getData().getOrderId());
            }

            @Override
            public void onError(Call<AddOrderResponse> call, WebServiceError webServiceError, Throwable t) {
                // Returns early when detached, so no view or Toast is touched without an activity.
                if (!isAdded())
                    return;
                // Sub-code 107 is the one case that shows the credit message with its add-credit
                // button. A null error or any other code shows a generic network toast.
                if (webServiceError != null && webServiceError.getSubCode() == 107)
                    showCreditNotEnough();
                else
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                // Both error paths hide the loading view and re-enable buy, so the user can try
                // again.
                loadingV.setVisibility(View.GONE);
                buyBtn.setEnabled(true);
            }
        });
    }

    private void showCreditNotEnough() {
        // The message puts the product price, formatted by CommonUtil.getPriceTooman, between two
        // string resources, separated by single spaces.
        creditErrorTV.setText(getString(R.string.sharge_account_before_price) + " "
                + CommonUtil.getPriceTooman(getActivity(), product.getPrice()) + " "
                + getString(R.string.sharge_account_after_price));
        creditErrorContainer.setVisibility(View.VISIBLE);
    }

    private void showSuccessView(int orderId) {
        // The order id is turned into Persian digits and shown after the label and a colon.
        orderIdTV.setText(getString(R.string.order_number) + " : " + CommonUtil.convertToPersianNumeric(Integer.toString(orderId)));
        successfulContainer.setVisibility(View.VISIBLE);
    }

    private void close() {
        // Closing pops the activity's back stack instead of calling dismiss. It therefore removes
        // this dialog only when the dialog was shown as a back stack entry.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_product_buy_btn:
                // The loading view is shown and the button disabled before the request, so further
                // taps cannot send a second order while one is pending. A blank phone only shows a
                // toast.
                if (!phoneET.getText().toString().trim().equals("")) {
                    loadingV.setVisibility(View.VISIBLE);
                    buyBtn.setEnabled(false);
                    buyProduct();
                } else
                    CommonUtil.showToast(getActivity(), R.string.error_phone_is_empty);
                break;
            case R.id.buy_product_add_credit:
                // The activity is held in a local before close(), so starting the payment screen
                // does not depend on getActivity() once this dialog is leaving. The product price
                // is passed on to PaymentActivity.
                FragmentActivity activity = getActivity();
                close();
                activity.startActivity(PaymentActivity.getIntent(activity, product.getPrice()));
                break;
            case R.id.buy_product_container:
            case R.id.buy_product_close:
                close();
                break;
        }
    }
}
