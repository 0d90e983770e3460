/*
 * Wraps Retrofit's RxJava2 call adapter so that errors from the calls it adapts arrive as
 * NetworkException. get asks an io-scheduled RxJava2CallAdapterFactory for its adapter and wraps
 * the result. adapt lets the delegate build the reactive type, then attaches onErrorResumeNext so
 * any failure is mapped by asRetrofitException before subscribers see it. HTTP failures, I/O
 * failures and anything else become the three NetworkException kinds.
 */
package com.meltatec.pinpointapp.data.network.error

import com.meltatec.pinpointapp.data.exception.NetworkException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxErrorHandlingCallAdapterFactory
: CallAdapter.Factory() {
    companion object {
        /**
         * Each call returns a new factory with its own delegate.
         */
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }
    }

    // Assigned in init, so it is set before Retrofit can call get.
    var original: RxJava2CallAdapterFactory
    override fun get(
        returnType: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit
    ): CallAdapter<*, *> {
        // The delegate's adapter is cast to accept Any? so one generic wrapper can hold it; the
        // wrapper always adds error mapping on top.
        return RxCallAdapterWrapper(retrofit, original.get(returnType, annotations, retrofit) as CallAdapter<Any?, *>)
    }

    private class RxCallAdapterWrapper<R>(
        private val retrofit: Retrofit,
        private val wrapped: CallAdapter<R, *>) : CallAdapter<R, Any> {
        /**
         * The body type is passed through unchanged, so the converter parses responses exactly as
         * it would without the wrapper.
         */
        override fun responseType(): Type {
            return wrapped.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            val result = wrapped.adapt(call)
            // The runtime type decides which error operator is used; anything other than Flowable,
            // Single or Completable is cast to Observable.
            return when (result) {
                is Flowable<*> -> (result as Flowable<Any>).onErrorResumeNext(object : Function<Throwable, Flowable<Any>> {
                    override fun apply(throwable: Throwable): Flowable<Any> {
                        return Flowable.error(asRetrofitException(throwable))
                    }
                })
                is Single<*> -> (result as Single<Any>).onErrorResumeNext(object : Function<Throwable, SingleSource<Any>> {
                    override fun apply(throwable: Throwable): SingleSource<Any> {
                        return Single.error(asRetrofitException(throwable))
                    }
                })
                is Completable -> result.onErrorResumeNext(object : Function<Throwable, CompletableSource> {
                    override fun apply(
                        throwable: Throwable
                    ): CompletableSource {
                        return Completable.error(asRetrofitException(throwable))
                    }
                })
                else -> (result as Observable<Any>).onErrorResumeNext(object : Function<Throwable, ObservableSource<Any>> {
                    override fun apply(throwable: Throwable): ObservableSource<Any> {
                        return Observable.error(asRetrofitException(throwable))
                    }
                })
            }
        }

        /**
         * Maps a throwable to NetworkException. For example, a 404 arrives as HttpException and
         * becomes httpError with the request URL, the response and retrofit. A dropped connection
         * arrives as IOException and becomes networkError, and anything else becomes
         * unexpectedError.
         */
        private fun asRetrofitException(throwable: Throwable): NetworkException {
            // We had non-200 http error
            if (throwable is HttpException) {
                // The failed Response supplies both the raw request URL and the response handed to
                // httpError.
                val response = throwable.response()!!
                return NetworkException.httpError(response.raw().request().url().toString(), response, retrofit)
            }
            // A network error happened
            return if (throwable is IOException) {
                NetworkException.networkError(throwable)
            } else NetworkException.unexpectedError(throwable)
        }
    }

    init {
        // createWithScheduler makes the delegate subscribe calls on Schedulers.io() by default.
        original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
    }
}
