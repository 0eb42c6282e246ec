/*
 * Tells whether the running app is signed with the default Android debug certificate. It reads the
 * package's signatures, parses each one as an X.509 certificate and compares its subject with the
 * fixed debug subject name.
 */
package com.sollero.commonutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public abstract class SignatureHelper {

    public static boolean isSignatureForDebug(Context context) {
        boolean result = false;
        X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < signatures.length; i++) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(stream);
                // X500Principal equality compares distinguished names, so only the subject has to
                // match. The result is overwritten for each signature, and the break keeps the
                // first match.
                result = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (result) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
        }

        return result;
    }
}
