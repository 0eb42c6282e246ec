package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body with the old and new password, both already hashed with User.hashPassword.
 */
public class ChangePasswordRequestBody extends SecureRequestBody {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
