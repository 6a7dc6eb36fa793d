/*
 * Runs a Callable for a RoomDatabase from a suspend function. When db.q() and db.m() both hold, it
 * calls the Callable in place. Otherwise it switches with withContext to an interceptor, and one
 * held in a TransactionElement of the current coroutine context wins over those from b.
 */
package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

class CoroutinesRoom private constructor() {

    companion object  {
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {
            if (db.q() && db.m()) {
                return callable.call()
            } else {
                // An enclosing transaction supplies its own dispatcher
                val transactionDispatcher: ContinuationInterceptor ? = coroutineContext.get(TransactionElement)?.d()
                // Without an enclosing transaction, inTransaction picks b.b(db) when true and
                // b.a(db) when false.
                val dispatcher: ContinuationInterceptor = transactionDispatcher ?: (if (inTransaction) b.b(db) else b.a(db))
                return withContext(dispatcher) { callable.call() }
            }
        }

    }
}
