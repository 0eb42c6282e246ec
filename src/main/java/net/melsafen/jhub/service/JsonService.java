/*
 * Sends one signed POST per call and turns the verified reply into a typed object. callService
 * goes through requestBytes to sendRequest, which serializes the request object with Gson into a
 * param form field, adds ticket, stan, sign and client headers, runs the HTTP task, maps failures
 * to ServiceException codes and checks the server's signature over stan plus body. callService
 * then decodes the body as UTF-8 and parses it into the reply class, turning every failure into a
 * reply carrying an error code. Gson, the date format and the stored key are static lazy caches;
 * the key objects are cached per instance.
 */
package net.melsafen.jhub.service;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;

import net.melsafen.http.FormField;
import net.melsafen.http.HttpRequest;
import net.melsafen.http.HttpRequestTask;
import net.melsafen.http.RequestListener;
import net.melsafen.http.RequestTask;
import net.melsafen.http.ResponseStatus;
import net.melsafen.bouncycastle.jcajce.provider.asymmetric.rsa.DigestSignatureSpi;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.error.ServiceException;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.PrefsUtils;

public class JsonService {
	private static Gson gson;
	private static String storedPublicKey;
	private static String publicKey;
	private static SimpleDateFormat dateFormat;
	private RSAPrivateKey privateKey;
	private PublicKey parsedPublicKey;

	/**
	 * Reads the key from preferences once and caches it; setPublicKey clears the cache so the next
	 * read sees the new value.
	 */
	private static String getStoredPublicKey() {
		if (storedPublicKey == null) {
			storedPublicKey = PrefsUtils.getString("PREFS_PUBLIC_KEY", "");
		}
		return storedPublicKey;
	}

	/**
	 * Signs param, ticket and stan in that order as UTF-8 bytes with SHA256withRSA, skipping any
	 * that is null, and returns Base64 without line breaks; any exception yields an empty string,
	 * which is still sent as the sign header.
	 */
	private String sign(String param, String ticket, String stan) {
		try {
			if (privateKey == null) {
				privateKey = CharkhoneSdkApp.privateKey;
			}

			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(privateKey);
			if (param != null) {
				signature.update(param.getBytes("UTF8"));
			}
			if (ticket != null) {
				signature.update(ticket.getBytes("UTF8"));
			}
			if (stan != null) {
				signature.update(stan.getBytes("UTF8"));
			}
			byte[] signedByte = signature.sign();

			return Base64.encodeToString(signedByte, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	private void sendRequest(String baseUrl, String serviceName, Object parameter, OutputStream output, String ticketNumber) throws ServiceException {
		// params stays null when there is no request object; then no form body is built and the
		// signature skips param.
		HashMap<String, FormField> params = null;
		if (parameter != null) {
			params = new HashMap<>();
			params.put("param", new FormField(null, getGson().toJson(parameter)));
		}
		HttpRequest request = new HttpRequest(baseUrl + serviceName, params, HttpRequest.Method.POST);

		request.headers = new HashMap<>();
		if (ticketNumber != null && ticketNumber.trim().length() > 0) {
			request.headers.put("ticket", ticketNumber);
		}
		// A fresh random stan ties the reply to this request, because verifySignature expects the
		// server's signature to cover this same value.
		String stan = UUID.randomUUID().toString();
		request.headers.put("stan", stan);

		
		String param = params != null && params.get("param") != null ? params.get("param").getValue() : null;
		String sign = sign(param, ticketNumber, stan);
		request.headers.put("sign", sign);
		request.headers.put("callerId", CharkhoneSdkApp.getContext().getPackageName());
		// A missing client id or version becomes 0, so id 12 with no version gives 12-0; Locale.US
		// keeps the digits ASCII.
		request.headers.put("client", String.format(Locale.US, "%d-%d", CharkhoneSdkApp.getClientId() != null ? CharkhoneSdkApp.getClientId() : 0L, CharkhoneSdkApp.getClientVersion() != null ? CharkhoneSdkApp.getClientVersion() : 0));
		request.headers.put("sdkVersion", String.valueOf(502));

		request.setOutputStream(output);
		request.retry = isRetryEnabled();

		// Turning an ERROR status into a RuntimeException lets the failure surface from execute
		// into the catch below.
		RequestTask task = (new HttpRequestTask(request, new RequestListener() {
			@Override
			public void onResponse(final HttpRequest httpRequest, ResponseStatus status) {
				if (ResponseStatus.ERROR.equals(status)) {
					throw new RuntimeException(httpRequest.error);
				}
			}
		}));
		try {
			task.execute();
		} catch (Exception e) {
			// SSL handshake failures get their own codes: 461 when the cause message mentions the
			// current time, 460 otherwise.
			if (request.exception.getCause() != null && (request.exception.getCause() instanceof SSLHandshakeException)) {
				if (request.exception.getCause().getMessage().contains("current time")) {
					throw new ServiceException(461);
				} else {
					throw new ServiceException(460);
				}
			}
			// Any other failure uses the HTTP status if one was recorded, else 98.
			int responseCode = request.responseCode != 0 ? request.responseCode : 98;
			throw new ServiceException(responseCode);
		}

		// After the call request.headers holds the response headers, so this is the server's sign.
		if (!verifySignature(stan, (ByteArrayOutputStream) output, request.headers.get("sign"))) {
			throw new ServiceException(401);
		}
	}

	/**
	 * Hashes stan (platform default charset) and then the whole body with SHA-256, and checks the
	 * Base64-decoded header against the cached public key; any exception, including an absent sign
	 * header, gives false and so error 401.
	 */
	private boolean verifySignature(String stan, ByteArrayOutputStream data, String sign) {
		try {
			if (parsedPublicKey == null) {
				parsedPublicKey = loadPublicKey();
			}

			DigestSignatureSpi sspi = new DigestSignatureSpi.SHA256();
			sspi.engineInitVerifyWrapper(parsedPublicKey);
			if (stan != null) {
				sspi.engineUpdateWrapper(stan.getBytes());
			}
			sspi.engineUpdateWrapper(data.toByteArray());
			return sspi.engineVerifyWrapper(Base64.decode(sign, Base64.NO_WRAP));
		} catch (Exception e) {
			Log.e("JSonService", "Unable to verify response signature", e);
			return false;
		}
	}

	/**
	 * Buffers the whole response in memory because the signature check and the parsing both need
	 * the complete body.
	 */
	private byte[] requestBytes(String baseUrl, String serviceName, Object parameter, String ticketNumber)
			throws ServiceException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		sendRequest(baseUrl, serviceName, parameter, output, ticketNumber);
		return output.toByteArray();
	}

	private static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		}

		return dateFormat;
	}

