package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the details of SKUs given as a JSON array text (skuList, type, packageName of ReqInApp).
 */
@Keep
public class ReqSkuListDetail extends ReqInApp
{
}
