/*
 * A Parceler-ready account record, sent in the sign-in and sign-up calls and stored as the current
 * user. It also builds a display name and the password hash that LoginActivity puts in the
 * password field.
 */
package ir.bradeza.chaargoosh.model;

import java.security.MessageDigest;
import org.parceler.Parcel;

/**
 * The user account; password only travels hashed (sign in, sign up), token identifies the logged-in user.
 */
@Parcel
public class User extends BaseModel {
    private String token;
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private long credit;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

    public String getFullName() {
        // Missing parts become empty and trim drops the joining space. With only a first name, the
        // result is that name; with both null, it is an empty string.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * SHA-256 of the UTF-8 text as lower-case hex; the server only ever sees this hash.
     */
    public static String hashPassword(String password) {
        try {
            // A null password throws NullPointerException here, which the catch below also wraps
            // in IllegalStateException.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are required on every Java runtime, so the checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
