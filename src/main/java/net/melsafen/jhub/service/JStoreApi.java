/*
 * Declares the store server calls the SDK makes: SKU details, account query, MTN-number
 * registration and sign verification, payment methods, making and paying a factor, IPG parameters,
 * in-app query, purchase listing and consumption. JStoreApiClient implements each one by posting a
 * request object to a ws/ path. getInstance exposes it only through a dynamic proxy handled by
 * DnsLookupInterceptor. Failures come back as an error code on the returned object rather than as
 * exceptions.
 */
package net.melsafen.jhub.service;

import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;

public interface JStoreApi {

	SonSkuDetails getSkuDetails(String skuList, String packageName, String type);

	SonSignUp queryAccount(String ticket);

	SonSuccess requestMsisdn();

	SonAccount registerMtn(String msisdn);

	SonSignIn verifyMtnSign(String ticket, String msisdn, String username);

	SonPaymentMethods getPaymentMethods(Long articleId);

	SonFactor makeFactor(String ticket, Long articleId, String payment, String type, String developerPayload,
			Integer delayPayment);

	SonBought payByMtn(String ticket, Long factorId, String username, Long amaroidSessionId);

	SonContent queryInApp(String ticket, String purchaseToken, String packageName, String productType,
			Integer version);

	SonIPG getIpgParams(Long paymentId, String ticket);

	SonPurchaseList getPurchases(String ticket, String productType, String package1, String continuationToken);

	SonSuccess consumePurchase(String ticket, String purchaseToken, String packageName);
}
