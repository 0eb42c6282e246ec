/*
 * Implements each store call by filling one request object from the arguments and handing it to
 * the inherited callService. Along with it go a ws/ service path, a base URL from HostConfig, the
 * reply class and, for authenticated calls, the user ticket. All calls share JsonService's
 * signing, response verification and error handling, so each method returns a reply object whose
 * error code is set on failure instead of throwing. getInstance hands these methods out only
 * behind a proxy.
 */
package net.melsafen.jhub.service;

import java.lang.reflect.Proxy;

import net.melsafen.jhub.MtnRequestHelper;
import net.melsafen.jhub.dns.DnsLookupInterceptor;
import net.melsafen.jhub.jstore.host.HostConfig;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqIPG;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqNumber;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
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

public class JStoreApiClient extends JsonService implements JStoreApi {
	private static JStoreApi instance;

	/**
	 * Lazily builds one java.lang.reflect.Proxy over JStoreApi whose handler is a
	 * DnsLookupInterceptor wrapping a new JStoreApiClient; later calls return that same proxy, so
	 * the wrapped client and its cached keys are reused.
	 */
	public static JStoreApi getInstance() {
		if (instance == null) {
			instance = (JStoreApi) Proxy.newProxyInstance(JStoreApi.class.getClassLoader(), new Class[]{JStoreApi.class}, new DnsLookupInterceptor(new JStoreApiClient()));
		}
		return instance;
	}

	@Override
	public SonBought payByMtn(String ticket, Long factorId, String username, Long amaroidSessionId) {
		ReqFactor payReqFactor = new ReqFactor();
		payReqFactor.setType(username);
		payReqFactor.setFactorId(factorId);
		payReqFactor.setAmaroidSessionId(amaroidSessionId);
		// The ticket goes out as the ticket header and is also fed into the request signature.
		return (SonBought) callService(HostConfig.getBaseUrl(), "ws/factor/payByMtn", payReqFactor, SonBought.class, ticket);
	}

	@Override
	public SonContent queryInApp(String ticket, String purchaseToken, String packageName, String productType, Integer version) {
		ReqInApp inApp = new ReqInApp();
		inApp.setSku(purchaseToken);
		inApp.setType(packageName);
		inApp.setPackageName(productType);
		inApp.setDelayPayment(version);
		return (SonContent) callService(HostConfig.getBaseUrl(), "ws/inApp2/query", inApp, SonContent.class, ticket);
	}

	@Override
	public SonFactor makeFactor(String ticket, Long articleId, String payment, String type, String developerPayload, Integer delayPayment) {
		ReqFactor makeReqFactor = new ReqFactor();
		makeReqFactor.setArticleId(articleId);
		makeReqFactor.setType(payment);
		makeReqFactor.setPayment(type);
		makeReqFactor.setDeveloperPayload(developerPayload);
		makeReqFactor.setDelayPayment(delayPayment);
		return (SonFactor) callService(HostConfig.getBaseUrl(), "ws/factor/make", makeReqFactor, SonFactor.class, ticket);
	}

	@Override
	public SonIPG getIpgParams(Long paymentId, String ticket) {
		ReqIPG reqIPG = new ReqIPG();
		reqIPG.setPaymentId(paymentId);
		return (SonIPG) callService(HostConfig.getBaseUrl(), "ws/factor/ipgParams", reqIPG, SonIPG.class, ticket);
	}

	@Override
	public SonPaymentMethods getPaymentMethods(Long articleId) {
		ReqFactor reqFactor = new ReqFactor();
		reqFactor.setArticleId(articleId);
		// A null ticket means no ticket header is sent and the signature covers only the body and
		// stan, so this lookup needs no user ticket.
		return (SonPaymentMethods) callService(HostConfig.getBaseUrl(), "ws/factor/paymentMethods", reqFactor, SonPaymentMethods.class, null);
	}

	@Override
	public SonPurchaseList getPurchases(String ticket, String productType, String package1, String continuationToken) {
		ReqPurchases request = new ReqPurchases();
		request.setType(productType);
		request.setPackageName(package1);
		// continuationToken is passed through unchanged; a null value is left out of the JSON by
		// Gson's default serialization.
		request.setContinuationToken(continuationToken);
		return (SonPurchaseList) callService(HostConfig.getBaseUrl(), "ws/inApp2/purchases", request, SonPurchaseList.class, ticket);
	}

	@Override
	public SonSignUp queryAccount(String ticket) {
		ReqGeneric reqQueryAccount = new ReqGeneric();
		// ReqGeneric gets no fields set here, yet being non-null it is still serialized and sent
		// as the param form field.
		return (SonSignUp) callService(HostConfig.getBaseUrl(), "ws/account/query", reqQueryAccount, SonSignUp.class, ticket);
	}

	@Override
	public SonSkuDetails getSkuDetails(String skuList, String packageName, String type) {
		ReqSkuListDetail request = new ReqSkuListDetail();
		request.setSkuList(skuList);
		request.setType(packageName);
		request.setPackageName(type);
		return (SonSkuDetails) callService(HostConfig.getBaseUrl(), "ws/inApp2/skuDetails", request, SonSkuDetails.class, null);
	}

	@Override
	public SonSuccess requestMsisdn() {
		ReqNumber reqMsisdn = new ReqNumber();
		// Stamping the current time makes each body, and so each signature, differ between calls.
		reqMsisdn.setTime(System.currentTimeMillis());
		// This is the only call here that uses HostConfig.getHttpBaseUrl rather than getBaseUrl.
		return (SonSuccess) callService(HostConfig.getHttpBaseUrl(), "ws/account/msisdn", reqMsisdn, SonSuccess.class, null);
	}

	@Override
	public SonAccount registerMtn(String msisdn) {
		ReqMtn reqMtn = new ReqMtn();
		reqMtn.setMtnNum(msisdn);
		// prepare runs after the number is set and before callService serializes the object, so
		// anything it changes is part of the signed body.
		MtnRequestHelper.prepare(reqMtn);
		return (SonAccount) callService(HostConfig.getBaseUrl(), "ws/mtn/regsign", reqMtn, SonAccount.class, null);
	}

	@Override
	public SonSuccess consumePurchase(String ticket, String purchaseToken, String packageName) {
		ReqConsumePurchase request = new ReqConsumePurchase();
		request.setPurchaseToken(purchaseToken);
		request.setPackageName(packageName);
		return (SonSuccess) callService(HostConfig.getBaseUrl(), "ws/inApp2/consumePurchase", request, SonSuccess.class, ticket);
	}

	@Override
	public SonSignIn verifyMtnSign(String ticket, String msisdn, String username) {
		ReqMtn reqMtn = new ReqMtn();
		reqMtn.setMtnNum(ticket);
		reqMtn.setUsername(msisdn);
		reqMtn.setMtnCode(username);
		// The same ordering as registerMtn applies: prepare must follow the field setters.
		MtnRequestHelper.prepare(reqMtn);
		return (SonSignIn) callService(HostConfig.getBaseUrl(), "ws/mtn/verifysign", reqMtn, SonSignIn.class, null);
	}
}
