package com.cyleren.hong.net.webservice;

import com.cyleren.hong.net.webservice.request.RequestCommon;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.network.network.NetworkRequestManager;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Wraps one RequestCommon call and forwards its outcome to the listener given at construction. The
 * URL path, the HTTP method and the query pairs are fixed when the object is built. executeAPI
 * sends the request through the NetworkRequestManager singleton and records the returned UUID.
 */
public class WebserviceGeneral extends BaseWebService {

	private final String TAG = WebserviceGeneral.class.getSimpleName();
	RequestCommon mRequestGeneral;

	public WebserviceGeneral(BaseWebServiceListener listener, String url,
			NetworkRequest.RequestMethod requestMethod, List<BasicNameValuePair> list) {
		super(listener);
		mRequestGeneral = new RequestCommon(
				new NetworkRequest.NetworkRequestCallback<ResultDataBean>() {
					@Override
					public void onCancelOrError(String uuid, boolean isCanceled) {
						// Cancellation is swallowed, so the listener's onError fires only for real
						// failures and for null responses.
						if (isCanceled)
							return;
						mListener.onError();
					}

					@Override
					public void onReceive(String uuid, ResultDataBean response) {
						// The decoded ResultDataBean is passed on as a plain Object; listeners
						// must cast it back.
						mListener.onComplete(response);
					}
				}, url, requestMethod, list);

	}

	@Override
	public String executeAPI() {
		NetworkRequestManager manager = NetworkRequestManager.getInstance();
		// The UUID is stored so a caller can later pass getmUUID() to
		// NetworkRequestManager.cancelRequest.
		setmUUID(manager.execute(mRequestGeneral));
		return getmUUID();
	}

}
