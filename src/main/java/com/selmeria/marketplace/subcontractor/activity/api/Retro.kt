/*
 * Builds the Retrofit implementation of ApiServices, using an OkHttp client with a logging
 * interceptor and a lenient Gson converter.
 */
package com.selmeria.marketplace.subcontractor.activity.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Retro {

    companion object {
        /**
         * Lenient Gson accepts JSON that strict parsing rejects. The converter captures whatever
         * instance is current when ApiService() runs.
         */
        var gson: Gson = GsonBuilder()
            .setLenient()
            .create()


        /**
         * Every call builds a new OkHttpClient and Retrofit, so the services it returns share no
         * connection pool.
         */
        fun ApiService() : ApiServices {
            val okHttpClient = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor()
            // request bodies carry passwords, so only the request line is logged
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            okHttpClient.addInterceptor(interceptor)

            // The appended path ends in a slash, which Retrofit requires of a base URL.
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("buildapp.server", "https://api.example") + "/admin/Tender/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient.build())
                .build()

            return retrofit.create(ApiServices::class.java)
        }
    }
}
