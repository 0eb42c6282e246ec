// The host's part of a run for the bundled SDKs, test side only: registers the store, operator,
// publisher and analytics stand-ins on the loopback StandInServer, starts the DNS stand-in and points
// net.dns1 at it (Robolectric's system properties; reset after each test, so call this per test, e.g.
// from the test application's onCreate), and registers the SDK's bound billing service with
// Robolectric before the app binds it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import net.melsafen.jhub.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

public final class SdkStandIns {
    public static final StoreStandIn STORE = new StoreStandIn();
    public static final OperatorStandIn OPERATOR = new OperatorStandIn();
    public static final SellerStandIn SELLER = new SellerStandIn();
    public static final AnalyticsStandIn ANALYTICS = new AnalyticsStandIn();

    public static void install(Application app) {
        StandInServer server = StandInServer.start();
        server.route(StoreStandIn.HOST, STORE);
        server.route(OperatorStandIn.HOST, OPERATOR);
        server.route(SellerStandIn.HOST, SELLER);
        server.route(AnalyticsStandIn.HOST, ANALYTICS);
        ShadowSystemProperties.override("net.dns1", DnsStandIn.start().address());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InAppBillingService.class),
                Robolectric.setupService(InAppBillingService.class).onBind(null));
    }
}
