/*
 * Android service whose onBind returns a new BillingServiceImpl, built around this service, on
 * each call.
 */
package net.melsafen.jhub.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InAppBillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new BillingServiceImpl(this);
	}

}
