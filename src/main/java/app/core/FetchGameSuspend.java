/*
 * Reports one game to the remote gateway as a suspend lambda of arity two whose receiver is a
 * DataProvider. The request fields are captured at construction, and invoke builds a fresh copy
 * through create before running invokeSuspend once. invokeSuspend checks the game id, builds a
 * MyGamesReportRequest from the captured values and the RuntimeConfig, runs the call
 * synchronously, then checks the HTTP status and the body. Any failure along the way is caught and
 * returned as a Failure2 inside ResultValue instead of being thrown.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;
import retrofit2.Response;

public final class FetchGameSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String accessToken;
    public final RuntimeConfig config;
    public final String gameId;
    public final String locale;
    public final String region;
    public Object result;
    public final Integer version;

    public FetchGameSuspend(String gameId, String accessToken, String region, RuntimeConfig runtimeConfig, String locale, Integer version, Continuation continuation) {
        super(2, continuation);
        this.gameId = gameId;
        this.accessToken = accessToken;
        this.region = region;
        this.config = runtimeConfig;
        this.locale = locale;
        this.version = version;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchGameSuspend) create((DataProvider) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String gameId = this.gameId;
        String accessToken = this.accessToken;
        String region = this.region;
        RuntimeConfig runtimeConfig = this.config;
        String locale = this.locale;
        Integer version = this.version;
        // Each call gets its own instance carrying the same captured arguments, with the receiver
        // stored in result, so one lambda can be invoked more than once.
        FetchGameSuspend fetchGameSuspend = new FetchGameSuspend(gameId, accessToken, region, runtimeConfig, locale, version, continuation);
        fetchGameSuspend.result = obj;
        return fetchGameSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        DataProvider dataProvider = (DataProvider) this.result;
        Coroutines.throwOnFailure(obj);
        String gameId = this.gameId;
        String accessToken = this.accessToken;
        String region = this.region;
        RuntimeConfig runtimeConfig = this.config;
        String locale = this.locale;
        Integer version = this.version;
        try {
            // The id must parse as a positive long: "42" passes, while "0", "-7" or "abc" throw
            // and end up as a failure result.
            Long id = StringsKt.toLongOrNull(gameId);
            if (id == null || (id.longValue() <= 0)) {
                throw new IllegalStateException("invalid gameId");
            }
            MyGamesReportRequest myGamesReportRequest = new MyGamesReportRequest(id.longValue(), accessToken, region, runtimeConfig.getDeviceType(), runtimeConfig.getSdkVersion(), runtimeConfig.getHost(), locale, version);
            Response response;
            ZlResponse body;

            // Retrofit's execute blocks the calling thread until the HTTP exchange finishes.
            response = runtimeConfig.getGateway().reportMyGame(myGamesReportRequest).execute();

            // Validate HTTP response
            if (!response.raw().isSuccessful()) {
                // Any status outside 2xx becomes an error whose message reads, for example, "HTTP
                // 404".
                throw new IllegalStateException("HTTP " + response.raw().code());
            }

            body = (ZlResponse) response.body();
            if (body != null) {
                // checkSuccess runs on the decoded body, and anything it throws is caught below
                // like every other failure.
                body.checkSuccess();
                Unit unit = Unit.INSTANCE;

                outcome = unit;
            } else {
                throw new IllegalStateException("empty body");
            }


        } catch (Throwable th) {
            // Every Throwable from parsing, the network call or the body check becomes a Failure2
            // here, so invokeSuspend returns a ResultValue in each case.
            outcome = new Failure2(th);
        }
        return new ResultValue(outcome);
    }
}
