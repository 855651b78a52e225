/*
 * Coroutine body that saves a cached game detail under a key with a timestamp. It serializes the
 * args and welfare entries to JSON with the repository's Gson and inserts them as one
 * GameDetailEntity row inside a database transaction. create copies the captured arguments onto a
 * new continuation. invoke builds such a copy, runs its body at once and returns Unit.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;
import com.mivivia.android.data.db.AppDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SaveRecordAction extends SuspendLambda implements SuspendFunction2 {
  public final TypedRequest repository;
  public final String key;
  public final GameDetailCachedContent request;
  public final long timestamp;

  public SaveRecordAction(TypedRequest typedRequest, String string, GameDetailCachedContent content, long l, Continuation continuation) {
    super(2, continuation);
    repository = typedRequest;
    key = string;
    request = content;

    timestamp = l;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new SaveRecordAction(this.repository, this.key, this.request, this.timestamp, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    SaveRecordAction action = (SaveRecordAction) create((DataProvider) scope, (Continuation) continuation);
    Unit unit = Unit.INSTANCE;
    action.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // The incoming result is checked first, so nothing is written when throwOnFailure throws.
    Coroutines.throwOnFailure(obj);
    TypedRequest repository = this.repository;
    DatabaseHolder dao = repository.databaseHolder;
    com.google.gson.Gson gson = repository.gsonContext;
    String args = gson.toJson(request.args);
    String json2 = gson.toJson(request.welfareEntries);
    GameDetailEntity entity = new GameDetailEntity(key,
        args,
        json2,
        timestamp);
    AppDatabase appDatabase = (AppDatabase_Impl) dao.database;
    // Room's check that this blocking transaction is not started inside a suspending one; it must
    // run before beginTransaction.
    appDatabase.assertNotSuspendingTransaction();
    appDatabase.beginTransaction();
    try {
      ((EntityInsertAdapter) dao.insertAdapter).insertAndReturnId(entity);
      appDatabase.setTransactionSuccessful();
    } finally {
      // The transaction commits only if setTransactionSuccessful ran. If the insert throws, the
      // write is rolled back and the exception propagates.
      appDatabase.endTransaction();
    }
    return Unit.INSTANCE;
  }
}
