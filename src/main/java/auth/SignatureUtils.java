/*
 * Static helpers that inspect other installed packages through PackageManager. They check whether
 * a package exists, whether an intent action resolves to an activity, and compute the SHA-1 of a
 * package's first signing certificate, which is either returned as lowercase hex or compared with
 * a fixed digest. They share no state, and each call queries the package manager afresh.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SignatureUtils {
	public static final String TAG = "b";

	/**
	 * Hashes only the first signature; any failure, including a missing package or an empty
	 * signature array, yields null instead of an exception.
	 */
	public static String getSignatureHash(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			String hash;
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] e = pi.signatures;
			hash = SignatureUtils.toSha1Hex(e[0].toByteArray());
			return hash;
		} catch (Exception e) {
			return null;
		}
	}

	public static String toSha1Hex(byte[] d) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA1");
		digest.update(d);
		byte[] hash = digest.digest();
		StringBuilder sb = new StringBuilder();
		byte[] arrby = hash;
		int n = hash.length;
		int n2 = 0;
		while (n2 < n) {
			byte b = arrby[n2];
			// For a byte, %02x gives exactly two lowercase digits and treats negatives as
			// unsigned, so -1 becomes ff and 10 becomes 0a; a 20-byte SHA-1 gives 40 characters.
			sb.append(String.format("%02x", b));
			++n2;
		}
		return sb.toString();
	}

	public static boolean isCertificationInstalled(Activity activity) {
		PackageManager MPmanager = activity.getApplicationContext().getPackageManager();
		try {
			// Only NameNotFoundException maps to false; any other exception propagates to the
			// caller.
			MPmanager.getPackageInfo("cn.cyberIdentity.certification", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasActivityForAction(Context ctx, String action) {
		Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT.
		List<ResolveInfo> infoList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return infoList.size() > 0;
	}

	public static boolean hasExpectedSignature(Context context, String key) {
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 64 is the value of PackageManager.GET_SIGNATURES.
			PackageInfo pi = pm.getPackageInfo(key, 64);
			Signature[] sigs = pi.signatures;
			MessageDigest md;
			md = MessageDigest.getInstance("SHA1");
			md.update(sigs[0].toByteArray());
			byte[] hash = md.digest();
			StringBuilder sb = new StringBuilder();
			byte[] arrby = hash;
			int n = hash.length;
			int n2 = 0;
			while (n2 < n) {
				byte b = arrby[n2];
				sb.append(String.format("%02x", b));
				++n2;
			}

			if ("76db302749c810ef6c1788295259a43da8ecaac6".equalsIgnoreCase(sb.toString())) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
