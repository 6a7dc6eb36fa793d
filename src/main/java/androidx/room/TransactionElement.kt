/*
 * Stores a ContinuationInterceptor under its companion key. Callers can then fetch it with
 * coroutineContext.get(TransactionElement) and read it through d().
 */
package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class TransactionElement private constructor(private val f: ContinuationInterceptor) : CoroutineContext.Element {

    companion object  : CoroutineContext.Key<TransactionElement>

    override val key: CoroutineContext.Key<TransactionElement>
        get() = TransactionElement

    fun d(): ContinuationInterceptor {
        return f
    }

}
