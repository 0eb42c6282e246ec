package net.melsafen.jhub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.melsafen.jhub.SdkRun;
import net.melsafen.jhub.jstore.host.HostConfig;
import net.melsafen.jhub.json.SonPaymentMethods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.DnsStandIn;
import standin.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreClientTest {

    @After
    public void rightSignature() {
        StoreStandIn.wrongSignature = false;
    }

    @Test
    public void theStoreHostAndKeyComeFromDnsAndSignedRepliesAreAccepted() throws Exception {
        SdkRun.start();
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
    }

    @Test
    public void aReplyWithAWrongSignatureFails() {
        SdkRun.start();
        StoreStandIn.wrongSignature = true;

        SonPaymentMethods methods = JStoreApiClient.getInstance().getPaymentMethods(101L);

        assertEquals(Integer.valueOf(401), methods.getErrorCode());
        assertNull(methods.getMethods());
    }

    private static void forget(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
