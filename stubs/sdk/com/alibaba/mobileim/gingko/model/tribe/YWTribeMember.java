/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribeMember {
}
