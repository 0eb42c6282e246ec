package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body with the names to save on the profile.
 */
public class ProfileRequestBody extends SecureRequestBody {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
