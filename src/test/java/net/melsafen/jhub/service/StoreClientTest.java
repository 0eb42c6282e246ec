/*
 * Checks the SDK's store client. Once their cached values are cleared, the store host and public
 * key are fetched by DNS, and each request is signed with the app's private key. A reply with a
 * bad signature yields error 401, and an exception thrown by the client passes through
 * DnsLookupInterceptor unchanged.
 */
package net.melsafen.jhub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import net.melsafen.jhub.SdkRun;
import net.melsafen.jhub.dns.DnsLookupInterceptor;
import net.melsafen.jhub.jstore.host.HostConfig;
import net.melsafen.jhub.json.SonPaymentMethods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import standin.DnsStandIn;
import standin.Handler;
import standin.SdkStandIns;
import standin.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreClientTest {

    @After
    public void rightSignature() {
        // wrongSignature is static, so it is reset for the next test.
        StoreStandIn.wrongSignature = false;
    }

    @Test
    public void theStoreHostAndKeyComeFromDnsAndRequestsAndRepliesAreSigned() throws Exception {
        SdkRun.start();
        // Clearing the cached static values forces the next call to look them up again.
        forget(HostConfig.class, "host");
        forget(HostConfig.class, "baseUrl");
        forget(JsonService.class, "publicKey");
        int queries = DnsStandIn.start().queries;

        SonPaymentMethods methods = JStoreApiClient.getInstance().getPaymentMethods(101L);

        assertTrue(DnsStandIn.start().queries >= queries + 2);
        assertEquals(StoreStandIn.BASE_URL, HostConfig.getHost());
        assertEquals(StoreStandIn.publicKey(), JsonService.getPublicKey());
        assertNull(methods.getErrorCode());
        assertEquals(Arrays.asList("MTN", "IPG"), methods.getMethods());

        // the request was signed with the app's secret key over param + stan
        Handler.Request sent = SdkStandIns.STORE.last;
        String[] secrets = RuntimeEnvironment.getApplication().getResources().getStringArray(com.bradeza.chaargoosh.R.array.secrets);
        Signature check = Signature.getInstance("SHA256withRSA");
        // Rebuilds the public half of the app's key from the decimal modulus in secrets[0] and the
        // common exponent 65537.
        check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(secrets[0]), BigInteger.valueOf(65537))));
        // The signed bytes are the form field param followed directly by the stan header, as
        // UTF-8.
        check.update((sent.form().get("param") + sent.header("stan")).getBytes(StandardCharsets.UTF_8));
        assertTrue(check.verify(Base64.getDecoder().decode(sent.header("sign"))));
    }

    @Test
    public void aReplyWithAWrongSignatureFails() {
        SdkRun.start();
        StoreStandIn.wrongSignature = true;

        SonPaymentMethods methods = JStoreApiClient.getInstance().getPaymentMethods(101L);

        assertEquals(Integer.valueOf(401), methods.getErrorCode());
        assertNull(methods.getMethods());
    }

    @Test
    public void anErrorOfTheClientReachesTheCallerAsItself() {
        SdkRun.start();
        // This is a JDK proxy whose handler is DnsLookupInterceptor, wrapped around a client that
        // always throws. The assertion requires the IllegalStateException itself, with its
        // message, rather than a wrapper.
        JStoreApi api = (JStoreApi) Proxy.newProxyInstance(JStoreApi.class.getClassLoader(), new Class[]{JStoreApi.class},
                new DnsLookupInterceptor(new JStoreApiClient() {
                    @Override
                    public SonPaymentMethods getPaymentMethods(Long articleId) {
                        throw new IllegalStateException("no methods");
                    }
                }));

        assertEquals("no methods", assertThrows(IllegalStateException.class, () -> api.getPaymentMethods(101L)).getMessage());
    }

    private static void forget(Class<?> owner, String field) throws Exception {
        // Passing null as the target works only because these fields are static.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
