/*
 * Holds the suspended state of loadFeaturedHome: the step label, the resumed result and the locals
 * request and tag. When resumed, it re-enters that function with itself.
 */
package app.core;

public final class SuspendContinuation3 extends ContinuationBase {
	public PendingRequest request;
	public int label;
	public Object result;
	public final ApiGateway owner;
	public String tag;

	public SuspendContinuation3(ApiGateway apiGateway, ContinuationBase completion) {
		super(completion);
		this.owner = apiGateway;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Setting the sign bit tells loadFeaturedHome it is resuming with this object; the low
		// bits keep the step label.
		this.label |= Integer.MIN_VALUE;
		return FeaturedHomeQueriesKt.loadFeaturedHome(owner, this);
	}
}
