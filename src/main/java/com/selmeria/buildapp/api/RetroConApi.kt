/*
 * Builds a Retrofit client for ApiServices whose base URL is read from the buildapp.server system
 * property, with a fallback, plus a fixed path. Responses are parsed by one shared lenient Gson,
 * and each call to ApiServicesCon makes a new OkHttp client and a new service.
 */
package com.selmeria.buildapp.api

import com.selmeria.marketplace.subcontractor.activity.api.ApiServices
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetroConApi {

    companion object {
        var gson: Gson = GsonBuilder()
            .setLenient()
            .create()
        fun ApiServicesCon(): ApiServices {

            val okHttpClient = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor()
            // BASIC logs only the request and response lines, not headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            okHttpClient.addInterceptor(interceptor)
            val contractorRetro = Retrofit.Builder()
                .baseUrl(System.getProperty("buildapp.server", "https://contractor-api.example") + "/buildadmin/Contractor/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient.build())
                .build()
            return contractorRetro.create(ApiServices::class.java)
        }
    }
}
