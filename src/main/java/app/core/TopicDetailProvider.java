/*
 * Supplies one of four values for a TopicDetailActivity, chosen by kind when invoke runs: kind 0
 * builds a parameter map from topicArgs, kinds 1 and 2 fetch view models scoped to the activity,
 * and any other kind returns the activity's items.
 */
package app.core;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.mivivia.android.feature.lobby.TopicDetailActivity;

public final class TopicDetailProvider implements Task {
	public TopicDetailProvider(TopicDetailActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	
	@Override
	public final Object invoke() {
		Object owner = this.activity;
		switch (this.kind) {
			case 0: {
				var args = ((TopicDetailActivity) owner).topicArgs;
				if (args == null) {
					// Kind 0 needs topicArgs to be set first; otherwise throwUninitialized is
					// called and invoke throws.
					ObjectUtils.throwUninitialized("args");
					throw null;
				}
				String topicId = args.topicId;
				// Example: "42" becomes "topic_42", while "topic_42" and an empty id are kept
				// unchanged.
				topicId.getClass();
				// Ensure the id carries the "topic_" prefix
				String prefixedId = topicId.length() != 0 && !StringUtils3.startsWith(topicId, "topic_", false)
						? "topic_".concat(topicId)
						: topicId;
				return kotlin.collections.MapsKt.mapOf(new kotlin.Pair("topic_id", prefixedId), new kotlin.Pair("from", "topic_cards"));
			}
			
			case 1: {
				int position = TopicDetailActivity.NO_POSITION;
				ViewModelStoreOwner host = (ViewModelStoreOwner) owner;
				// The provider returns the instance held in the activity's ViewModelStore,
				// creating it on first request, so repeated calls share one view model.
				ViewModelProvider viewModels = new ViewModelProvider(host);
				return (AuthViewModel) viewModels.get(AuthViewModel.class);
			}
			
			case 2: {
				int position = TopicDetailActivity.NO_POSITION;
				ViewModelStoreOwner host = (ViewModelStoreOwner) owner;
				ViewModelProvider viewModels = new ViewModelProvider(host);
				return (TopicDetailViewModel) viewModels.get(TopicDetailViewModel.class);
			}
			
			default:
				return ((TopicDetailActivity) owner).items;
		}
	}
	
	public final int kind;
	public final TopicDetailActivity activity;
}