	public static String getPublicKey() {
		return publicKey;
	}

	/**
	 * A null key is ignored; otherwise the key is persisted and the cached stored copy is cleared,
	 * so the next getStoredPublicKey reads the new value.
	 */
	public static void setPublicKey(String key) {
		if (key != null) {
			publicKey = key;
			PrefsUtils.putString("PREFS_PUBLIC_KEY", key);
			storedPublicKey = null;
		}
	}

	/**
	 * Built once with Date adapters using the shared yyyy/MM/dd HH:mm:ss format; an unparseable
	 * date deserializes to null instead of failing the whole reply.
	 */
	private static Gson getGson() {
		if (gson == null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					try {
						return getDateFormat().parse(json.getAsString());
					} catch (ParseException e) {
						return null;
					}
				}
			});
			gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
				@Override
				public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
					if (src == null) {
						return null;
					} else {
						return new JsonPrimitive(getDateFormat().format(src));
					}
				}
			});

			gson = gsonBuilder.create();
		}
		return gson;
	}

	/**
	 * Constant true, so every request is marked retryable.
	 */
	private boolean isRetryEnabled() {
		return true;
	}

	/**
	 * Expects the stored key as Base64 of an X.509-encoded RSA public key; decoding or parsing
	 * errors propagate to verifySignature, which reports them as a failed check.
	 */
	private PublicKey loadPublicKey() throws Exception {
		String key = getStoredPublicKey();
		byte[] data = Base64.decode(key, Base64.NO_WRAP);

		X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
		KeyFactory fact = KeyFactory.getInstance("RSA");
		return fact.generatePublic(spec);
	}

	/**
	 * ServiceException never reaches callers. Empty bodies and unexpected errors such as malformed
	 * JSON become error 99, and ServiceException codes are copied over, so a bad response
	 * signature returns an instance with code 401. returnClazz needs an accessible no-arg
	 * constructor, otherwise a RuntimeException escapes.
	 */
	public Object callService(String baseUrl, String serviceName, Object parameter, Class returnClazz, String ticketNumber) {
		try {
			byte[] response = requestBytes(baseUrl, serviceName, parameter, ticketNumber);
			String responseString = null;
			try {
				responseString = new String(response, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (responseString == null || responseString.length() == 0) {
				try {
					// every response type is a SonSuccess
					SonSuccess reply = (SonSuccess) returnClazz.newInstance();
					reply.setErrorCode(99);
					return reply;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				return getGson().fromJson(responseString, returnClazz);
			}
		} catch (ServiceException e) {
			try {
				// every response type is a SonSuccess
				SonSuccess reply = (SonSuccess) returnClazz.newInstance();
				reply.setErrorCode(e.getErrorCode());
				return reply;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		} catch (Throwable ex) {
			Log.e(CharkhoneSdkApp.logTag, "JSonService#JsonSyntaxException and other unknown exception", ex);
			try {
				// every response type is a SonSuccess
				SonSuccess reply = (SonSuccess) returnClazz.newInstance();
				reply.setErrorCode(99);
				return reply;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
