/*
 * Collects e-mail and password, hashes the password, and sends one of two auth calls, chosen by
 * which button was clicked. A shared loading view shows while the call runs. On success the
 * returned user is stored through ApplicationContext, MainActivity starts and this screen
 * finishes. On failure the loading view hides and a message picked from the server's error
 * sub-code is shown. Both outcomes are reported through FabricEvents.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.FabricEvents;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.response_model.RegisterResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.AuthWebService;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sign in or sign up with e-mail and password; the password is sent hashed. On success the user is
 * kept and the main screen opens again.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailET;
    private EditText passwordET;
    private View loadingV;
    private AuthWebService authWebService;

    /**
     * NEW_TASK lets callers start this screen from a context that is not an activity.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        authWebService = RetrofitSingleton.getInstance().create(AuthWebService.class);
        emailET = (EditText) findViewById(R.id.login_email);
        passwordET = (EditText) findViewById(R.id.login_password);
        loadingV = findViewById(R.id.loading);
        findViewById(R.id.login_sign_in).setOnClickListener(this);
        findViewById(R.id.login_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the e-mail is trimmed; the password is taken exactly as typed, spaces included.
        String email = emailET.getText().toString().trim();
        String password = passwordET.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.error_email_or_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        User user = new User();
        user.setEmail(email);
        user.setPassword(User.hashPassword(password));
        // Both buttons share this listener; any view other than sign-up counts as sign-in.
        boolean isSignUp = view.getId() == R.id.login_sign_up;
        // Not hidden again on success, because the activity finishes then.
        loadingV.setVisibility(View.VISIBLE);
        (isSignUp ? authWebService.signUp(user) : authWebService.signIn(user)).enqueue(new SibCallback<RegisterResponse>() {
            @Override
            public void onSuccess(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                logEvent(isSignUp, true, email);
                // The body's user becomes the current user in ApplicationContext, the same store
                // from which SecureRequestBody takes its token.
                ApplicationContext.setCurrentUser(LoginActivity.this, response.body().getUser());
                ApplicationContext.setCreditUpdated(false);
                startActivity(MainActivity.getIntent(LoginActivity.this));
                finish();
            }

            @Override
            public void onError(Call<RegisterResponse> call, WebServiceError error, Throwable throwable) {
                loadingV.setVisibility(View.GONE);
                logEvent(isSignUp, false, email);
                Toast.makeText(LoginActivity.this, getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sign-up and sign-in outcomes go to separate FabricEvents calls, each carrying the e-mail.
     */
    private void logEvent(boolean isSignUp, boolean success, String email) {
        if (isSignUp)
            new FabricEvents().registerEvent(success, email);
        else
            new FabricEvents().loginEvent(success, email);
    }

    private int getErrorMessage(WebServiceError error) {
        // A missing error body maps to sub-code 0. It then falls to the generic network message,
        // unless a StatusList constant equals 0.
        int subCode = error == null ? 0 : error.getSubCode();
        switch (subCode) {
            case StatusList.SUB_CODE_USER_DOES_NOT_EXIST:
                return R.string.error_user_does_not_exist;
            case StatusList.SUB_CODE_EMAIL_ALREADY_EXISTS:
                return R.string.error_email_already_exists;
            case StatusList.SUB_CODE_EMAIL_IS_INVALID:
                return R.string.error_email_is_invalid;
            case StatusList.SUB_CODE_EMAIL_OR_PASSWORD_INCORRECT:
                return R.string.error_email_or_password_incorrect;
            default:
                return R.string.network_error;
        }
    }
}
