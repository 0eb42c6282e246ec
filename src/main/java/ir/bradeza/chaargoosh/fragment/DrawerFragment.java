/*
 * Builds and drives the navigation drawer: a list of DrawerItem entries, each carrying a Runnable,
 * plus an account header that shows the current user's name and credit, or a login button for
 * guests. The credit is fetched asynchronously through storeWebService, written back into
 * ApplicationContext's current user, and then redrawn by setViews. In the "dualpayment" flavor the
 * header is hidden, the SDK is initialised with the secrets array, and an IabHelper is set up. The
 * manage-subscription item then opens a dialog whose confirm button picks one of two cancellation
 * paths by the saved "sim" preference. On success, both paths clear haveMontly and restart
 * LauncherActivity.
 */
package ir.bradeza.chaargoosh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.util.IabHelper;
import com.android.billingclient.util.IabResult;
import com.android.billingclient.util.Inventory;
import com.android.billingclient.util.Purchase;
import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.OkHTTPRequests;
import ir.bradeza.chaargoosh.activity.AboutActivity;
import ir.bradeza.chaargoosh.activity.DrawerActivity;
import ir.bradeza.chaargoosh.activity.LauncherActivity;
import ir.bradeza.chaargoosh.activity.LoginActivity;
import ir.bradeza.chaargoosh.activity.MainActivity;
import ir.bradeza.chaargoosh.activity.PaymentActivity;
import ir.bradeza.chaargoosh.activity.ProductListActivity;
import ir.bradeza.chaargoosh.activity.ProfileActivity;
import ir.bradeza.chaargoosh.activity.ShowListActivity;
import ir.bradeza.chaargoosh.adapter.DrawerAdapter;
import ir.bradeza.chaargoosh.model.DrawerItem;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.GetCreditResponse;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.PreferenceHelper;
import ir.bradeza.chaargoosh.util.StartActivityRunnable;

import java.util.LinkedList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

