/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * The plain screen that stands in for the SDK's conversation list and chat screens. A chat
 * shows the title bar of the app's chat customisation (bound with AdviceBinder), if any.
 */
public class IMStandInActivity extends FragmentActivity {
	public static final String EXTRA_KIND = "kind";
	public static final String EXTRA_TARGET = "target";
	public static final String EXTRA_USER = "user";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setId(View.generateViewId());
		TextView text = new TextView(this);
		String target = getIntent().getStringExtra(EXTRA_TARGET);
		text.setText(getIntent().getStringExtra(EXTRA_KIND) + (target == null ? "" : " " + target)
				+ " (" + getIntent().getStringExtra(EXTRA_USER) + ")");
		page.addView(text);
		setContentView(page);
		if (target != null && savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(page.getId(), new ChatFragment()).commitNow();
		}
	}

	/** The chat page; its title bar comes from the bound customisation. */
	public static class ChatFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Class<?> advice = AdviceBinder.ADVICES.get(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
			if (advice == null) {
				return new View(getActivity());
			}
			try {
				IMChattingPageUI ui = (IMChattingPageUI) advice.getConstructor(Pointcut.class).newInstance(new Pointcut() {
				});
				View title = ui.getCustomTitleView(this, getActivity(), inflater, conversation(getActivity().getIntent().getStringExtra(EXTRA_KIND),
						getActivity().getIntent().getStringExtra(EXTRA_TARGET)));
				return title == null ? new View(getActivity()) : title;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A one-to-one chat with a user id, or a tribe's chat whose id is "tribe" and the tribe number. */
	static YWConversation conversation(final String kind, final String target) {
		final boolean tribe = "tribe".equals(kind);
		final YWConversationBody body = tribe ? new YWTribeConversationBody() {
			@Override
			public YWTribe getTribe() {
				return new YWTribe() {
					@Override
					public String getTribeName() {
						return "";
					}
				};
			}
		} : new YWP2PConversationBody() {
			@Override
			public IYWContact getContact() {
				return new IYWContact() {
					@Override
					public String getShowName() {
						return "";
					}

					@Override
					public String getUserId() {
						return target;
					}

					@Override
					public String getAppKey() {
						return "";
					}
				};
			}
		};
		return new YWConversation() {
			@Override
			public YWConversationType getConversationType() {
				return tribe ? YWConversationType.Tribe : YWConversationType.P2P;
			}

			@Override
			public YWConversationBody getConversationBody() {
				return body;
			}

			@Override
			public String getConversationId() {
				return (tribe ? "tribe" : "p2p__") + target;
			}
		};
	}
}
