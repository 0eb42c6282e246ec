/*
 * Turns lists of device capability names into 64-bit masks by OR-ing one bit per recognised name.
 * Each lookup table maps a name to a long with a single bit set. Each compute method walks its
 * list, looks every entry up, skips names with no entry and combines the rest, so order and
 * duplicates never change the result. The tables are filled once in the static initializer, but
 * they are public and mutable, so any later change alters every mask computed afterward.
 * DeviceHeaders passes in values read from the device and stores the results as decimal strings.
 */
package net.melsafen.jhub;

import java.util.HashMap;
import java.util.List;

public class DeviceMasks {
    /**
     * Keys are system feature names as reported by the package manager. Each value has exactly one
     * bit set and no two share a bit, so each set bit in a mask identifies one feature.
     */
    public static HashMap<String,Long> featureMap = new HashMap<>();
    public static HashMap<String,Long> abiMap = new HashMap<>();
    public static HashMap<String,Long> screenSizeMap = new HashMap<>();
    public static HashMap<String,Long> densityMap = new HashMap<>();
    public static HashMap<String,Long> gpuMap = new HashMap<>();

    static {
        // Bit 0 is taken here and bit 1 is never assigned. From bluetooth onward the bits rise by
        // one per entry, putting landscape at bit 18 and portrait at bit 19, the two bits
        // computeFeatureMask forces on.
        featureMap.put("android.hardware.audio.low_latency", 0b1L);
        featureMap.put("android.hardware.bluetooth", 0b100L);
        featureMap.put("android.hardware.camera", 0b1000L);
        featureMap.put("android.hardware.camera.autofocus", 0b10000L);
        featureMap.put("android.hardware.camera.flash", 0b100000L);
        featureMap.put("android.hardware.camera.front", 0b1000000L);
        featureMap.put("android.hardware.location", 0b10000000L);
        featureMap.put("android.hardware.location.network", 0b100000000L);
        featureMap.put("android.hardware.location.gps", 0b1000000000L);
        featureMap.put("android.hardware.microphone", 0b10000000000L);
        featureMap.put("android.hardware.nfc", 0b100000000000L);
        featureMap.put("android.hardware.sensor.accelerometer", 0b1000000000000L);
        featureMap.put("android.hardware.sensor.barometer", 0b10000000000000L);
        featureMap.put("android.hardware.sensor.compass", 0b100000000000000L);
        featureMap.put("android.hardware.sensor.gyroscope", 0b1000000000000000L);
        featureMap.put("android.hardware.sensor.light", 0b10000000000000000L);
        featureMap.put("android.hardware.sensor.proximity", 0b100000000000000000L);
        featureMap.put("android.hardware.screen.landscape", 0b1000000000000000000L);
        featureMap.put("android.hardware.screen.portrait", 0b10000000000000000000L);
        featureMap.put("android.hardware.telephony", 0b100000000000000000000L);
        featureMap.put("android.hardware.telephony.cdma", 0b1000000000000000000000L);
        featureMap.put("android.hardware.telephony.gsm", 0b10000000000000000000000L);
        featureMap.put("android.hardware.type.television", 0b100000000000000000000000L);
        featureMap.put("android.hardware.faketouch", 0b1000000000000000000000000L);
        featureMap.put("android.hardware.faketouch.multitouch.distinct", 0b10000000000000000000000000L);
        featureMap.put("android.hardware.faketouch.multitouch.jazzhand", 0b100000000000000000000000000L);
        featureMap.put("android.hardware.touchscreen", 0b1000000000000000000000000000L);
        featureMap.put("android.hardware.touchscreen.multitouch", 0b10000000000000000000000000000L);
        featureMap.put("android.hardware.touchscreen.multitouch.distinct", 0b100000000000000000000000000000L);
        featureMap.put("android.hardware.touchscreen.multitouch.jazzhand", 0b1000000000000000000000000000000L);
        featureMap.put("android.hardware.usb.host", 0b10000000000000000000000000000000L);
        featureMap.put("android.hardware.usb.accessory", 0b100000000000000000000000000000000L);
        featureMap.put("android.hardware.wifi", 0b1000000000000000000000000000000000L);
        featureMap.put("android.software.live_wallpaper", 0b10000000000000000000000000000000000L);
        featureMap.put("android.software.sip", 0b100000000000000000000000000000000000L);
        featureMap.put("android.software.sip.voip", 0b1000000000000000000000000000000000000L);

        // The same sequence continues past bit 32, which is why long literals are needed. The last
        // entry, input_methods, sits at bit 62, so the sign bit stays clear and every feature mask
        // is non-negative.
        featureMap.put("android.hardware.audio.output", 0b10000000000000000000000000000000000000L);
        featureMap.put("android.hardware.audio.pro", 0b100000000000000000000000000000000000000L);
        featureMap.put("android.hardware.bluetooth_le", 0b1000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.any", 0b10000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.capability.manual_post_processing", 0b100000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.capability.manual_sensor", 0b1000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.capability.raw", 0b10000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.external", 0b100000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.camera.level.full", 0b1000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.type.automotive", 0b10000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.type.watch", 0b100000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.fingerprint", 0b1000000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.gamepad", 0b10000000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.consumerir", 0b100000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.nfc.hce", 0b1000000000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.opengles.aep", 0b10000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.ambient_temperature", 0b100000000000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.sensor.hifi_sensors", 0b1000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.heartrate", 0b10000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.heartrate.ecg", 0b100000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.relative_humidity", 0b1000000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.stepcounter", 0b10000000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.hardware.sensor.stepdetector", 0b100000000000000000000000000000000000000000000000000000000000L);

        featureMap.put("android.hardware.wifi.direct", 0b1000000000000000000000000000000000000000000000000000000000000L);
        featureMap.put("android.software.webview", 0b10000000000000000000000000000000000000000000000000000000000000L);

        featureMap.put("android.software.input_methods", 0b100000000000000000000000000000000000000000000000000000000000000L);


        // ABI names map to bits 0 through 7. armeabi and armeabi-v7a are separate bits, so a
        // device listing both gets 0b11.
        abiMap.put("armeabi", 0b1L);
        abiMap.put("armeabi-v7a", 0b10L);
        abiMap.put("mips", 0b100L);
        abiMap.put("x86", 0b1000L);
        abiMap.put("arm64", 0b10000L);
        abiMap.put("arm64-v8a", 0b100000L);
        abiMap.put("mips64", 0b1000000L);
        abiMap.put("x86_64", 0b10000000L);

        gpuMap.put("mali", 0b1L);
        gpuMap.put("adreno", 0b10L);
        gpuMap.put("powervr", 0b100L);
        gpuMap.put("tegra", 0b1000L);

        screenSizeMap.put("small", 0b1L);
        screenSizeMap.put("normal", 0b10L);
        screenSizeMap.put("large", 0b100L);
        screenSizeMap.put("xlarge", 0b1000L);

        // Keys are densityDpi values written as decimal strings, so only exactly 160, 240 or 320
        // match. Any other density, such as 480, contributes no bit.
        densityMap.put("160", 0b1L);
        densityMap.put("240", 0b10L);
        densityMap.put("320", 0b100L);
    }

