/*
 * Collects static helpers used across the app: unit conversion, URL encoding and rewriting,
 * preference reads, date parsing, URI-to-path lookup, stream copying, and reading phone contacts
 * with a sort letter. Overloads without a Context parameter, and showToast, use the context from
 * AppCache.getContext().
 */
package com.cyleren.hong.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cyleren.hong.application.AppCache;
import com.cyleren.hong.main.javabean.ContactsItemBean;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 常用工具方法
 */
public class Utils {

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest value for positive inputs; for
		// example, 10.2 dp at density 3.0 gives 30.6, which becomes 31.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Dp2Px(float dp) {
		return Dp2Px(AppCache.getContext(), dp);
	}

	public static int Px2Dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Px2Dp(float px) {
		return Px2Dp(AppCache.getContext(), px);
	}

	/** 屏幕宽度（像素） */
	public static int getWidowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 按UTF-8编码查询参数的值，null编码为空串 */
	public static String URLEncode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder turns spaces into + and reserved characters into %XX, so a b&c becomes
			// a+b%26c. UTF-8 is always supported, so the catch only satisfies the compiler.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void showToast(String text) {
		Toast.makeText(AppCache.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器返回的图片、音频路径转成可下载的地址：zhrl/ 之后的部分接到当前服务器上，其它原样返回
	 */
	public static String clipURL(String path) {
		if (path == null) {
			return "";
		}
		// For /upload/zhrl/img/a.jpg, everything up to the first zhrl/ is replaced by the current
		// ValuesH.ZHRLURL server, keeping /zhrl/img/a.jpg.
		int index = path.indexOf("zhrl/");
		if (index < 0) {
			return path;
		}
		return "http://" + ValuesH.ZHRLURL + "/zhrl/" + path.substring(index + "zhrl/".length());
	}

	public static String getAcountid(Context context) {
		// Returns an empty string, never null, when no account is stored.
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "");
	}

	public static String getComp_id(Context context) {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("comp_id", "");
	}

	/** id列表用逗号连接 */
	public static String idsToString(List<String> ids) {
		// For example, 1 and 2 give 1,2, and an empty list gives an empty string.
		return TextUtils.join(",", ids);
	}

	/** 是否当前登录用户（IM的id去掉了"-"，比较时都去掉） */
	public static boolean isSelf(String id) {
		return isSelf(AppCache.getContext(), id);
	}

	public static boolean isSelf(Context context, String id) {
		String self = getAcountid(context);
		// An empty stored account never matches, so no id counts as self before login. For
		// example, ab-cd matches abcd.
		return id != null && self.length() > 0 && self.replace("-", "").equals(id.replace("-", ""));
	}

	/** 解析"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd HH:mm"，无法解析时返回当前时间 */
	@SuppressLint("SimpleDateFormat")
	public static Date getTime(String time) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		// The seconds pattern is tried first because the minutes pattern would also accept a
		// string with seconds and silently drop them.
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(time);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		// Callers cannot tell a failed parse from the current time.
		return new Date();
	}

	/** content:// 或 file:// 的Uri对应的文件路径 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					// The cursor is closed in finally even on the early return; a query with no
					// row gives null.
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
			return null;
		}
		// Other schemes, such as file, return the URI path as it is.
		return uri.getPath();
	}

	/** 文件名（路径的最后一段） */
	public static String getPathName(Context context, Uri uri) {
		return getPathName(context, getRealFilePath(context, uri));
	}

	public static String getPathName(Context context, String path) {
		// For example, /a/b/c.jpg gives c.jpg, and null gives an empty string.
		return path == null ? "" : new File(path).getName();
	}

	/** 每张图片的说明："&文件名=说明"，说明已编码 */
	public static String getPicDescription(Context context, Map<String, String> descriptions) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : descriptions.entrySet()) {
			// For example, a.jpg with value x gives &a.jpg=x. Several entries follow the map's
			// iteration order.
			builder.append('&').append(URLEncode(entry.getKey())).append('=').append(entry.getValue());
		}
		return builder.toString();
	}

	/** 把消息标为已读 */
	public static void readMessage(int messageId) {
		// No result handler is attached here.
		new StringAsyncTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
				"accountid=" + UserInfoPreferences.getUserAcount() + "&newsid=" + messageId);
	}

	/** 解码图片的缩小倍数：缩小一半后两边仍不小于要显示的宽高时才继续缩小，bounds为只解码边界的结果 */
	public static int getSampleSize(BitmapFactory.Options bounds, double width, double height) {
		int sample = 1;
		// Each side is divided as integers. For example, a 4000x3000 image shown at 1080x720
		// passes at sample 2 (1500 is at least 720 and 2000 at least 1080) but fails at 4, since
		// 1000 is below 1080, so the result is 2.
		while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= Math.min(width, height)
				&& Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= Math.max(width, height)) {
			sample *= 2;
		}
		return sample;
	}

	/** 关闭流，null时什么也不做，关闭失败只打印 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		// Copies in 8 KB chunks until the end of the stream. Neither stream is flushed or closed
		// here; that stays with the caller.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}

	public static void openWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Only switches Wi-Fi on, never off.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/** x、y是相对于v的坐标 */
	public static boolean isInView(View v, int x, int y) {
		// The right and bottom edges are excluded, so a 100-pixel-wide view accepts x from 0 to
		// 99.
		return x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight();
	}

	/** 手机通讯录；没有权限时为空列表 */
	public static List<ContactsItemBean> getContacts(Context context) {
		List<ContactsItemBean> list = new ArrayList<ContactsItemBean>();
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return list;
		}
		// Queries phone rows, so a contact with two numbers yields two entries.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		if (cursor == null) {
			return list;
		}
		// Han-Latin turns Chinese characters into pinyin and Latin-ASCII strips accents, so the
		// first letter can be compared against A to Z.
		Transliterator pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		try {
			while (cursor.moveToNext()) {
				ContactsItemBean bean = new ContactsItemBean();
				String name = cursor.getString(0) == null ? "" : cursor.getString(0);
				bean.setName(name);
				// Spaces and dashes are removed, so 12 34-56 becomes 123456.
				bean.setMobile(cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "").replace("-", ""));
				String letter = pinyin.transliterate(name).trim().toUpperCase();
				// Names whose romanized form is empty or starts with a non-letter, such as a
				// digit, sort under #.
				bean.setSortLetters(letter.length() > 0 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter.substring(0, 1) : "#");
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static List<ContactsItemBean> getContactFromMobile(Context context) {
		// Gives the same result as getContacts.
		return getContacts(context);
	}
}
