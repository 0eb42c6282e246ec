package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request to consume one purchase by its token (purchaseToken, packageName of ReqInApp).
 */
@Keep
public class ReqConsumePurchase extends ReqInApp
{
}
