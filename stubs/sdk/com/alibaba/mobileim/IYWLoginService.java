/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
	void login(YWLoginParam param, IWxCallback callback);

	void logout(IWxCallback callback);
}
