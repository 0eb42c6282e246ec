/*
 * Gathers device identity and capability values and hands them to request code, either as a cached
 * map of header values or copied into a ReqClientData. loadIdentifiers fills the IMEI and network
 * name, with fallbacks when they are missing. getHeaderParams builds the map from those plus the
 * screen layout, the ABI, density and feature masks, the MAC address and the GPU mask.
 * fillRequestData reads the same map back and parses the masks from decimal strings. All state is
 * static and shared, and nothing is synchronized.
 */
package net.melsafen.jhub;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.jhub.util.TextFormatter;

public class DeviceHeaders {
    private static String imei;
    private static String networkName;
    private static HashMap<String, Object> headerParams;

	/**
	 * The previous map is reused unless force is set or its gpuMask is missing or "0". Since
	 * getGpuMask returns -1, the stored "-1" keeps the cache after the first build. Missing
	 * identifiers trigger refreshIdentifiers, which rebuilds the map with force before this call
	 * continues.
	 */
	public static Map<String, Object> getHeaderParams(boolean force) {
		if (imei == null || networkName == null)
            refreshIdentifiers();

		if (!force && headerParams != null && headerParams.get("gpuMask") != null
				&& !headerParams.get("gpuMask").equals("0"))
            return headerParams;
		
		headerParams = new HashMap<String, Object>();
		// One try covers every put, so an exception leaves every key after the failing one absent,
		// while the partly filled map is still cached and returned.
		try {
            headerParams.put("layout", getScreenLayout());
            headerParams.put("imei", imei);
            headerParams.put("netIdent", networkName);
            headerParams.put("nativeMask", getNativeMask() + "");
            headerParams.put("densityMask", getDensityMask() + "");
            headerParams.put("featureMask", getFeatureMask() + "");
            headerParams.put("macAddress", getMacAddress());
            headerParams.put("gpuMask", getGpuMask() + "");
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.logTag, "unable to getHeaderParams", e);
		}
		return headerParams;
	}

    public static void loadIdentifiers() {
        // reload imei
        try {
            imei = TextFormatter.getImei();
            TelephonyManager tm = (TelephonyManager) CharkhoneSdkApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            networkName = tm.getNetworkOperatorName();
        } catch (Exception e) {
            Log.w(CharkhoneSdkApp.logTag, "unable to get info from telephonyManager", e);
        }

        // This runs even when the telephony lookup threw, so a null IMEI or the fifteen-zero
        // placeholder is replaced by the fallback, and a missing operator name becomes "Unknown".
        imei = (imei == null || "000000000000000".equals(imei)) ? TextFormatter.getFallbackImei() : imei;
        networkName = (networkName == null) ? "Unknown" : networkName;
    }

	public static void fillRequestData(ReqClientData rcd) {
        // Called for its side effect of filling the static headerParams field, which the lines
        // below read directly.
        getHeaderParams(false);
		try {
			rcd.setBrand(Build.BRAND);
			rcd.setModel(Build.MODEL);
			rcd.setFingerprint(Build.FINGERPRINT);
			rcd.setApiLevel(Build.VERSION.SDK_INT);

            rcd.setLayout((String) headerParams.get("layout"));
            rcd.setImei((String) headerParams.get("imei"));
            rcd.setNetIdent((String) headerParams.get("netIdent"));
            // A key missing after a failed build makes parseLong throw, which skips the remaining
            // setters and is only logged.
            rcd.setNativeMask(Long.parseLong((String) headerParams.get("nativeMask")));
            rcd.setDensityMask(Long.parseLong((String) headerParams.get("densityMask")));
            rcd.setFeatureMask(Long.parseLong((String) headerParams.get("featureMask")));
            rcd.setMacAddress((String) headerParams.get("macAddress"));
            rcd.setGpuMask(Long.parseLong((String) headerParams.get("gpuMask")));
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.logTag, "unable to setDeviceInfo", e);
		}
	}

    public static void refreshIdentifiers(){
        loadIdentifiers();
        getHeaderParams(true);
    }

    /**
     * Only the interface named wlan0 (in any case) is considered. No hardware address gives "",
     * while no such interface, or any exception, gives 02:00:00:00:00:00.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")){
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac == null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, and the trailing colon
                // is then removed. For example, bytes 0x0A and 0xFF become "0A:FF", since the
                // formatter prints negative bytes as unsigned.
                for (byte aMac : mac) {
                    buf.append(String.format(Locale.US, "%02X:", aMac));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            Log.w(CharkhoneSdkApp.logTag, "unable to getMacAddress", ex);
        }
        return "02:00:00:00:00:00";
    }

    private static String getDensityDpi() {
        return CharkhoneSdkApp.getContext().getResources().getDisplayMetrics().densityDpi + "";
    }

    private static String getScreenLayout() {
        // SIZE_MASK keeps only the size bits, so a size case decides the result and any unmatched
        // value falls to UNDEFINED.
        int sl = CharkhoneSdkApp.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (sl) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "LARGE";

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "NORMAL";

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "SMALL";

            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                return "UNDEFINED";

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "XLARGE";

            case Configuration.SCREENLAYOUT_LONG_MASK:
                return "LONG_MASK";

            case Configuration.SCREENLAYOUT_LONG_NO:
                return "LONG_NO";

            case Configuration.SCREENLAYOUT_LONG_YES:
                return "LONG_YES";

            default:
                return "UNDEFINED";
        }
    }

    private static long getFeatureMask() {
        FeatureInfo[] fis = CharkhoneSdkApp.getContext().getPackageManager().getSystemAvailableFeatures();
        List<String> features = new ArrayList<String>();
        if (fis != null)
            for (FeatureInfo fi : fis)
                features.add(fi.name);

        return DeviceMasks.computeFeatureMask(features);
    }

    private static long getNativeMask() {
        List<String> abis = new ArrayList<String>();
        // Collects the primary and secondary ABIs, two more from system properties and, from API
        // 21, every supported ABI. Duplicates and empty entries do no harm, because only known
        // names set bits.
        abis.add(Build.CPU_ABI);
        abis.add(Build.CPU_ABI2);
        abis.add(TextFormatter.getSystemProperty("ro.product.cpu.abi3", ""));
        abis.add(TextFormatter.getSystemProperty("ro.product.cpu.abi4", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null)
            for (String abi : Build.SUPPORTED_ABIS)
                abis.add(abi);

        return DeviceMasks.computeNativeMask(abis);
    }

    private static long getGpuMask() {
        return -1;
    }

    private static long getDensityMask() {
        List<String> dpis = new ArrayList<String>();
        dpis.add(getDensityDpi());
        return DeviceMasks.computeDensityMask(dpis);
    }
}