import net.melsafen.jhub.CharkhoneSdkApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the account header, the login button and the add-credit button,
 * and onClick tells them apart by view id.
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup accountContainer;
    private RecyclerView recyclerView;
    private DrawerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same LinkedList instance is handed to DrawerAdapter, so setViews can remove items from
     * it and then call notifyDataSetChanged to update the adapter.
     */
    private List<DrawerItem> drawerItemList;
    private StoreWebService storeWebService;
    private TextView fullNameTV;
    private TextView creditTV;
    private Button addCreditBtn;
    private Button loginBtn;
    /**
     * itemProfile and itemExit stay null when no user was logged in at view creation, because they
     * are built only inside those branches.
     */
    private DrawerItem itemHome;
    private DrawerItem itemProfile;
    private DrawerItem itemAbout;
    private DrawerItem itemExit;
    private DrawerItem itemShows;
    private DrawerItem itemStore;
    private DrawerItem itemManageSub;
    /**
     * Set only in the "dualpayment" flavor by setUpIAB; the inventory listener checks it for null
     * before using it.
     */
    private IabHelper mHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reused by every getCredit call.
        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_drawer, container, false);
        // The list is rebuilt on every onCreateView, so the profile and exit items reflect the
        // login state at that moment. setViews can remove them later but never adds them back.
        drawerItemList = new LinkedList<>();

        // The first DrawerItem argument is an int id, and the Runnable is what the item carries
        // for its action.
        itemHome = new DrawerItem(1, getString(R.string.home),
                new StartActivityRunnable(getActivity(), MainActivity.class));
        drawerItemList.add(itemHome);

        if (ApplicationContext.getCurrentUser() != null) {
            itemProfile = new DrawerItem(2, getString(R.string.profile),
                    new StartActivityRunnable(getActivity(), ProfileActivity.class));
            drawerItemList.add(itemProfile);
        }

        itemShows = new DrawerItem(3, getString(R.string.chaargoosh_shows),
                new StartActivityRunnable(getActivity(), ShowListActivity.class));
        drawerItemList.add(itemShows);

        itemStore = new DrawerItem(4, getString(R.string.chaargoosh_store),
                new StartActivityRunnable(getActivity(), ProductListActivity.class));
        drawerItemList.add(itemStore);

        itemAbout = new DrawerItem(5, getString(R.string.about),
                new StartActivityRunnable(getActivity(), AboutActivity.class));
        drawerItemList.add(itemAbout);

        // haveMontly is a static flag read only here. Both cancellation paths set it to false just
        // before restarting the launcher, so a rebuilt drawer omits this item.
        if(ApplicationContext.haveMontly)
        {
            itemManageSub = new DrawerItem(5, getString(R.string.manage_subscription),
                    new Runnable() {
                        @Override
                        public void run() {
                            // In the "dualpayment" flavor the item opens the cancel dialog; in any
                            // other flavor it opens PaymentActivity.
                            if(BuildConfig.FLAVOR.equals("dualpayment"))
                                displayStatusDialog();
                            else
                                {

                                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                    getActivity().startActivity(intent);
                                }
                        }
                    });
            drawerItemList.add(itemManageSub);
        }

        // The exit runnable removes the stored user data and then calls setViews. If no current
        // user remains, setViews takes the guest branch, which hides the credit views and removes
        // the profile and exit items.
        if (ApplicationContext.getCurrentUser() != null) {
            itemExit = new DrawerItem(7, getString(R.string.exit_account),
                    new Runnable() {
                        @Override
                        public void run() {
                            ApplicationContext.removeUserData(getActivity());
                            setViews();
                        }
                    });
            drawerItemList.add(itemExit);

        }

        recyclerView = (RecyclerView) view.findViewById(R.id.drawer_recycler_view);
        accountContainer = (ViewGroup) view.findViewById(R.id.drawer_account_container);
        fullNameTV = (TextView) view.findViewById(R.id.drawer_nick_name);
        creditTV = (TextView) view.findViewById(R.id.drawer_credit);
        addCreditBtn = (Button) view.findViewById(R.id.drawer_add_credit_btn);
        loginBtn = (Button)view.findViewById(R.id.drawer_login_btn);
        // The click listeners are set only after every view has been looked up, because onClick
        // reads their ids.
        addCreditBtn.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new DrawerAdapter(getActivity(), drawerItemList);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        accountContainer.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // setViews must run after the views and the adapter exist, since it writes to the text
        // views and may call notifyDataSetChanged.
        setViews();
        // onResume also calls getCredit for any logged-in user, whatever this flag says, so a
        // freshly created view with a stale credit can send two requests.
        if (ApplicationContext.getCurrentUser() != null && !ApplicationContext.isCreditUpdated())
            getCredit();
        if(BuildConfig.FLAVOR.equals("dualpayment"))
        {
            // Hiding the header also makes the credit text and the add-credit and login buttons
            // unreachable in this flavor.
            accountContainer.setVisibility(View.GONE);
            // The SDK receives the secrets string array before setUpIAB creates the billing
            // helper.
            CharkhoneSdkApp.initSdk(getContext(), getSecrets(),true);
            setUpIAB();
        }
        return view;
    }

    /**
     * Asks the server to cancel the subscription for the phone number saved under "phone".
     */
    private void unsubMCI() {
        // The toast, the flag change and the activity restart are posted through runOnUiThread so
        // they run on the main thread, whichever thread invokes the listener.
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int status) {
                getActivity().runOnUiThread(() -> {
                        Toast.makeText(getContext(), "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    ApplicationContext.haveMontly = false;
                    Intent intent = new Intent(getContext(), LauncherActivity.class);
                    getActivity().startActivity(intent);
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity, leaving only the newly started LauncherActivity.
                    getActivity().finishAffinity();

                });
            }

            // Handles the overload that also receives a url the same way as the one above; the url
            // is not used.
            @Override
            public void onSuccess(int status, String url) {
                getActivity().runOnUiThread(() -> {
                        Toast.makeText(getContext(), "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    ApplicationContext.haveMontly = false;
                    Intent intent = new Intent(getContext(), LauncherActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finishAffinity();

                });
            }

            @Override
            public void onFail(int status) {
                // A failed request only shows a toast; haveMontly and the current screen are left
                // unchanged.
                getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show());
            }
        }).requestUnsubscribeMCI(getPhone(getContext()));
    }

    /**
     * Starts an asynchronous inventory query whose result goes to mGotInventoryListener. If
     * another async operation is already running, IabHelper throws, the exception is only logged,
     * and no query or cancellation happens.
     */
    private void checkIfHave() {
        Log.d("TAG", "Setup successful. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("TAG", "Error querying inventory. Another async operation in progress.");
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs when the inventory query started by checkIfHave finishes.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e("TAG", "Failed to query inventory: " + result);
                return;
            }

            Log.d("TAG", "Query inventory was successful.");

            Log.d("TAG", "Initial inventory query finished; enabling main UI.");
            // Cancel an auto-renewing monthly subscription
            Purchase gasPurchase = inventory.getPurchase(getResources().getString(R.string.key_payment_monthly));
            // Three cases follow. A purchase that exists and is auto-renewing goes to cancel. A
            // missing purchase shows an error toast. A purchase that exists but is not
            // auto-renewing matches neither branch and returns with no feedback.
            boolean isSubscribe = gasPurchase != null && gasPurchase.isAutoRenewing();
            if (isSubscribe) {
                cancel(gasPurchase);
                return;
            } else if (gasPurchase == null) {
                Toast.makeText(getContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    };

    /**
     * Sends the purchase token to unsubscribeMTN. Its success and failure handling is the same as
     * in unsubMCI, including clearing haveMontly and restarting LauncherActivity.
     */
    private void cancel(Purchase gasPurchase) {
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int status) {
                getActivity().runOnUiThread(() -> {
                        Toast.makeText(getContext(), "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    ApplicationContext.haveMontly = false;
                    Intent intent = new Intent(getContext(), LauncherActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finishAffinity();

                });
            }

            @Override
            public void onSuccess(int status, String url) {
                getActivity().runOnUiThread(() -> {
                        Toast.makeText(getContext(), "اشتراک شما لغو شد", Toast.LENGTH_SHORT).show();
                    ApplicationContext.haveMontly = false;
                    Intent intent = new Intent(getContext(), LauncherActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finishAffinity();

                });
            }

            @Override
            public void onFail(int status) {
                getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show());
            }
        }).unsubscribeMTN(gasPurchase.getToken());
    }

    /**
     * Creates the helper and starts its setup. The setup result is only logged and any exception
     * is only printed, so checkIfHave may later run against a helper whose setup did not succeed.
     */
    private void setUpIAB() {
        mHelper = new IabHelper(getContext(), "YOUR_BASE64_PUBLIC_KEY");
        try {
            mHelper.startSetup(result -> {
                if (result.isSuccess()) {
                    Log.d("TAG", "Problem setting up In-app Billing: result");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the secrets string array resource that is passed to CharkhoneSdkApp.initSdk.
     */
    public String[] getSecrets() {
        return getResources().getStringArray(R.array.secrets);
    }

    /**
     * Shows a two-button dialog: the first button only dismisses it, and the second dismisses it
     * and then starts a cancellation.
     */
    private void displayStatusDialog() {
        PrettyDialog prettyDialog = new PrettyDialog(getContext());
        prettyDialog
                .setIcon(R.drawable.ic_user)
                .setTitle("وضعیت کاربر")
                .setMessage("شما عضو سرویس چارگوش هستید، آیا مایل به لغو آن هستید؟")
                .addButton(
                        "بیخیال",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_green,
                        prettyDialog::dismiss
                )
                .addButton(
                        "لغو",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_gray,
                        () -> {
                            prettyDialog.dismiss();
                            // Putting the literal first avoids a NullPointerException when no
                            // "sim" value is stored. Any value other than "mtn", including null,
                            // goes to unsubMCI.
                            if ("mtn".equals(getOperator(getContext()))) {
                                checkIfHave();
                            }else{
                                unsubMCI();
                            }
                        }
                )
                .show();
    }

    /**
     * Reads the stored "phone" preference that unsubMCI sends to requestUnsubscribeMCI.
     */
    private String getPhone(Context context) {
        PreferenceHelper helper = new PreferenceHelper(context);
        return helper.getString("phone");
    }

    /**
     * Reads the stored "sim" preference that displayStatusDialog uses to pick a cancellation path.
     */
    private String getOperator(Context context) {
        PreferenceHelper helper = new PreferenceHelper(context);
        return helper.getString("sim");
    }

    @Override
    public void onResume() {
        // Only a logged-in user has a credit to refresh.
        if (ApplicationContext.getCurrentUser() != null)
            getCredit();
        super.onResume();
    }

    /**
     * Redraws the header from ApplicationContext's current user. The logged-in branch shows the
     * name, formatted credit and add-credit button and hides login; the guest branch does the
     * reverse.
     */
    private void setViews() {
        if (ApplicationContext.getCurrentUser() != null) {
            fullNameTV.setText(ApplicationContext.getCurrentUser().getFullName());
            // CommonUtil turns the user's numeric credit into the display string.
            String credit = CommonUtil.getCreditString(getActivity(), ApplicationContext.getCurrentUser().getCredit());
            creditTV.setText(credit);
            creditTV.setVisibility(View.VISIBLE);
            addCreditBtn.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.GONE);
        } else {
            fullNameTV.setText(R.string.guest_user);
            creditTV.setVisibility(View.GONE);
            addCreditBtn.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            try {
                // LinkedList.remove returns false when the item is null or already gone, so
                // repeated calls or items never created are harmless.
                drawerItemList.remove(itemProfile);
                drawerItemList.remove(itemExit);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The header and the login button share one action: ProfileActivity for a logged-in user,
        // LoginActivity otherwise.
        if (view.getId() == R.id.drawer_account_container || view.getId() == R.id.drawer_login_btn) {
            Intent intent = ApplicationContext.getCurrentUser() != null
                    ? ProfileActivity.getIntent(getActivity())
                    : LoginActivity.getIntent(getActivity());
            getActivity().startActivity(intent);
            ((DrawerActivity) getActivity()).closeDrawer();
        } else if (view.getId() == R.id.drawer_add_credit_btn) {
            startActivity(PaymentActivity.getIntent(getActivity()));
            ((DrawerActivity) getActivity()).closeDrawer();
        }
    }

    private void getCredit() {
        // Sends a SecureRequestBody built with its default constructor and no fields set here.
        SecureRequestBody secureRequestBody = new SecureRequestBody();
        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, so setViews can touch views directly.
        storeWebService.getCredit(secureRequestBody).enqueue(new Callback<GetCreditResponse>() {
            @Override
            public void onResponse(Call<GetCreditResponse> call, Response<GetCreditResponse> response) {
                // A missing response, a missing body or a non-success status is passed to
                // onFailure, which keeps the credit already shown.
                if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                    onFailure(call, null);
                } else if (isAdded()) { // a drawer that has left its activity fetches again when shown
                    User user = ApplicationContext.getCurrentUser();
                    // The new credit is written into the shared user object and saved back through
                    // setCurrentUser.
                    user.setCredit(response.body().getNewCredit());
                    ApplicationContext.setCurrentUser(getActivity(), user);
                    // Marking the credit as updated lets a later onCreateView skip its own fetch,
                    // though onResume still fetches.
                    ApplicationContext.setCreditUpdated(true);
                    setViews();
                }
            }

            // Errors are ignored, so the header keeps whatever credit was last stored.
            @Override
            public void onFailure(Call<GetCreditResponse> call, Throwable t) {

            }
        });
    }


}
