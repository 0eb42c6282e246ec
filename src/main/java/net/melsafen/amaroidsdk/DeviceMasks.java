/*
 * Turns lists of Android feature names and ABI names into long bitmasks, one bit per known name. A
 * static initializer fills two public, mutable, shared maps before any method runs. toFeatureMask
 * and toAbiMask OR together the bits of the names they recognise and drop the rest.
 */
package net.melsafen.amaroidsdk;

import java.util.HashMap;
import java.util.List;

public class DeviceMasks {
    /**
     * Each bit comes from the shifts in the static block in insertion order, so reordering or
     * inserting lines moves every later bit.
     */
    public static HashMap<String, Long> featureBits = new HashMap<>();
    public static HashMap<String, Long> abiBits = new HashMap<>();

    static {
        // The second entry shifts by two, so bit 1 is never assigned: low_latency is bit 0,
        // bluetooth bit 2, camera bit 3, and so on up to landscape at bit 18 and portrait at bit
        // 19.
        long i = 1;
        featureBits.put("android.hardware.audio.low_latency",i);
        featureBits.put("android.hardware.bluetooth",i <<= 2);
        featureBits.put("android.hardware.camera",i <<= 1);
        featureBits.put("android.hardware.camera.autofocus",i <<= 1);
        featureBits.put("android.hardware.camera.flash",i <<= 1);
        featureBits.put("android.hardware.camera.front",i <<= 1);
        featureBits.put("android.hardware.location",i <<= 1);
        featureBits.put("android.hardware.location.network",i <<= 1);
        featureBits.put("android.hardware.location.gps",i <<= 1);
        featureBits.put("android.hardware.microphone",i <<= 1);
        featureBits.put("android.hardware.nfc",i <<= 1);
        featureBits.put("android.hardware.sensor.accelerometer",i <<= 1);
        featureBits.put("android.hardware.sensor.barometer",i <<= 1);
        featureBits.put("android.hardware.sensor.compass",i <<= 1);
        featureBits.put("android.hardware.sensor.gyroscope",i <<= 1);
        featureBits.put("android.hardware.sensor.light",i <<= 1);
        featureBits.put("android.hardware.sensor.proximity",i <<= 1);
        featureBits.put("android.hardware.screen.landscape",i <<= 1);
        featureBits.put("android.hardware.screen.portrait",i <<= 1);
        featureBits.put("android.hardware.telephony",i <<= 1);
        featureBits.put("android.hardware.telephony.cdma",i <<= 1);
        featureBits.put("android.hardware.telephony.gsm",i <<= 1);
        featureBits.put("android.hardware.type.television",i <<= 1);
        featureBits.put("android.hardware.faketouch",i <<= 1);
        featureBits.put("android.hardware.faketouch.multitouch.distinct",i <<= 1);
        featureBits.put("android.hardware.faketouch.multitouch.jazzhand",i <<= 1);
        featureBits.put("android.hardware.touchscreen",i <<= 1);
        featureBits.put("android.hardware.touchscreen.multitouch",i <<= 1);
        featureBits.put("android.hardware.touchscreen.multitouch.distinct",i <<= 1);
        featureBits.put("android.hardware.touchscreen.multitouch.jazzhand",i <<= 1);
        featureBits.put("android.hardware.usb.host",i <<= 1);
        featureBits.put("android.hardware.usb.accessory",i <<= 1);
        featureBits.put("android.hardware.wifi",i <<= 1);
        featureBits.put("android.software.live_wallpaper",i <<= 1);
        featureBits.put("android.software.sip",i <<= 1);
        // The shift result is not stored, so sip.voip gets bit 36, one above sip at bit 35; i is a
        // long, so shifts this high do not overflow.
        featureBits.put("android.software.sip.voip",i << 1);

        // ABI bits restart at bit 0: armeabi 1, armeabi-v7a 2, mips 4, x86 8, up to x86_64 at 128.
        i = 1;
        abiBits.put("armeabi",i);
        abiBits.put("armeabi-v7a", i<<=1);
        abiBits.put("mips", i<<=1);
        abiBits.put("x86", i<<=1);
        abiBits.put("arm64",i<<=1);
        abiBits.put("arm64-v8a",i<<=1);
        abiBits.put("mips64",i<<=1);
        abiBits.put("x86_64",i<<=1);
    }

    /**
     * Unknown names add nothing, and duplicates are harmless because OR is idempotent; a null list
     * throws NullPointerException.
     */
    public static long toFeatureMask(List<String> featureArray){
        long result = 0;
        for(String f:featureArray){
            Long i = featureBits.get(f);
            if (i != null){
                result |= i;
            }
        }
        // always report the landscape and portrait screen bits
        long i = 1;
        // Even an empty list therefore returns 786432 (0xC0000), the values stored for landscape
        // and portrait.
        result |= (i << 18);
        result |= (i << 19);
        return result;
    }

    /**
     * Example: ["armeabi-v7a", "x86", "sparc"] gives 2 | 8 = 10, with the unknown name skipped.
     */
    public static long toAbiMask(List<String> abiArray){
        long result = 0;
        for(String f:abiArray){
            Long i = abiBits.get(f);
            if (i != null){
                result |= i;
            }
        }
        return result;
    }
}
