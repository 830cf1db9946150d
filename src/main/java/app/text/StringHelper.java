/*
 * Static helpers for string joining and error logging, plus wrappers around Play services ad
 * classes for hashing, remote errors and reading a binder from a Parcel. The helpers share no
 * state, and each result depends only on its arguments.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzbfa;

public class StringHelper {
    public static int sumIntegerHash(Integer value, int prime, int result) {
        // The result is whatever zzbfa.zzq returns for prime and value, plus result.
        return zzbfa.zzq(prime, value) + result;
    }

    public static int sumLongHash(Long value, int prime, int result) {
        // The result is whatever zzbfa.zzd returns for prime and value, plus result.
        return zzbfa.zzd(prime, value) + result;
    }

    public static int lengthPlus(String label, int addition) {
        // String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6.
        return String.valueOf(label).length() + addition;
    }

    public static RemoteException remoteError(String tag, Throwable error) {
        // The error goes to zzane.zzb. The returned exception has no message or cause, and the
        // caller has to throw it.
        zzane.zzb(tag, error);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The Parcel is recycled after the read, so the caller must not use it again.
        parcel.recycle();
        return wrapper;
    }

    public static String joinWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String joinWithFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is converted through its toString, and null becomes "null".
        return prefix + fragment + suffix;
    }

    public static String concat3(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    public static String appendBoth(StringBuilder builder, String text, String tail) {
        // Changes the caller's builder and then returns the whole contents, not just the two
        // appended parts.
        builder.append(text);
        builder.append(tail);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void logError(String tag, Exception ex, String message) {
        // message is used as the log tag, and tag + ex becomes the text. For example, logError("x:
        // ", ex, "T") logs under tag "T".
        Log.e(message, tag + ex);
    }

    public static void logThrowable(String tag, Throwable throwable, String message) {
        Log.e(message, tag + throwable);
    }

    public static String concatInt(String prefix, int value) {
        // For example, concatInt("n=", 5) returns "n=5".
        return prefix + value;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }
}