    /**
     * Unknown names are ignored, and an empty list still returns the two orientation bits; a null
     * list throws. For example, ["android.hardware.bluetooth", "x"] gives 4 | 262144 | 524288 =
     * 786436.
     */
    public static long computeFeatureMask(List<String> features) {
        long mask = 0b0L;
        for (String feature : features) {
            Long bit = featureMap.get(feature);
            // The null check skips names that are not in the table rather than unboxing null.
            if (bit != null) {
                mask = mask | bit.longValue();
            }
        }
        // landscape and portrait bits are always reported
        return mask | 0b1000000000000000000L | 0b10000000000000000000L;
    }

    /**
     * Usually called with only the current density. ["240"] yields 0b10 = 2, while ["480"] and an
     * empty list both yield 0, so zero means no recognised density.
     */
    public static long computeDensityMask(List<String> densities) {
        long mask = 0b0L;
        for (String density : densities) {
            Long bit = densityMap.get(density);
            if (bit != null) {
                mask = mask | bit.longValue();
            }
        }
        return mask;
    }

    /**
     * Repeated and empty entries are harmless here. For example, ["arm64-v8a", "armeabi-v7a", "",
     * "", "arm64-v8a"] yields 0b100000 | 0b10 = 34.
     */
    public static long computeNativeMask(List<String> nativeABI) {
        long mask = 0b0L;
        for (String abi : nativeABI) {
            Long bit = abiMap.get(abi);
            if (bit != null) {
                mask = mask | bit.longValue();
            }
        }
        return mask;
    }
}
