package ir.bradeza.chaargoosh.network.request_body;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.model.User;

/**
 * Base of every request body: carries the token of the logged-in user under "user" (the key the
 * OkHTTPRequests calls use too), taken when the body is made; a guest sends none.
 */
public class SecureRequestBody {
    private String user;

    public SecureRequestBody() {
        User currentUser = ApplicationContext.getCurrentUser();
        if (currentUser != null)
            user = currentUser.getToken();
    }
}
