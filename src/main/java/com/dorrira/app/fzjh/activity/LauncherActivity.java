/*
 * Runs the startup gate before the game. On first launch it shows a consent dialog, then checks
 * the web config and runtime permissions, then runs a device-id step on a worker thread that ends
 * in JniNative.ss. startGame is reached from the START_GAME broadcast receiver registered in
 * requestPermissions or from startGameNN, and gameStarted stops the receiver from starting it
 * twice. startGame fetches version info off the main thread, then on the main handler applies
 * server settings and either opens AppActivity after a minimum splash delay or offers an update.
 * Failures end in alert, whose only button exits, and finish also kills the process.
 */
package com.dorrira.app.fzjh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.WeixinHelper;
import com.dorrira.app.fzjh.base.R;
import com.dorrira.app.fzjh.jni.JniNative;
import com.dorrira.app.fzjh.sdk.AndroidSdkProvider;
import com.dorrira.app.fzjh.util.HttpUtil;
import com.dorrira.app.fzjh.util.LocalUtil;
import com.dorrira.app.fzjh.util.Log;
import com.dorrira.app.fzjh.util.Md5;
import com.dorrira.app.fzjh.util.UpdateTool;
import com.dorrira.app.fzjh.util.NativeCipher;

import java.io.File;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {
	public static final String TAG = "LauncherActivity";
	/**
	 * Action that triggers startGame; the receiver is registered not exported, so only broadcasts
	 * from within the app reach it.
	 */
	private static final String SS_ACTION = "com.dorrira.app.fzjh.START_GAME";

	/**
	 * Holds the most recent instance, set in onCreate; loadUrl starts activities through it rather
	 * than through this.
	 */
	private static Activity sActivity;
	/**
	 * Millisecond timestamp from onCreate; startGame uses it to keep the splash up for at least
	 * FzjhApplication.delayTime.
	 */
	private long createdTime;
	private boolean TapTapInstalled = false;
	/**
	 * Stops the broadcast receiver from calling startGame a second time; startGameNN also sets it.
	 */
	private boolean gameStarted = false;
	/**
	 * Kept across gotoDownload calls so a running download is reused, and cancelled in onDestroy.
	 */
	private UpdateTool updateApp;
	private BroadcastReceiver localBroadcastReceiver = null;
	private PackageInfo packageInfo;
	/**
	 * Opens the address with an ACTION_VIEW intent so the system picks the app; the consent dialog
	 * links use it.
	 */
	private void loadUrl(String urlpath){
		Uri uri = Uri.parse(urlpath);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		sActivity.startActivity(intent);
	}
	private void agreement() {
		// Consent is stored as "Y"; any other value, or none, shows the dialog again.
		String agree=FzjhPreference.getValue1(FzjhApplication.sContext,"isAgree");
		if ("Y".equals(agree)){
			requestPermissions();
		}else{
			SpannableString spannableString = new SpannableString("        感谢您信任并使用本产品，我们非常重视您的个人信息和隐私保护。在您使用本游戏前，请自行阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本产品或其服务。点击同意即代表您已阅读并同意《用户协议》及《隐私协议》，如果您不同意，将可能影响使用本产品及其服务.\n");
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					loadUrl("http://terms.example:9001");
				}
			};
			ClickableSpan clickableSpan1 = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					loadUrl("http://terms.example:9002");
				}
			};
			// The spans cover fixed character offsets (100–104 and 107–111) in the text above, so
			// editing that text means shifting these ranges too.
			spannableString.setSpan(clickableSpan, 100, 104, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(clickableSpan1, 107, 111, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView textView=new TextView(this);
			textView.setText(spannableString);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(
						this, R.style.UpdateTheme);
			} else {
				builder = new AlertDialog.Builder(this);
			}
			builder.setTitle("《用户协议与隐私政策》");
			builder.setView(textView);
			// Not cancelable, so the user must choose: refusing exits, and agreeing stores consent
			// before moving on.
			builder.setCancelable(false);
			builder.setPositiveButton("同意", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					FzjhPreference.setValue1(FzjhApplication.sContext,"isAgree","Y");
					requestPermissions();
				}
			});
			builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AndroidSdkProvider.exit();
				}
			});
			Dialog dialog=builder.create();
			dialog.show();
		}
	}
	private void requestPermissions() {
		// Without a loaded web config the app exits before any permission or receiver work.
		boolean webinit=FzjhApplication.getWebConfig();
		if (!webinit){ //初始化web配置
			AndroidSdkProvider.exit();
			return;
		}
		// checkSelfPermission returns 0 for granted and -1 for denied, so the sum is zero only
		// when all are granted. For example, three permissions with one denied sum to -1, which
		// triggers the request.
		int permissionResult = 0;
		for (String permission : FzjhApplication.permissions) {
			permissionResult += ActivityCompat.checkSelfPermission(this, permission);
		}

		// Registered before the permission request so a START_GAME broadcast sent later in the
		// flow is caught; onDestroy unregisters it.
		localBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (SS_ACTION.equals(intent.getAction())) {
					if(!gameStarted) {
						gameStarted = true;
						startGame();
					}
				}
			}
		};
		ContextCompat.registerReceiver(this, localBroadcastReceiver, new IntentFilter(SS_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);

		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is matched in onRequestPermissionsResult, which goes on to
			// startGameByUpdateUUid only when nothing was denied.
			ActivityCompat.requestPermissions(this, FzjhApplication.permissions, 1);
		} else {
			startGameByUpdateUUid();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			boolean permissionResult = false;
			// Any denied result leads to the exit alert; an empty grantResults array leaves the
			// flag false, so the flow continues.
			for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					permissionResult = true;
				}
			}

			if(permissionResult) {
				alert(this, "缺少必须权限，游戏退出");
			} else {
				startGameByUpdateUUid();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.w(TAG,"onNewIntent");

		// Lifecycle calls go to the SDK provider's listener when one is set; the same null check
		// guards every forwarded callback below.
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onNewIntent(this, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreatelauncher");

		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onCreate(this, savedInstanceState);
		}

		sActivity = this;
		createdTime = System.currentTimeMillis();

		LocalUtil.clearAllNotification(this);

		Intent intent = getIntent();
		if (intent.getCategories() != null) {
			Log.w(TAG, intent.getCategories().toString());
		}

		if (intent.getComponent() != null) {
			Log.w(TAG, intent.getComponent().toString());
		}

		Log.w(TAG, "action = " + intent.getAction());
		Log.w(TAG, "flags = " + intent.getFlags());

		// When the provider already holds an activity, this launcher closes through super.finish,
		// which bypasses the overridden finish so the process is not killed.
		if (AndroidSdkProvider.getActivity() != null) {
			super.finish();
			return;
		}

		agreement();
	}
	/**
	 * Static entry that starts the update check directly; because gameStarted is set first, a
	 * later START_GAME broadcast does nothing.
	 */
	public static void startGameNN(LauncherActivity gameActivity) {
		gameActivity.gameStarted = true;
		gameActivity.startGame();
	}
	/**
	 * Posts the exit alert to the UI thread, so it can be called from any thread; downloadError
	 * does the same.
	 */
	public static void startError(final LauncherActivity gameActivity) {
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alert(gameActivity, "网络服务初始化失败，请稍后再试。");
			}
		});
	}

	public static void downloadError(final LauncherActivity gameActivity) {
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alert(gameActivity, "启动失败 1001");
			}
		});
	}

	private void startGameByUpdateUUid() {
		// Runs on a worker thread because both uuid requests are blocking network calls; results
		// reach the UI only through the main handler.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Log.e("vendor", "Constants.SERVER_URL1 = " + Constants.SERVER_URL);
				String uuid = FzjhPreference.getUUID(LauncherActivity.this);
				Log.w(TAG, "uuid  == " + uuid);
				// A stored uuid skips both requests and goes straight to JniNative.ss.
				boolean noUuid = TextUtils.isEmpty(uuid);
				HttpUtil.HttpResult httpResult;
				if (TextUtils.isEmpty(uuid)) {
					// With no stored uuid, a GET fetches one. The reply passes through
					// JniNative.Decrypt and must parse to errcode 0 with a non-empty data.uuid.
					httpResult = HttpUtil.uuidRequest(Constants.GET_UUID, "GET", null, "UTF-8", "");
					noUuid = true;
					if(httpResult != null && !TextUtils.isEmpty(httpResult.content)) {
						String contentJson = JniNative.Decrypt(httpResult.content);
						Log.e(TAG, "GET_UUID content = " + contentJson);
						try {
							JSONObject jsonObject = new JSONObject(contentJson);
							int errcode = jsonObject.getInt("errcode");
							if (errcode == 0) {
								JSONObject dataJsonobject = jsonObject.getJSONObject("data");
								if (dataJsonobject != null) {
									uuid = dataJsonobject.getString("uuid");
								}
								noUuid = TextUtils.isEmpty(uuid);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if(!noUuid) {
						// stays failed unless the server confirms the new uuid
						noUuid = true;
						// The fetched uuid is sent back in an encrypted POST and saved only if
						// that reply has errcode 0, so an unconfirmed uuid is fetched again on the
						// next launch.
						String contentJson = "{\"new_uuid\": \"" + uuid + "\"}";
						contentJson = JniNative.Encrypt(contentJson);
						httpResult = HttpUtil.uuidRequest(Constants.UPDATE_UUID, "POST", null, "UTF-8", contentJson);
						if(httpResult != null && !TextUtils.isEmpty(httpResult.content)) {
							contentJson = JniNative.Decrypt(httpResult.content);
							Log.w(TAG, " UPDATE_UUID content = " + contentJson);
							try {
								JSONObject jsonObject = new JSONObject(contentJson);
								int errcode = jsonObject.getInt("errcode");
								if (errcode == 0) {
									FzjhPreference.setUUID(LauncherActivity.this, uuid);
									noUuid = false;
									Log.w(TAG, "contentuuid = " + uuid);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// A failure in either request shows the exit alert on the main thread and
					// returns without reaching JniNative.ss.
					if (noUuid) {
						FzjhApplication.getMainHander().post(new Runnable() {
							@Override
							public void run() {
								alert(LauncherActivity.this, "未成功获取到设备ID，请稍后再试。");
							}
						});
						return;
					}
				}
				JniNative.ss(LauncherActivity.this);
			}
		};
		thread.start();
	}

	private void startGame()  {
		// Exceptions from the request are logged and leave httpResult null, which the main-thread
		// step reports as a fetch failure.
		Thread getUpdate = new Thread("getUpdate") {
			@Override
			public void run() {
				HttpUtil.HttpResult httpResult = null;
				try {
					httpResult = HttpUtil.updateRequest(Constants.GET_UPDATE_INFO, "POST", null, "UTF-8", "");
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}

				Log.e(TAG, "get_update_info: " + (httpResult != null ? httpResult.content : null));
				final HttpUtil.HttpResult finalHttpResult = httpResult;
				// All parsing and UI run on the main handler. Any exception not caught inside,
				// including a missing required key, lands in the outer catch and calls
				// updateError.
				FzjhApplication.getMainHander().post(new Runnable() {
					@Override
					public void run() {
						try{
							if (finalHttpResult == null || TextUtils.isEmpty(finalHttpResult.content)) {
								alert(LauncherActivity.this, "游戏版本信息获取失败，请稍后再试。");
								return;
							}

							NativeCipher cipher = new NativeCipher(LauncherActivity.this);
							String content = cipher.decrypt(finalHttpResult.content);
							Log.e(TAG, "get_update_info: " + content);

							JSONObject jsonObject = new JSONObject(content);

							// A non-zero errcode stops the flow with an exit alert; everything
							// after this reads from the data object.
							if (jsonObject.getInt("errcode") != 0) {
								alert(LauncherActivity.this, "客户端版本异常，请联系客服。");
								return;
							}
							jsonObject = jsonObject.getJSONObject("data");
							if(jsonObject.has("ads")){
								Constants.ADS_DEFAULT_PLAT =  jsonObject.getString("ads");
							}
							// Falls back to "youmi" both when the key is absent and when the
							// server sends an empty value.
							if (TextUtils.isEmpty(Constants.ADS_DEFAULT_PLAT)) {
								Constants.ADS_DEFAULT_PLAT = "youmi";
							}
							// getJson keeps the current constant when a key is missing or
							// unreadable, so earlier values survive a partial reply.
							Constants.YOUMI_ADS_APP_ID = getJson(jsonObject, "youmiAdsAppId", Constants.YOUMI_ADS_APP_ID);
							Constants.YOUMI_ADS_APP_SECRET = getJson(jsonObject, "youmiAdsAppSecret", Constants.YOUMI_ADS_APP_SECRET);
							Constants.VUNGLE_ADS_APP_ID = getJson(jsonObject, "vungleAdsAppId", Constants.VUNGLE_ADS_APP_ID);
							Constants.UNITY_ADS_APP_ID = getJson(jsonObject, "unityAdsAppId", Constants.UNITY_ADS_APP_ID);
							Constants.WEIXIN_APP_ID = getJson(jsonObject, "weixinAppId", Constants.WEIXIN_APP_ID);
							// Share settings are optional; a missing key is logged here instead of
							// aborting startup.
							try {
								AndroidSdkProvider.WeiXin_setAboutLink(jsonObject.getString("shareLink"), jsonObject.getString("shareTitle"), jsonObject.getString("shareContent"));
							} catch (Exception e) {
								Log.w(TAG, e.getMessage());
							}

							WeixinHelper.init(getApplicationContext());
							// The payment channel comes from the reply when present, otherwise
							// from the app's own channel, and is stored in preferences.
							if(jsonObject.has("payChannel")){
								String payChannel=jsonObject.getString("payChannel");
								FzjhPreference.setValue(FzjhApplication.sContext,"payChannel",payChannel);
							}else{
								FzjhPreference.setValue(FzjhApplication.sContext,"payChannel",FzjhApplication.getChannel());
							}
							// getInt and getString throw on absent keys, so lowestVersionCode,
							// versionCode and versionName must be in the reply.
							int lowestVersionCode = jsonObject.getInt("lowestVersionCode");
							String isOpenValue = "yes";
							if (jsonObject.has("isOpen")){
								isOpenValue = jsonObject.getString("isOpen");
								// Lowercased, so "YES" also counts as open; any other value skips
								// the update and starts the game.
								isOpenValue=isOpenValue.toLowerCase();
							}
							final int versionCode = jsonObject.getInt("versionCode");
							final String versionName = jsonObject.getString("versionName");
							// Starts the game when the server version is not newer than the
							// installed versionCode or when updates are closed. For example,
							// server 12 against installed 12 starts the game, while server 13 goes
							// on to the update path.
							if (versionCode <= getPackageManager().getPackageInfo(FzjhApplication.sContext.getPackageName(), 0).versionCode || !isOpenValue.equals("yes")) {
								FzjhPreference.setLastCheckTime(LauncherActivity.this, System.currentTimeMillis());
								// Example: with a delay of 3000 and the reply arriving 1200 ms
								// after onCreate, the game starts 1800 ms later. If the delay has
								// already passed, the result is negative and the game starts at
								// once.
								long delayTime = (createdTime + FzjhApplication.delayTime) - System.currentTimeMillis();
								if (delayTime < 0) {
									startGameActivity();
								} else {
									FzjhApplication.getMainHander().postDelayed(new Runnable() {
										@Override
										public void run() {
											startGameActivity();
										}
									}, delayTime);
								}
								return;
							}
							final String url = jsonObject.getString("url");
							// An update needs both url and md5; if either is empty, the update
							// failure alert is shown.
							if (TextUtils.isEmpty(url)) {
								updateError();
								return;
							}
							final String md5 = jsonObject.getString("md5");
							if (TextUtils.isEmpty(md5)) {
								updateError();
								return;
							}
							int code = FzjhPreference.getCurrentApkCode(LauncherActivity.this, 0);
							String filePath = FzjhPreference.getCurrentApkPath(LauncherActivity.this);

							Log.w(TAG, "code = " + code + " filePath = " + filePath);

							// A downloaded APK is reused when its stored code reaches the server
							// version and its file's lowercased MD5 equals md5. It is then
							// installed, and finish ends the process.
							if (code >= versionCode && !TextUtils.isEmpty(filePath)) {
								File file = new File(filePath);
								if (file.exists()) {
									if (md5.equals(Md5.md5sum(file.getAbsolutePath()).toLowerCase())) {
										Log.w("vendor", "file exists");
										UpdateTool.installApk(LauncherActivity.this, file);
										finish();
										return;
									}
								}
							}

							// Shown as size / 1024 with integer division: the default 61440
							// displays as 60 followed by "m". The reply's value replaces the
							// default when present.
							int size = 61440;
							if (jsonObject.has("size")) {
								size = jsonObject.getInt("size");
							}
							String updateWay = "false";
							String taptapAppId = "";
							if (jsonObject.has("updateWay")) {
								updateWay = jsonObject.getString("updateWay");
							}
							// The url field is also the target of the external jump in
							// jumpToChannelApp.
							if (jsonObject.has("url")) {
								taptapAppId = jsonObject.getString("url") ;
							}
							AlertDialog.Builder builder;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								builder = new AlertDialog.Builder(
										LauncherActivity.this, R.style.UpdateTheme);
							} else {
								builder = new AlertDialog.Builder(
										LauncherActivity.this);
							}

							// "local" in any case downloads in the app after a size prompt; any
							// other updateWay is shown by name and the url is opened externally.
							if ("local".equalsIgnoreCase(updateWay)) {
								builder.setMessage("更新包大小:" + size / 1024 + "m" + "，建议在wifi环境下更新，是否继续？");
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												// Cancel calls the overridden finish, which also
												// kills the process.
												dialog.cancel();
												finish();
											}
										});
								final int finalSize = size;
								builder.setPositiveButton("继续",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.cancel();
												gotoDownload(versionName, md5, versionCode, finalSize, url);
											}
										});
							} else {
								String msg = "放置江湖新版本" + versionName + "，必须更新后进入游戏。\n跳转到" + updateWay + "进行更新？";

								builder.setTitle("更新提示");
								builder.setMessage(msg);
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.cancel();
												finish();
											}
										});
								final String finalTaptapAppId = taptapAppId;
								final String finalUpdateWay = updateWay;
								builder.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.cancel();
												// A failed jump shows the exit alert; a successful
												// one finishes this activity and ends the process.
												if (!jumpToChannelApp(finalTaptapAppId)) {
													alert(LauncherActivity.this, "跳转到" + finalUpdateWay + "失败，请先安装。");
												} else {
													finish();
												}
											}
										});
							}

							builder.setCancelable(false);
							builder.create().show();
						} catch (Exception e) {
							Log.e(TAG, e.getMessage(), e);
							updateError();
						}
					}
				});

				System.gc();
			}
		};
		getUpdate.start();
	}
	/**
	 * Tries the ACTION_VIEW intent once as is, then again with FLAG_ACTIVITY_NEW_TASK; returns
	 * false only when both attempts throw.
	 */
	private boolean jumpToChannelApp(String appId) {
		try {
			Uri uri = Uri.parse(appId);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			try {
				Log.e(TAG, e.getMessage(), e);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(appId));
				startActivity(intent);
			} catch (Exception e1) {
				Log.w(TAG, e1.getMessage(), e1);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the string for key, or defaultValue when the key is missing or getString throws.
	 */
	private String getJson(JSONObject jsonObject, String key, String defaultValue) {
		if (jsonObject.has(key)) {
			try {
				return jsonObject.getString(key);
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return defaultValue;
	}

	private void updateError() {
		alert(LauncherActivity.this, "新版本《放置江湖》更新失败，请稍后再试");
	}

	/**
	 * Shows a non-cancelable dialog whose only button exits through AndroidSdkProvider.exit, and
	 * returns that dialog to the caller.
	 */
	public static Dialog alert(final Activity gameActivity, String message) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(
					gameActivity, R.style.UpdateTheme);
		} else {
			builder = new AlertDialog.Builder(gameActivity);
		}
		builder.setMessage(message);
		builder.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						AndroidSdkProvider.exit(gameActivity);
					}
				});

		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Records the check time again and opens AppActivity through the main handler, so it works
	 * whether called directly or from a delayed post.
	 */
	private void startGameActivity() {
		FzjhPreference.setLastCheckTime(LauncherActivity.this, System.currentTimeMillis());
		FzjhApplication.getMainHander().post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LauncherActivity.this, AppActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Every finish on this activity ends the whole process right after the activity finishes; call
	 * super.finish to close without that.
	 */
	@Override
	public void finish() {
		super.finish();
		Process.killProcess(Process.myPid());
	}

	/**
	 * Creates the task on first use. Later calls re-attach a running download to this activity
	 * without starting another, replace a finished task, and otherwise ask the existing task to
	 * download url.
	 */
	private void gotoDownload(String versionName, String md5sum, int versionCode, int size, String url) {
		if (updateApp == null) {
			updateApp = new UpdateTool(this, versionName, md5sum, versionCode, size);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
				if (updateApp.getStatus() == AsyncTask.Status.RUNNING) {
					updateApp.setActivity(this);
					return;
				} else if (updateApp.getStatus() == AsyncTask.Status.FINISHED) {
					updateApp = new UpdateTool(this, versionName, md5sum, versionCode, size);
				}
			}
		}

		updateApp.download(url);
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy=-=");
		// Unregisters the receiver from requestPermissions; it stays null when that method never
		// ran, such as an early close in onCreate.
		if (localBroadcastReceiver != null) {
			unregisterReceiver(localBroadcastReceiver);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			// Cancels a running download with interruption so it does not outlive the activity.
			if (updateApp != null && updateApp.getStatus() == AsyncTask.Status.RUNNING) {
				updateApp.cancel(true);
			}
		}
		super.onDestroy();
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onDestroy(this);
		}
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "onPause=-=");
		super.onPause();
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onPause(this);
		}
	}

	@Override
	protected void onRestart() {
		Log.e(TAG, "onRestart");
		super.onRestart();

		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onRestart(this);
		}
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume=-=");
		super.onResume();
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onResume(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop=-=");
		super.onStop();
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onStop(this);
		}
	}

	@Override
	protected void onStart() {
		Log.e(TAG, "onStart=-=");
		super.onStart();
		if (AndroidSdkProvider.getLauncherActivityLifeCycle() != null) {
			AndroidSdkProvider.getLauncherActivityLifeCycle().onStart(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves the task behind others rather than finishing the launcher, which would kill
		// the process through finish.
		moveTaskToBack(false);
	}
}
