/*
 * Builds the app-wide HTTP stack for Hilt. It provides one Moshi and one OkHttpClient that adds
 * the stored bearer token and hands 401 responses to TokenAuthenticator. A Retrofit on top of that
 * client creates each API interface. A second, bare Retrofit serves only the refresh AuthApi.
 * baseUrl must be assigned before the first Retrofit is provided, because reading the unset
 * lateinit property throws.
 */
package com.lanvalia.app.di

import com.lanvalia.app.api.ApplicationsApi
import com.lanvalia.app.api.AuthApi
import com.lanvalia.app.api.BrandingApi
import com.lanvalia.app.api.ContentApi
import com.lanvalia.app.api.DashboardApi
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.api.PaymentsApi
import com.lanvalia.app.api.ProfileApi
import com.lanvalia.app.auth.TokenAuthenticator
import com.lanvalia.app.auth.TokenRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** The API base URL; LanvaliaApplication sets it from the api_base_url string resource. */
    lateinit var baseUrl: String

    /**
     * KotlinJsonAdapterFactory lets Moshi map Kotlin data classes by reflection, using constructor
     * defaults for fields missing from the JSON.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * The token is read on every request, so a later save or clear applies to the next call
     * without rebuilding the client.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        tokenRepository: TokenRepository,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenRepository.getAccessToken()
            // With no stored token the request goes out unchanged.
            val request = chain.request()
            // header() replaces any Authorization header the request already had, rather than
            // adding a second one.
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .authenticator(tokenAuthenticator)
        .build()

    /**
     * Singleton, so every API created below shares this client, its interceptor and its
     * authenticator.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /** Carries no token and no authenticator, so a refresh can never recurse into itself. */
    @Provides
    @Singleton
    @Named("refresh")
    fun provideRefreshRetrofit(moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * The Named qualifier makes Hilt give TokenAuthenticator this instance, whose calls skip both
     * the token interceptor and the authenticator.
     */
    @Provides
    @Singleton
    @Named("refresh")
    fun provideRefreshAuthApi(@Named("refresh") retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    /**
     * Not scoped, so each injection gets a fresh proxy over the shared singleton Retrofit.
     */
    @Provides
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    fun provideApplicationsApi(retrofit: Retrofit): ApplicationsApi = retrofit.create(ApplicationsApi::class.java)

    @Provides
    fun provideBrandingApi(retrofit: Retrofit): BrandingApi = retrofit.create(BrandingApi::class.java)

    @Provides
    fun provideContentApi(retrofit: Retrofit): ContentApi = retrofit.create(ContentApi::class.java)

    @Provides
    fun provideDashboardApi(retrofit: Retrofit): DashboardApi = retrofit.create(DashboardApi::class.java)

    @Provides
    fun provideLoansApi(retrofit: Retrofit): LoansApi = retrofit.create(LoansApi::class.java)

    @Provides
    fun providePaymentsApi(retrofit: Retrofit): PaymentsApi = retrofit.create(PaymentsApi::class.java)

    @Provides
    fun provideProfileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)
}
