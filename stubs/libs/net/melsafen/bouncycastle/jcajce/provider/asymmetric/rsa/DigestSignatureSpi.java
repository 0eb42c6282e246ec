// Stand-in for a repackaged signature provider that no registry serves: only the public wrappers
// the SDK calls, verifying RSA signatures over a digest through the JDK's java.security.Signature.
package net.melsafen.bouncycastle.jcajce.provider.asymmetric.rsa;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public class DigestSignatureSpi {
    private final Signature signature;

    protected DigestSignatureSpi(String algorithm) {
        try {
            signature = Signature.getInstance(algorithm);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void engineInitVerifyWrapper(PublicKey key) throws GeneralSecurityException {
        signature.initVerify(key);
    }

    public void engineUpdateWrapper(byte[] data) throws GeneralSecurityException {
        signature.update(data);
    }

    public boolean engineVerifyWrapper(byte[] sig) throws GeneralSecurityException {
        return signature.verify(sig);
    }

    /** SHA256withRSA. */
    public static class SHA256 extends DigestSignatureSpi {
        public SHA256() {
            super("SHA256withRSA");
        }
    }
}
