/*
 * Lets the signed-in user edit their first and last name and change their password, each with its
 * own progress button. onClick dispatches between them. save sends the trimmed names and, on
 * success, stores them in the current user. The password button validates locally and only then
 * calls changePassword, which sends hashed passwords. Each request turns its button's progress on
 * and turns it off in every callback branch.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sollero.progressbutton.ProgressButtonComponent;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ChangePasswordRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ProfileRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.ProfileWebService;

import net.melsafen.amaroidsdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends DrawerActivity implements View.OnClickListener {

    private ProfileWebService profileWebService;

    private EditText firstNameET;
    private EditText lastNameET;
    private ProgressButtonComponent saveProgressBtn;
    private ProgressButtonComponent changePasswordProgressBtn;
    private EditText oldPasswordET, newPasswordET, newPasswordConfirmET;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        if (this.getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        profileWebService = RetrofitSingleton.getInstance().create(ProfileWebService.class);
        firstNameET = (EditText) findViewById(R.id.edit_profile_first_name);
        lastNameET = (EditText) findViewById(R.id.edit_profile_last_name);
        saveProgressBtn = (ProgressButtonComponent) findViewById(R.id.edit_profile_save);
        changePasswordProgressBtn = (ProgressButtonComponent) findViewById(R.id.edit_profile_change_password);
        oldPasswordET = (EditText) findViewById(R.id.edit_profile_password);
        newPasswordET = (EditText) findViewById(R.id.edit_profile_new_password);
        newPasswordConfirmET = (EditText) findViewById(R.id.edit_profile_new_password_confirm);
        saveProgressBtn.setOnClickListener(this);
        changePasswordProgressBtn.setOnClickListener(this);

        // getCurrentUser is dereferenced without a check, so this screen must only be opened while
        // a user is signed in.
        firstNameET.setText(ApplicationContext.getCurrentUser().getFirstName());
        lastNameET.setText(ApplicationContext.getCurrentUser().getLastName());
    }

    /**
     * Shows progress until a callback ends it. A non-success status goes to onFailure with a null
     * throwable, which shows the network error.
     */
    private void save() {
        saveProgressBtn.setInProgress(true);
        ProfileRequestBody body = new ProfileRequestBody();
        body.setFirstName(firstNameET.getText().toString().trim());
        body.setLastName(lastNameET.getText().toString().trim());
        profileWebService.save(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    User user = ApplicationContext.getCurrentUser();
                    // The names sent are stored, not the fields, which may have changed since.
                    user.setFirstName(body.getFirstName());
                    user.setLastName(body.getLastName());
                    // The current user is replaced with the updated copy before the confirmation
                    // toast.
                    ApplicationContext.setCurrentUser(EditProfileActivity.this, user);
                    Toast.makeText(EditProfileActivity.this, R.string.message_profile_saved, Toast.LENGTH_SHORT).show();
                } else
                    onFailure(call, null);
                saveProgressBtn.setInProgress(false);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError();
                saveProgressBtn.setInProgress(false);
            }
        });
    }

    /**
     * Old and new passwords are trimmed and hashed with User.hashPassword, so only hashes are
     * sent; the confirmation field is not sent. SibCallback splits the result into onSuccess and
     * onError, and each branch ends the progress state.
     */
    private void changePassword() {
        changePasswordProgressBtn.setInProgress(true);
        ChangePasswordRequestBody body = new ChangePasswordRequestBody();
        body.setOldPassword(User.hashPassword(oldPasswordET.getText().toString().trim()));
        body.setNewPassword(User.hashPassword(newPasswordET.getText().toString().trim()));
        profileWebService.changePassword(body).enqueue(new SibCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
                Toast.makeText(EditProfileActivity.this, R.string.password_changed_successfuly, Toast.LENGTH_SHORT).show();
                // Clears all three password fields on success so they cannot be resubmitted
                // unchanged.
                oldPasswordET.setText("");
                newPasswordET.setText("");
                newPasswordConfirmET.setText("");
                changePasswordProgressBtn.setInProgress(false);
            }

            @Override
            public void onError(Call<BaseResponse> call, WebServiceError error, Throwable t) {
                // sub code 110: the old password was wrong
                if (error != null && error.getSubCode() == StatusList.SUB_CODE_EMAIL_OR_PASSWORD_INCORRECT) {
                    Toast.makeText(EditProfileActivity.this, R.string.error_wrong_old_password, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(EditProfileActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                changePasswordProgressBtn.setInProgress(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_profile_save)
            save();
        else if (view.getId() == R.id.edit_profile_change_password) {
            // -1 means no validation error; any other value is the string resource to show.
            int errorMessage = -1;
            // The new password must be at least 6 characters, all letters, digits, underscore or
            // hyphen: "abc12" fails and "abc_123" passes. It is checked untrimmed, and because
            // spaces are rejected, trimming before sending changes nothing for a valid password.
            // The old password is not checked here.
            if (!newPasswordET.getText().toString().matches("^[a-zA-Z0-9_-]{6,}$"))
                errorMessage = R.string.error_password_is_empty;
            else if (!newPasswordET.getText().toString().trim().equals(newPasswordConfirmET.getText().toString().trim()))
                errorMessage = R.string.error_password_not_match;
            if (errorMessage != -1)
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            else
                changePassword();
        }
    }
}
