package ir.bradeza.chaargoosh.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;
import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.request_body.AlbumLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.request_body.BuyAlbumRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.network.webservice.AuthWebService;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;
import ir.bradeza.chaargoosh.OkHTTPRequests;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Response;
import standin.Handler;
import standin.StandInServer;

/** The web-service layer as the app joins it (RetrofitSingleton, the interfaces, SibCallback), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Runs a call with a null tag; every test that uses this overload expects a delivered outcome,
     * never "none".
     */
    private static <T extends BaseResponse> String run(Call<T> call) throws Exception {
        return run(call, null);
    }

    /**
     * What a SibCallback was told: "success", "error <sub code>", "error <exception class>", or "none" once delivered;
     * a tag given is cancelled while the call is in flight, as a screen does when it is destroyed.
     */
    private static <T extends BaseResponse> String run(Call<T> call, Object tag) throws Exception {
        // outcome is set only by onSuccess or onError. delivered is set after SibCallback's own
        // handling, so it marks the end of delivery even when that handling called neither.
        AtomicReference<String> outcome = new AtomicReference<>();
        AtomicReference<String> delivered = new AtomicReference<>();
        call.enqueue(new SibCallback<T>(tag) {
            @Override
            public void onResponse(Call<T> c, Response<T> r) {
                // super runs first because it dispatches to onSuccess or onError; setting
                // delivered afterwards guarantees outcome is final once the wait loop sees
                // delivered.
                super.onResponse(c, r);
                delivered.set("none");
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                super.onFailure(c, t);
                delivered.set("none");
            }

            @Override
            public void onSuccess(Call<T> c, Response<T> r) {
                outcome.set("success");
            }

            @Override
            public void onError(Call<T> c, WebServiceError error, Throwable t) {
                // A null error means no parsed error body, so the throwable's class names the
                // outcome, for example "error RuntimeException".
                outcome.set("error " + (error != null ? error.getSubCode() : t.getClass().getSimpleName()));
            }
        });
        // Cancelling straight after enqueue, before the looper is idled, catches the call while it
        // is still in flight.
        SibCallback.cancel(tag);
        // The loop runs at most 200 rounds of 25 ms, about five seconds. Idling runs callbacks
        // posted to the main looper, and the sleep gives the network thread time; on timeout the
        // method returns null and the caller's assertion fails.
        for (int i = 0; i < 200 && delivered.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return outcome.get() != null ? outcome.get() : delivered.get();
    }

    @Test
    public void signInThenBuyWithCredit() throws Exception {
        AuthWebService auth = RetrofitSingleton.getInstance().create(AuthWebService.class);
        User login = new User();
        login.setEmail("user@example.com");
        login.setPassword(User.hashPassword("wrong1"));
        assertEquals("error 110", run(auth.signIn(login)));
        login.setPassword(User.hashPassword("secret1"));
        // execute() skips SibCallback and returns the parsed body directly.
        User user = auth.signIn(login).execute().body().getUser();
        assertEquals(50000, user.getCredit());
        // The album and store calls below are expected to act for this user, so it is stored
        // first.
        ApplicationContext.setCurrentUser(RuntimeEnvironment.getApplication(), user);

        AlbumWebService albums = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        BuyAlbumRequestBody buy = new BuyAlbumRequestBody();
        buy.setAlbumId(1);
        assertEquals("success", run(albums.buy(buy)));
        assertTrue(albums.getAlbum(1, new SecureRequestBody()).execute().body().getAlbum().getBoughtByUser());
        StoreWebService store = RetrofitSingleton.getInstance().create(StoreWebService.class);
        // 50000 at sign-in with 30000 left means album 1 cost 20000.
        assertEquals(30000, store.getCredit(new SecureRequestBody()).execute().body().getNewCredit());

        buy.setAlbumId(4); // costs 90000
        assertEquals("error 107", run(albums.buy(buy)));
    }

    @Test
    public void sibCallbackStatusBranches() throws Exception {
        AlbumWebService albums = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        AtomicReference<Handler.Response> answer = new AtomicReference<>();
        // The handler reads answer on each request, so each loop round can change the reply
        // without restarting the server.
        StandInServer.start().route(AppServer.HOST, request -> answer.get());
        // These are pairs of status and expected outcome: 201 counts as success, 202 and 203 as
        // errors with sub code 0, and 400 as an error carrying sub code 107.
        String[] expected = {"201", "success", "202", "error 0", "203", "error 0", "400", "error 107"};
        for (int i = 0; i < expected.length; i += 2) {
            // For 400 the body is {"status":400,"error":{"sub_code":107}}; the other statuses
            // carry sub_code 0.
            answer.set(Handler.Response.json("{\"status\":" + expected[i] + ",\"error\":{\"sub_code\":" + (expected[i].equals("400") ? 107 : 0) + "}}"));
            assertEquals(expected[i], expected[i + 1], run(albums.like(new AlbumLikeDislikeRequestBody())));
        }
        // answer still holds the 400 reply, but the tag is cancelled while in flight, so neither
        // onSuccess nor onError runs.
        assertEquals("none", run(albums.like(new AlbumLikeDislikeRequestBody()), "screen"));
        answer.set(Handler.Response.text(500, "down"));
        assertEquals("error RuntimeException", run(albums.like(new AlbumLikeDislikeRequestBody())));
        answer.set(Handler.Response.json("{not json")); // the call fails: onError with its throwable
        // Only the shape of the class name is checked, since the parse failure's exception type is
        // not fixed by this test.
        assertTrue(run(albums.like(new AlbumLikeDislikeRequestBody())).matches("error [A-Za-z]+Exception"));
    }

    @Test
    public void okHttpRequestsTellTheListenerOfAnErrorStatus() throws Exception {
        StandInServer.start().route(AppServer.HOST, request -> Handler.Response.text(500, "down"));
        AtomicInteger told = new AtomicInteger();
        // onSuccess(int) records its code, and the two-argument onSuccess records 2. onFail leaves
        // told at 0, so FAILED must arrive through onSuccess(int); a call to onFail alone would
        // leave the loop waiting out its five seconds and fail the assertion with 0.
        new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
            @Override
            public void onSuccess(int msg, String body) {
                told.set(2);
            }

            @Override
            public void onSuccess(int msg) {
                told.set(msg);
            }

            @Override
            public void onFail(int msg) {
            }
        }).getAboutText();
        for (int i = 0; i < 200 && told.get() == 0; i++)
            Thread.sleep(25);
        assertEquals(OkHTTPRequests.FAILED, told.get());
    }
}
