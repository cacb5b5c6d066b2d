/*
 * Posts a set of form fields to a registration server on a background thread and reports the
 * outcome through a Listener. Callers fill the parallel name and value lists with addParam or
 * addDeviceInfo; startRegistration then stores the status and starts a thread whose run calls
 * sendRequest. The request body is strBTStatus followed by each added pair, form-encoded as UTF-8,
 * and the reply counts as success when the five characters from its first 'R' read REGOK.
 * Parameters stay until clearParams, so adding device info again repeats every field.
 */
package app.registration;

import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 注册到服务器, 向其发送手机的特定信息
 * 
 */
public class RegistrationClient implements Runnable {

	/**
	 * 响应注册状态回调的接口
	 * 
	 */
	public interface Listener {
		// 开始注册回调
		public void onStart();

		// 注册成功回调
		// @param status: 提交的注册状态
		// @param body: 服务器返回的REGOK
		public void onSuccess(String status, String body);

		// 注册失败回调
		// @param errCode: 100(返回内容不是REGOK)
		// @param errCode: 101(HTTP状态码不是200)
		// @param errCode: 102(HTTP协议错误)
		// @param errCode: 103(不支持此编码)
		// @param errCode: 104(IO错误)
		public void onError(int errCode);
	}

	public RegistrationClient() {
		this.paramNames = new ArrayList<String>();
		this.paramValues = new ArrayList<String>();
	}

	// 清除之前添加的参数
	public void clearParams() {
		paramNames.clear();
		paramValues.clear();
	}

	public void startRegistration(String status) {
		// The status is stored even when nothing is sent. With no parameters no thread starts and
		// no callback fires, and each call with parameters starts a new thread and request.
		this.status = status;

		if (paramNames.size() > 0)
			(new Thread(this)).start();
	}

	public void addParam(String paramName, String paramValue) {
		// Name and value are appended together so that index i pairs them; a duplicate name is
		// kept and sent twice.
		paramNames.add(paramName);
		paramValues.add(paramValue);
	}

	public void addDeviceInfo(String clientType, String clientVersion,
			String strDeviceVersion, String strDeviceCode, String strDeviceID) {
		// The Build values come from the fields below, read when this object was created; they are
		// public, so a caller can change them before this call.
		addParam( "MANUFACTURER", manufacturer );
		addParam( "MODEL", model );
		addParam( "INCREMENTAL", incremental );
		addParam( "RELEASE", release );
		// Locale.ENGLISH keeps the digits ASCII; for example, sdk "19" with sdkInt 19 gives "19
		// (19)".
		addParam( "SDK", String.format( Locale.ENGLISH , "%s (%d)", sdk, sdkInt ) );
		addParam( "DISPLAY", display );
		addParam( "HOST", host);
		addParam( "ID", buildId );
		addParam( "PRODUCT", product );
		addParam( "TYPE", type );
		addParam( "USER", user );
		addParam( "CODENAME", codename );
		addParam( "BOARD", board );
		addParam( "BRAND", brand );
		addParam( "DEVICE", device );
		
		addParam("ClientType", clientType);
		addParam("ClientVersion", clientVersion);
		addParam("strDeviceVersion", strDeviceVersion);
		addParam("strDeviceCode", strDeviceCode);
		addParam("strDeviceID", strDeviceID);
	}

	public void sendRequest() {
		// Runs on the calling thread; through run it runs on the thread started by
		// startRegistration, and all listener callbacks happen there.
		// The system property registration.url points the request at another server.
		HttpPost postRequest = new HttpPost(System.getProperty("registration.url",
				"http://www.vendor.example/android-reg.jsp"));
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// strBTStatus always comes first, followed by the added pairs in insertion order.
		nameValuePairs.add(new BasicNameValuePair("strBTStatus", status));

		for (int i = 0; i < paramNames.size(); i++) {
			nameValuePairs.add(new BasicNameValuePair(paramNames.get(i), paramValues.get(i)));
		}

		// onStart fires before any network work and is followed by one onSuccess or onError,
		// unless an unchecked exception escapes.
		if (listener != null)
			listener.onStart();

		// ClientProtocolException and UnsupportedEncodingException both extend IOException, so
		// they have to be caught before it to report 102 and 103 rather than 104.
		try {
			// 对请求数据进行UTF-8编码格式编码
			String encoding = "UTF-8";
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs, encoding);
			postRequest.setEntity(entity);
			HttpClient httpclient = new DefaultHttpClient();
			// Blocks this thread until the reply arrives; a new DefaultHttpClient is made for each
			// request.
			HttpResponse httpResponse = httpclient.execute(postRequest);

			// 获取连接状态
			int code = httpResponse.getStatusLine().getStatusCode();
			// 等于200是成功
			if (code == HttpStatus.SC_OK) {
				// 结果返回
				HttpEntity respEntity = httpResponse.getEntity();
				String body = EntityUtils.toString(respEntity);
				// Example: "OK:REGOK" has its first R at index 3 and gives "REGOK", but "ERROR
				// REGOK" has R at index 1 and gives "RROR ", which reports error 100. If fewer
				// than five characters follow the R, the whole body is compared unchanged.
				int index = body.indexOf("R");
				if (index >= 0 && index + 5 <= body.length())
					body = body.substring(index, index + 5);
				// 截取REGOK来验证是否成功
				if (body.equals("REGOK")) {
					status.equals("1");
					// REGOK注册成功,否则错误为100
					if (listener != null)
						listener.onSuccess(status, body);
				} else if (listener != null)
					listener.onError(100);
			} else if (listener != null)
				listener.onError(101);
		} catch (ClientProtocolException e) {
			if (listener != null)
				listener.onError(102);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			if (listener != null)
				listener.onError(103);

			e.printStackTrace();
		} catch (IOException e) {
			if (listener != null)
				listener.onError(104);

			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		sendRequest();
	}

	// 接口实例化
	public Listener listener = null;
	
	// 数据解析,将不变的内容添加到ArrayList中,方便提交.
	public ArrayList<String> paramNames = null;
	/**
	 * Kept the same length as paramNames by addParam and clearParams, since sendRequest indexes
	 * both with the same i.
	 */
	public ArrayList<String> paramValues = null;

	// 注册状态, 作为strBTStatus提交
	public String status = "";

	/**
	 * These fields are read from android.os.Build when the object is constructed.
	 */
	public String manufacturer = Build.MANUFACTURER;
	public String model = Build.MODEL;
	public String incremental = Build.VERSION.INCREMENTAL;
	public String release = Build.VERSION.RELEASE;
	public String sdk = Build.VERSION.SDK;
	public int sdkInt = Build.VERSION.SDK_INT;
	public String display = Build.DISPLAY;
	public String host = Build.HOST;
	public String buildId = Build.ID;
	public String product = Build.PRODUCT;
	public String type = Build.TYPE;
	public String user = Build.USER;
	public String codename = Build.VERSION.CODENAME;
	public String board = Build.BOARD;
	public String brand = Build.BRAND;
	public String device = Build.DEVICE;

}
